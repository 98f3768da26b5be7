/*
 * Plain holder that groups a named set of image items with a count.
 */
package cn.garteno.xbg.mcqImg;

import java.util.List;

/**
 * 封装图片消息的实体
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
