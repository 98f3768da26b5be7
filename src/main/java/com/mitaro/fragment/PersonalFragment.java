/*
 * Personal tab fragment that reuses BaseFragment's initView result and adds no event or data
 * setup.
 */
package com.mitaro.fragment;

import android.view.View;

/**
 * 个人"tab"
 * 
 */
public class PersonalFragment extends BaseFragment {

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
