/*
 * Takes its view from BaseFragment's initView; its event and data hooks do nothing.
 */
package com.mitaro.fragment;

import android.view.View;

public class HaveALookFragment extends BaseFragment {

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
