package cn.garteno.xbg.bean;

import java.io.Serializable;

/**
 * 系统消息
 */
public class MessageBean implements Serializable {

	private String message_id;
	private String status;
	private String target_id;
	private String target_type;
	private String content;
	private String create_time;

	public String getMessage_id() {
		return message_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTarget_id() {
		return target_id;
	}

	public String getTarget_type() {
		return target_type;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}
}
