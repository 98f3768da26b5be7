package cn.garteno.xbg.bean;

import java.io.Serializable;

/**
 * 任务
 */
public class RewardBean implements Serializable {

	private String task_id;
	private String task_name;
	private String task_type;
	private String taskContent;
	private String taskTime;
	private String taskAddress;
	private String city;
	private String industry;
	private String create_time;
	private String begin_date;
	private String apply_num;
	private String quota_total;
	private String score_num;
	private String sample_status;
	private String task_status;
	private String is_collection;
	private String validate_code;
	private String is_checked;
	private String question_order;
	private String is_have_sample;
	private String apply_condition;
	private String task_requirement;

	public String getTask_id() {
		return task_id;
	}

	public String getTask_name() {
		return task_name;
	}

	public String getTask_type() {
		return task_type;
	}

	public String getTaskContent() {
		return taskContent;
	}

	public String getTaskTime() {
		return taskTime;
	}

	public String getTaskAddress() {
		return taskAddress;
	}

	public String getCity() {
		return city;
	}

	public String getIndustry() {
		return industry;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getBegin_date() {
		return begin_date;
	}

	public String getApply_num() {
		return apply_num;
	}

	public String getQuota_total() {
		return quota_total;
	}

	public String getScore_num() {
		return score_num;
	}

	public String getSample_status() {
		return sample_status;
	}

	public String getTask_status() {
		return task_status;
	}

	public String getIs_collection() {
		return is_collection;
	}

	public String getValidate_code() {
		return validate_code;
	}

	public String getIs_checked() {
		return is_checked;
	}

	public String getQuestion_order() {
		return question_order;
	}

	public void setQuestion_order(String question_order) {
		this.question_order = question_order;
	}

	public String getIs_have_sample() {
		return is_have_sample;
	}

	public String getApply_condition() {
		return apply_condition;
	}

	public String getTask_requirement() {
		return task_requirement;
	}
}
