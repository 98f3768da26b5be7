/*
 * Serializable pairing of a ShitsBean with an ArrayList of ShitBackBean entries. The setters store
 * the given references as they are, so both fields stay null until set.
 */
package cn.garteno.xbg.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShitsDetailBean implements Serializable {
	ArrayList<ShitBackBean> list;
	ShitsBean ridicule;

	public ArrayList<ShitBackBean> getList() {
		return list;
	}

	public void setList(ArrayList<ShitBackBean> list) {
		this.list = list;
	}

	public ShitsBean getRidicule() {
		return ridicule;
	}

	public void setRidicule(ShitsBean ridicule) {
		this.ridicule = ridicule;
	}

}
