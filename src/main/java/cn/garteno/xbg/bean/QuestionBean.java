package cn.garteno.xbg.bean;

import java.io.Serializable;

/**
 * 样本里答过的一道题
 */
public class QuestionBean implements Serializable {

	private String question_order;
	private String question_desc;
	private String answer_content;

	public String getQuestion_order() {
		return question_order;
	}

	public String getQuestion_desc() {
		return question_desc;
	}

	public String getAnswer_content() {
		return answer_content;
	}
}
