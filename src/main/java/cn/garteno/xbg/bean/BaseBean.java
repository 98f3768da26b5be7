package cn.garteno.xbg.bean;

import java.io.Serializable;

/**
 * 服务器返回的外层：status 1 成功，0 失败
 */
public class BaseBean<T> implements Serializable {

	private int status;
	private String msg;
	private T data;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public T getData() {
		return data;
	}
}
