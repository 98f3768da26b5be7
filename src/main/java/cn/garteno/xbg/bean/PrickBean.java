/*
 * Mutable theme record with seven String fields. They are filled either by the six-argument
 * constructor plus setTheme_picture, or by the empty constructor plus setters.
 */
package cn.garteno.xbg.bean;

/**
 * 点刺数据
 */
public class PrickBean {
    /**
     * Set only through setTheme_picture. The six-argument constructor leaves it null, and toString
     * leaves it out.
     */
    private String theme_picture;

    private String theme_id;
    private String title;
    private String theme_explain;
    private String industry;
    /**
     * Held as text, so any sum or comparison needs the caller to parse it first.
     */
    private String integral;
    private String create_time;


    public String getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(String theme_id) {
        this.theme_id = theme_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTheme_explain() {
        return theme_explain;
    }

    public void setTheme_explain(String theme_explain) {
        this.theme_explain = theme_explain;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getTheme_picture() {
        return theme_picture;
    }

    public void setTheme_picture(String theme_picture) {
        this.theme_picture = theme_picture;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Assigns six fields in parameter order. Since all are Strings, a call with title and theme_id
     * swapped still compiles and stores them swapped.
     */
    public PrickBean(String theme_id, String title, String theme_explain,
                     String industry, String integral, String create_time) {
        super();
        this.theme_id = theme_id;
        this.title = title;
        this.theme_explain = theme_explain;
        this.industry = industry;
        this.integral = integral;
        this.create_time = create_time;
    }

    /**
     * Needed for setter-based filling, because declaring the six-argument constructor removes
     * Java's implicit no-argument one. It leaves every field null.
     */
    public PrickBean() {
    }

    @Override
    public String toString() {
        // Null fields appear as the text null in the result.
        return "PrickBean [theme_id=" + theme_id + ", title=" + title
                + ", theme_explain=" + theme_explain + ", industry="
                + industry + ", integral=" + integral + ", create_time="
                + create_time + "]";
    }

}
