package cn.garteno.xbg.bean;

import java.io.Serializable;

/**
 * 报告
 */
public class ReportBean implements Serializable {

	private String report_id;
	private String title;
	private String text_content;
	private String industry;
	private String comment_num;
	private String praise_num;
	private String is_used;
	private String is_collection;

	public String getReport_id() {
		return report_id;
	}

	public String getTitle() {
		return title;
	}

	public String getText_content() {
		return text_content;
	}

	public String getIndustry() {
		return industry;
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

	public String getIs_collection() {
		return is_collection;
	}
}
