/*
 * Serializable holder for one image's id, thumbnail path and full path, plus a selection flag that
 * starts false.
 */
package cn.garteno.xbg.mcqImg;

import java.io.Serializable;

/**
 * 封装图片的实体
 */
public class ImageItem implements Serializable {
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected = false;
}
