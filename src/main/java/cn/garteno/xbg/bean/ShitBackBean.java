package cn.garteno.xbg.bean;

import java.io.Serializable;

/**
 * 吐槽下的一条反馈
 */
public class ShitBackBean implements Serializable {

	private String feedback_id;
	private String create_by;
	private String create_time;
	private String content;

	public String getFeedback_id() {
		return feedback_id;
	}

	public String getCreate_by() {
		return create_by;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getContent() {
		return content;
	}
}
