/*
 * Callback contract: implementers receive an integer progress value through progress(int).
 */
package cn.garteno.xbg.fileUpdata;

/** 进度回调接口
 *
 *
 */
public interface Progress {
     void progress(int progress);



}
