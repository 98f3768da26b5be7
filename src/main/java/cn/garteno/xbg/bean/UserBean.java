/*
 * Serializable user profile held entirely as String fields, covering identity, login data,
 * counters, levels, labels, location and audit data, each with a plain getter and setter. No
 * method validates, parses or derives one field from another. Numbers such as counts, age and
 * experience therefore go in and come out as text, and look-alike fields such as city, city_name,
 * cityId and cityName change only when their own setter is called. Every field starts null,
 * because none has an initializer and the class declares no constructor.
 */
package cn.garteno.xbg.bean;

import java.io.Serializable;

public class UserBean implements Serializable {
    /**
     * This is an instance String, so it is serialized like any other field. Java serialization
     * reads the stream version only from a static final long field of this name, so this value
     * plays no part in versioning.
     */
    private String serialVersionUID;

    private String login_time;

    private String register_id;

    private String phone_type;

    private String login_type;

    private String nation;

    private String have_kid;

    /**
     * Experience as text. next_level_exp and is_exp_full sit beside it, but nothing here keeps the
     * three consistent, so a caller that changes one must update the others itself.
     */
    private String exp;

    private String position;

    private String gender;

    private String qq_open_id;

    private String weibo_open_id;

    private String weixin_open_id;

    /**
     * One of four city fields, alongside city, cityId and cityName. Each is set and read on its
     * own.
     */
    private String city_name;

    /**
     * Counters in this class are Strings, so a caller parses them before any arithmetic. A null or
     * non-numeric value is passed through unchanged: for example, setMessage_num("3") makes
     * getMessage_num() return "3", which the caller still has to parse.
     */
    private String message_num;

    /**
     * Independent of collection_num. Setting either leaves the other as it was.
     */
    private String collectionTotalNum;

    public String getNext_level_exp() {
        return next_level_exp;
    }

    public void setNext_level_exp(String next_level_exp) {
        this.next_level_exp = next_level_exp;
    }

    /**
     * Declared between accessor methods, but its position has no effect. It is an ordinary
     * instance field like the rest.
     */
    private String next_level_exp;
    public String getMessage_num() {
        return message_num;
    }

    public void setMessage_num(String message_num) {
        this.message_num = message_num;
    }

    public String getCollectionTotalNum() {
        return collectionTotalNum;
    }

    public void setCollectionTotalNum(String collectionTotalNum) {
        this.collectionTotalNum = collectionTotalNum;
    }

    private String coupons_num;

    private String user_type;

    private String manage_label_name;

    private String income;

    private String icon;

    private String mobile;

    private String modify_time;

    private String invitation_code;

    /**
     * Held apart from level, which carries its own member-level comment. Neither setter updates
     * the other.
     */
    private String user_level;

    private String marital_status;

    private String city;

    /**
     * A yes/no style flag kept as text, so callers compare strings. This class fixes no set of
     * allowed values.
     */
    private String is_complete;

    private String area;

    private String user_name;

    private String user_id;

    private String modify_by;

    private String age;

    private String create_time;

    private String over_time;

    private String ridicule_num;

    private String label;

    private String level;

    private String password;

    private String industry;

    private String authUserId;

    private String task_num;

    private String deleteFlag;

    private String cityId;

    private String authUserType;

    private String provinceName;

    private String start_time;

    private String manage_label;

    private String lastUpdateUser;

    /**
     * createDateStart and createDateEnd are plain strings, and no ordering between them is checked
     * here.
     */
    private String createDateEnd;

    private String collection_num;

    private String education;

    private String createUser;

    private String createDate;

    private String score_num;

    private String status;

    /**
     * Stored and returned verbatim. This class does not interpret sortKeyOrder or sortKeyAsc.
     */
    private String sortKeyOrder;

    private String sortKeyAsc;

    private String provinceId;

    private String areaId;

    private String createDateStart;

    private String is_exp_full;

    private String lastUpdateDate;

    private String status_name;

    private String cityName;

    private String type_name;

    private String areaName;

    private String invitationed_code;

    /**
     * Under JavaBeans naming, setBrithday and getBrithday expose a property spelled brithday,
     * matching this field.
     */
    private String brithday;

    private String label_name;

    private String is_modify;

    private String create_by;

    public void setSerialVersionUID(String serialVersionUID) {
        this.serialVersionUID = serialVersionUID;
    }

    public String getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * user_id is separate from authUserId and register_id. None of these setters touches another
     * id field.
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    // 运营标签
    public void setManage_label(String manage_label) {
        this.manage_label = manage_label;
    }

    public String getManage_label() {
        return manage_label;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    // 会员等级
    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getArea() {
        return area;
    }

    /**
     * label_name is stored separately and is not derived from this value.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    // 头像
    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * weixin_open_id, weibo_open_id and qq_open_id are independent, so a profile may hold any mix
     * of them, including none.
     */
    public void setWeixin_open_id(String weixin_open_id) {
        this.weixin_open_id = weixin_open_id;
    }

    public String getWeixin_open_id() {
        return weixin_open_id;
    }

    public void setWeibo_open_id(String weibo_open_id) {
        this.weibo_open_id = weibo_open_id;
    }

    public String getWeibo_open_id() {
        return weibo_open_id;
    }

    public void setQq_open_id(String qq_open_id) {
        this.qq_open_id = qq_open_id;
    }

    public String getQq_open_id() {
        return qq_open_id;
    }

    // 资料信息是否完善
    public void setIs_complete(String is_complete) {
        this.is_complete = is_complete;
    }

    public String getIs_complete() {
        return is_complete;
    }

    // 性别
    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    // 创建时间
    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    // 创建人
    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public String getCreate_by() {
        return create_by;
    }

    // 修改时间
    public void setModify_time(String modify_time) {
        this.modify_time = modify_time;
    }

    public String getModify_time() {
        return modify_time;
    }

    // 修改人
    public void setModify_by(String modify_by) {
        this.modify_by = modify_by;
    }

    public String getModify_by() {
        return modify_by;
    }

    // 登录时间
    public void setLogin_time(String login_time) {
        this.login_time = login_time;
    }

    public String getLogin_time() {
        return login_time;
    }

    // 所属职位
    public void setPosition(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }

    // 吐槽数量
    public void setRidicule_num(String ridicule_num) {
        this.ridicule_num = ridicule_num;
    }

    public String getRidicule_num() {
        return ridicule_num;
    }

    // 任务数量
    public void setTask_num(String task_num) {
        this.task_num = task_num;
    }

    public String getTask_num() {
        return task_num;
    }

    // 收藏数量
    public void setCollection_num(String collection_num) {
        this.collection_num = collection_num;
    }

    public String getCollection_num() {
        return collection_num;
    }

    // 积分数量
    public void setScore_num(String score_num) {
        this.score_num = score_num;
    }

    public String getScore_num() {
        return score_num;
    }

    // 优惠券数量
    public void setCoupons_num(String coupons_num) {
        this.coupons_num = coupons_num;
    }

    public String getCoupons_num() {
        return coupons_num;
    }

    // 状态
    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    // 用户类型
    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getUser_type() {
        return user_type;
    }

    // 收入
    public void setIncome(String income) {
        this.income = income;
    }

    public String getIncome() {
        return income;
    }

    // 年龄
    public void setAge(String age) {
        this.age = age;
    }

    public String getAge() {
        return age;
    }

    // 开始时间
    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStart_time() {
        return start_time;
    }

    // 结束时间
    public void setOver_time(String over_time) {
        this.over_time = over_time;
    }

    public String getOver_time() {
        return over_time;
    }

    public void setLabel_name(String label_name) {
        this.label_name = label_name;
    }

    public String getLabel_name() {
        return label_name;
    }

    public void setManage_label_name(String manage_label_name) {
        this.manage_label_name = manage_label_name;
    }

    public String getManage_label_name() {
        return manage_label_name;
    }

    // 状态
    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getType_name() {
        return type_name;
    }

    // 标识ID
    public void setRegister_id(String register_id) {
        this.register_id = register_id;
    }

    public String getRegister_id() {
        return register_id;
    }

    // 手机类型
    public void setPhone_type(String phone_type) {
        this.phone_type = phone_type;
    }

    public String getPhone_type() {
        return phone_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public String getLogin_type() {
        return login_type;
    }

    // 自己的邀请码
    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    // 被邀请人的邀请码
    public void setInvitationed_code(String invitationed_code) {
        this.invitationed_code = invitationed_code;
    }

    public String getInvitationed_code() {
        return invitationed_code;
    }

    // 民族
    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getNation() {
        return nation;
    }

    // 生日
    public void setBrithday(String brithday) {
        this.brithday = brithday;
    }

    public String getBrithday() {
        return brithday;
    }

    // 现在所在行业
    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getIndustry() {
        return industry;
    }

    // 是否有小孩
    public void setHave_kid(String have_kid) {
        this.have_kid = have_kid;
    }

    public String getHave_kid() {
        return have_kid;
    }

    // 经验
    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getExp() {
        return exp;
    }

    // 所处等级
    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }

    public String getUser_level() {
        return user_level;
    }

    // 会员等级的经验值，是不是满了
    public void setIs_exp_full(String is_exp_full) {
        this.is_exp_full = is_exp_full;
    }

    public String getIs_exp_full() {
        return is_exp_full;
    }

    // 婚恋状态
    public void setMarital_status(String marital_status) {
        this.marital_status = marital_status;
    }

    public String getMarital_status() {
        return marital_status;
    }

    // 是否可以修改
    public void setIs_modify(String is_modify) {
        this.is_modify = is_modify;
    }

    public String getIs_modify() {
        return is_modify;
    }

    // 受教育程度
    public void setEducation(String education) {
        this.education = education;
    }

    public String getEducation() {
        return education;
    }

    public void setSortKeyOrder(String sortKeyOrder) {
        this.sortKeyOrder = sortKeyOrder;
    }

    public String getSortKeyOrder() {
        return sortKeyOrder;
    }

    public void setSortKeyAsc(String sortKeyAsc) {
        this.sortKeyAsc = sortKeyAsc;
    }

    public String getSortKeyAsc() {
        return sortKeyAsc;
    }

    /**
     * createDate, createUser, lastUpdateDate and lastUpdateUser form another set of audit fields,
     * each independent of the snake_case ones.
     */
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateUser(String lastUpdateUser) {
        this.lastUpdateUser = lastUpdateUser;
    }

    public String getLastUpdateUser() {
        return lastUpdateUser;
    }

    /**
     * Kept as a String like is_complete, so comparisons against it are string comparisons.
     */
    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getDeleteFlag() {
        return deleteFlag;
    }

    /**
     * Province, city and area each have an id and a name field. Setting an id does not fill in the
     * matching name.
     */
    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    /**
     * cityName and city_name are distinct fields. getCityName reads only this one, and
     * getCity_name only the other.
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }

    /**
     * authUserId and authUserType are plain strings that sit together but are set separately.
     */
    public void setAuthUserId(String authUserId) {
        this.authUserId = authUserId;
    }

    public String getAuthUserId() {
        return authUserId;
    }

    public void setAuthUserType(String authUserType) {
        this.authUserType = authUserType;
    }

    public String getAuthUserType() {
        return authUserType;
    }

    public void setCreateDateStart(String createDateStart) {
        this.createDateStart = createDateStart;
    }

    public String getCreateDateStart() {
        return createDateStart;
    }

    public void setCreateDateEnd(String createDateEnd) {
        this.createDateEnd = createDateEnd;
    }

    /**
     * Returns the value last passed to setCreateDateEnd, or null if it was never set.
     */
    public String getCreateDateEnd() {
        return createDateEnd;
    }
}
