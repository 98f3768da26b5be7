/*
 * Serializable pair of a ShitsBean and a FeedBean. Each is stored and returned by reference
 * through plain accessors, with no checks.
 */
package cn.garteno.xbg.bean;

import java.io.Serializable;

public class FeedDetailBean implements Serializable{
	ShitsBean ridicule;// 吐槽实体
	FeedBean tbFeedback;

	public ShitsBean getRidicule() {
		return ridicule;
	}

	public void setRidicule(ShitsBean ridicule) {
		this.ridicule = ridicule;
	}

	public FeedBean getTbFeedback() {
		return tbFeedback;
	}

	public void setTbFeedback(FeedBean tbFeedback) {
		this.tbFeedback = tbFeedback;
	}

}
