/*
 * Serializable holder for a string response; NetFile parses its result as JSON, and resCode stays
 * -1 until it is assigned directly.
 */
package cn.garteno.xbg.net.base;

import java.io.Serializable;

public class HttpStringResult implements Serializable {

	private static final long serialVersionUID = -3499016800119861019L;
	public int resCode = -1;
	public String result;
	public String msg;

	public void setErrorMsg(String msg) {
		this.msg = msg;
	}

	public void setResult(String xml) {
		this.result = xml;
	}

}
