/*
 * Read-only pair of a city name and the group label used to section the city list.
 */
package com.garteno.xiaobaogao;

/**
 * 城市列表的一项：城市名和分组字母（GPS 定位、热门或首字母）
 */
public class SortModel {

	private String name;
	private String sortLetters;

	public SortModel(String name, String sortLetters) {
		this.name = name;
		this.sortLetters = sortLetters;
	}

	public String getName() {
		return name;
	}

	public String getSortLetters() {
		return sortLetters;
	}
}
