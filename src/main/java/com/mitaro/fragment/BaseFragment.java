/*
 * Builds a fragment's view from initView, then runs initData and initEvent before returning it.
 * Both hooks therefore run after the view exists but before the framework attaches it.
 */
package com.mitaro.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 标签页的基类：视图来自 initView，建好后执行 initData 和 initEvent
 */
public abstract class BaseFragment extends Fragment implements MyInterface {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = initView();
		initData();
		initEvent();
		return view;
	}

	/**
	 * 默认是一个空的容器
	 */
	public View initView() {
		return new FrameLayout(getActivity());
	}
}
