package cn.garteno.xbg.bean;

import java.io.Serializable;

/**
 * 反馈详情
 */
public class FeedBean implements Serializable {

	private String address;
	private String angry_level;
	private String brand;
	private String content;
	private String create_by;
	private String create_time;
	private String is_used;
	private String praise_num;

	public String getAddress() {
		return address;
	}

	public String getAngry_level() {
		return angry_level;
	}

	public String getBrand() {
		return brand;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_by() {
		return create_by;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getIs_used() {
		return is_used;
	}

	public String getPraise_num() {
		return praise_num;
	}
}
