/*
 * Serializable question holding its ids, description, answer, order, redirect and a list of
 * OptionsList choices. The only logic reads the numeric question_type: isMCQ tests it for code 2,
 * and getStringType maps codes 1 to 5 to fixed Chinese labels.
 */
package cn.garteno.xbg.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OptionsBean implements Serializable {
    private   String       question_id;
    private   String       paper_id;
    private   String       question_desc;
    private   String       answer;
    /**
     * Numeric code read by isMCQ and getStringType. An unset field holds 0, which neither method
     * recognises, so isMCQ gives false and getStringType gives an empty string.
     */
    private   int       question_type;
    private   String       question_order;
    private String redirect;

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    /**是否是多选题*/
    public boolean isMCQ(){
        // True only for 2. For 3 (rating) or the default 0 it is false, which matches the
        // multiple-choice case of getStringType.
        return question_type == 2 ;
    }


    public ArrayList<OptionsList> getOptionsList() {
        return optionsList;
    }

    public void setOptionsList(ArrayList<OptionsList> optionsList) {
        this.optionsList = optionsList;
    }

    public String getQuestion_order() {
        return question_order;
    }

    public void setQuestion_order(String question_order) {
        this.question_order = question_order;
    }

    /**
     * ArrayList and OptionsList both implement Serializable, so Java serialization of this bean
     * carries the options with it. It stays null until setOptionsList is called.
     */
    private ArrayList<OptionsList> optionsList;

    public int getQuestion_type() {
        return question_type;
    }

    /**
     * Codes map to the labels for single-choice (1), multiple-choice (2), rating (3),
     * question-and-answer (4) and field-survey (5). Any other code matches no case and returns the
     * initial empty name.
     */
    public String getStringType() {
        String name = "";
        switch (question_type) {
            case 1:
                name = "单选题";
                break;
            case 2:
                name = "多选题";
                break;
            case 3:
                name = "评分题";
                break;
            case 4:
                name = "问答题";
                break;
            case 5:
                name = "实地调研题";
                break;
        }
        return name;
    }

    public void setQuestion_type(int question_type) {
        this.question_type = question_type;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getQuestion_desc() {
        return question_desc;
    }

    public void setQuestion_desc(String question_desc) {
        this.question_desc = question_desc;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getPaper_id() {
        return paper_id;
    }

    public void setPaper_id(String paper_id) {
        this.paper_id = paper_id;
    }

}
