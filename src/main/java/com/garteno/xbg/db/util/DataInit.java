/*
 * Loads city names from the `city` string-array resource into the database through `DBDaoUtil`.
 * `init` opens the helper, inserts one row per array entry through `initCity`, and then closes the
 * helper.
 */
package com.garteno.xbg.db.util;

import android.content.Context;

import com.garteno.xiaobaogao.R;

/**
 * @Title 数据初始化
 */
public class DataInit {

	Context mContext;
	DBDaoUtil dbDaoUtil;
	public static DataInit instance = null;

	/**
	 * 获取单例对象
	 * @return 对象
	 */
	public static DataInit getInstance() {

		if (instance == null) {
			instance = new DataInit();
		}
		return instance;
	}

	/**
	 * 初始化
	 * @param mContext 上下文
	 */
	public void init(Context mContext) {
		this.mContext = mContext;
		dbDaoUtil = new DBDaoUtil(mContext);
		// `initCity` reads the `mContext` field rather than its parameter and uses `dbDaoUtil`, so
		// it works only after `init` has set both.
		initCity(mContext);
		dbDaoUtil.closeDB();
	}

	/**
	 * 初始化 城市
	 * @param context 上下文
	 */
	public void initCity(Context context) {
		String[] city = mContext.getResources().getStringArray(R.array.city);
		for (int i = 0; i < city.length; i++) {
			dbDaoUtil.insertCity(city[i]);
		}
	}
}
