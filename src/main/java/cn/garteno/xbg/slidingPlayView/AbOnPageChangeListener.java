/*
 * ViewPager page-change listener that also declares binding to a pager, with or without a starting
 * index, a data-change refresh, setting the current item, and a nested page listener.
 */
package cn.garteno.xbg.slidingPlayView;

import android.support.v4.view.ViewPager;

/**
 * 简介: 页面切换监听器.
 */
public interface AbOnPageChangeListener extends ViewPager.OnPageChangeListener {

    /**
     * 绑定ViewPager
     *
     * @param l
     */
    public void setViewPager(ViewPager l);

    /**
     * 绑定ViewPager
     *
     * @param l
     */
    public void setViewPager(ViewPager l, int i);


    public void notifyDataSetChanged();

    /**
     * 初始化当前
     *
     * @param item
     */
    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener);

}
