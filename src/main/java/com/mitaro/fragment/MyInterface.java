package com.mitaro.fragment;

import android.view.View;

/**
 * Package-private, so only types in com.mitaro.fragment can implement it directly.
 */
interface MyInterface {

	// 初始化视图
	public View initView();

	// 初始化数据
	void initData();

	// 初始化事件监听
	void initEvent();

}
