/*
 * Message tab fragment that returns BaseFragment's view and does nothing in initEvent or initData.
 */
package com.mitaro.fragment;

import android.view.View;

/**
 * 消息"tab"
 * 
 */
public class MessageFragment extends BaseFragment {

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
