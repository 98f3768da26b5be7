/*
 * Serializable holder for one tag's name, readable only through its getter.
 */
package cn.garteno.xbg.bean;

import java.io.Serializable;

/**
 * 标签
 */
public class TagBean implements Serializable {

	private String label_name;

	public String getLabel_name() {
		return label_name;
	}
}
