package cn.garteno.xbg.bean;

import java.io.Serializable;

/**
 * 评论
 */
public class CommentBean implements Serializable {

	private String id;
	private String content;
	private String create_date;
	private String is_used;
	private String level;
	private String praise_num;
	private String user_icon;
	private String user_name;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_date() {
		return create_date;
	}

	public String getIs_used() {
		return is_used;
	}

	public void setIs_used(String is_used) {
		this.is_used = is_used;
	}

	public String getLevel() {
		return level;
	}

	public String getPraise_num() {
		return praise_num;
	}

	public void setPraise_num(String praise_num) {
		this.praise_num = praise_num;
	}

	public String getUser_icon() {
		return user_icon;
	}

	public String getUser_name() {
		return user_name;
	}
}
