/*
 * Serializable option of a question: its id, content and redirect strings, plus answerContent and
 * an isCheck flag. Every accessor reads or writes its field directly.
 */
package cn.garteno.xbg.bean;

import java.io.Serializable;

public class OptionsList implements Serializable{
    private   String       option_id;
    private   String       option_content;
    private   String       option_redirect;
    /**
     * Null until set. Nothing in this class fills it from the other fields.
     */
    private String answerContent;

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Defaults to false. The isCheck and setCheck pair exposes it as a JavaBeans property named
     * check.
     */
    private boolean isCheck;
    public void setOption_id(String option_id){
        this.option_id = option_id;
    }
    public String getOption_id(){
        return this.option_id;
    }
    public void setOption_content(String option_content){
        this.option_content = option_content;
    }
    public String getOption_content(){
        return this.option_content;
    }
    public void setOption_redirect(String option_redirect){
        this.option_redirect = option_redirect;
    }
    public String getOption_redirect(){
        return this.option_redirect;
    }

}
