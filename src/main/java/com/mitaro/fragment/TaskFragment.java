/*
 * Task tab fragment whose view is whatever BaseFragment's initView returns, and whose init hooks
 * are empty.
 */
package com.mitaro.fragment;

import android.view.View;

/**
 * 我的任务"tab"
 * 
 */
public class TaskFragment extends BaseFragment {

	@Override
	public View initView() {

		return super.initView();
	}

	@Override
	public void initEvent() {
		
	}

	@Override
	public void initData() {
		
	}

}
