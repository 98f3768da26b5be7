package cn.garteno.xbg.bean;

import java.io.Serializable;

/**
 * 吐槽
 */
public class ShitsBean implements Serializable {

	private String ridicule_id;
	private String brand;
	private String industry;
	private String address;
	private String content;
	private String ridicule_picture;
	private String angry_level;
	private String create_time;
	private String user_name;
	private String user_icon;
	private String level;
	private String comment_num;
	private String praise_num;
	private String is_used;
	private String feedBack_status;

	public String getRidicule_id() {
		return ridicule_id;
	}

	public String getBrand() {
		return brand;
	}

	public String getIndustry() {
		return industry;
	}

	public String getAddress() {
		return address;
	}

	public String getContent() {
		return content;
	}

	public String getRidicule_picture() {
		return ridicule_picture;
	}

	public String getAngry_level() {
		return angry_level;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_icon() {
		return user_icon;
	}

	public String getLevel() {
		return level;
	}

	public String getComment_num() {
		return comment_num;
	}

	public String getPraise_num() {
		return praise_num;
	}

	public String getIs_used() {
		return is_used;
	}

	public String getFeedBack_status() {
		return feedBack_status;
	}
}
