package cn.garteno.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * 可上下拉刷新的 ScrollView
 */
public class PullToRefreshScrollViewExtend extends PullToRefreshScrollView {

	public PullToRefreshScrollViewExtend(Context context) {
		super(context);
	}

	public PullToRefreshScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
