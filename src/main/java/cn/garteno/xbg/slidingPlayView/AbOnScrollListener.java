/*
 * Callbacks for a scroll offset, reaching either side, and stopping.
 */
package cn.garteno.xbg.slidingPlayView;

/**
 * 简介: 滚动监听器.
 */
public interface AbOnScrollListener {

    public void onScroll(int scrollY);

    public void onScrollToRight();

    public void onScrollToLeft();

    public void onScrollStoped();

}
