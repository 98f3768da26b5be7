package cn.garteno.xbg.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分页列表
 */
public class FeedBaseBean<T> implements Serializable {

	private ArrayList<T> list;
	private ArrayList<T> ridiculeList;
	private String pageTotal;
	private String total;

	public ArrayList<T> getList() {
		return list;
	}

	public ArrayList<T> getRidiculeList() {
		return ridiculeList;
	}

	public String getPageTotal() {
		return pageTotal;
	}

	public String getTotal() {
		return total;
	}
}
