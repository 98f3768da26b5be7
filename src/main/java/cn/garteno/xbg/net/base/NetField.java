/*
 * Central table of server endpoint URLs, plus the two bundle keys used when results are handed to
 * UI handlers. Most endpoints are built at class load by appending a path to SITE, so changing
 * SITE moves all of them together. The share URLs end in a query parameter with no value, so the
 * caller appends the id. Test-environment bases sit alongside SITE, but no endpoint is built from
 * them. The WeChat OAuth endpoints use a separate host.
 */
package cn.garteno.xbg.net.base;

/**
 * Holds only static final strings, so every value is fixed once the class loads.
 */
public class NetField {
    /**
     * Bundle key under which NetBase.setHandler stores the response data, and only when the parsed
     * status equals 1; readers must fetch the data with this same constant.
     */
    public static final String DATA = "D";
    /**
     * Bundle key for the server message; NetBase.setHandler always sets it, using an empty string
     * when the body was missing or failed to parse, so a reader can expect it to be present.
     */
    public static final String MSG = "M";

    /**
     * Base address that the app endpoints below append their paths to; because they are computed
     * from it at class initialization, switching environments means changing this one value, e.g.
     * login is SITE + "/app/user/login.do".
     */
    public static final String SITE = "http://203.0.113.10:80/littleReport";
    // 登录
    public static final String login = SITE + "/app/user/login.do";
    // 自动登录
    public static final String autoLogin = SITE + "/app/coupon/autoLogin.do";
    // 注册
    public static final String register = SITE + "/app/user/register.do";
    // 修改用户信息接口
    public static final String modiyUserInfo = SITE + "/app/user/modiyUserInfo.do";
    // 取回密码
    public static final String retrieve = SITE + "/app/user/retrieve.do";
    // 判断该手机是否已经注册
    public static final String isRegister = SITE + "/app/user/isRegister.do";
    // 判断该手机号是否已经绑定第三方微信登陆
    public static final String ISBINDPHONE = SITE + "/app/user/isBindOtherLogin.do";
    // 个人中心
    public static final String userCenter = SITE + "/app/user/userCenter.do";
    // 用户详情
    public static final String USER_DETAIL = SITE + "/app/user/userDetailInfo.do";
    // 修改用户详情
    public static final String updateUserDetail = SITE
            + "/app/user/updateUserDetailInfo.do";
    // 添加用户标签
    public static final String labelInUse = SITE + "/app/user/labelInUse.do";
    // 删除标签
    public static final String labelUnUse = SITE + "/app/user/labelUnUse.do";
    // 修改标签
    public static final String modifyLable = SITE + "/app/user/modifyLabel.do";
    // 用户反馈
    public static final String myFeedBack = SITE
            + "/app/user/insertMyFeedback.do";
    // 邀请码使用接口
    public static final String useInvationCode = SITE
            + "/app/user/useInvationCode.do";

    /**
     * 我的消息
     */
    public static final String myMessage = SITE + "/app/user/myMessage.do";

    // 兑换奖券
    public static final String exchangeCoupon = SITE
            + "/app/user/exchangeCoupon.do";
    // 优惠奖励红包列表
    public static final String couponsList = SITE + "/app/user/couponsList.do";
    // 我的优惠卷列表
    public static final String myCouponsList = SITE
            + "/app/user/myCouponsList.do";

    // ////----------------------------报告---------------------------------//////
    // 报告列表
    public static final String reportList = SITE + "/app/tbReport/list.do";
    // 我的报告
    public static final String myReport = SITE + "/app/tbReport/myReport.do";
    // 收藏
    public static final String reportCollect = SITE + "/app/tbReport/collection.do";
    // 点赞
    public static final String reportAddPraise = SITE + "/app/tbReport/addPraise.do";
    // 评论点赞
    public static final String reportComAddPraise = SITE
            + "/app/reportCommen/addPraise.do";
    // 报告查看+1
    public static final String reportDetail = SITE + "/app/tbReport/view.do";
    // 报告评论列表
    public static final String reportComList = SITE + "/app/reportCommen/list.do";

    // 报告评论保存
    public static final String reportComSave = SITE
            + "/app/reportCommen/save.do";

    // ////----------------------------任务---------------------------------//////
    // 任务列表
    public static final String rewardList = SITE + "/app/task/list.do";
    // 任务的详情
    public static final String rewardDetail = SITE + "/app/task/findOne.do";
    // 任务的收藏
    public static final String collectTask = SITE + "/app/task/collectTask.do";
    // 我的任务
    public static final String myTask = SITE + "/app/task/myTask.do";
    // 我的收藏
    public static final String myCollectionTask = SITE
            + "/app/user/myCollectionTask.do";
    // 获取每一份试题数据
    public static final String getQuestion = SITE + "/app/task/getQuestion.do";
    // 保存作答
    public static final String answerQuestion = SITE
            + "/app/task/answerQuestion.do";
    // 个人中心->我的任务->预览
    public static final String preview = SITE + "/app/task/preview.do";
    // 个人中的->我的任务->删除试卷
    public static final String deleteQuestion = SITE + "/app/task/deleteSample.do";

    // ////----------------------------任务反馈---------------------------------//////
    // 任务反馈列表
    public static final String feedBackList = SITE + "/app/feedback/list.do";
    // 任务反馈详情
    public static final String feedBackDetail = SITE + "/app/feedback/view.do";

    // 任务反馈点赞
    public static final String feedBackAddPraise = SITE
            + "/app/feedback/addPraise.do";
    // ////----------------------------任务反馈---------------------------------/

    // ////----------------------------评论---------------------------------//////
    // 评论列表
    public static final String commentList = SITE + "/app/ridiculeComment/list.do";
    // 评论点赞
    public static final String commentAddPraise = SITE
            + "/app/ridiculeComment/addPraise.do";
    // 保存评论
    public static final String commentSave = SITE
            + "/app/ridiculeComment/save.do";
    // ////----------------------------评论---------------------------------/

    /**
     * 分享微吐槽
     */
    public static final String SHARE_SHITS = SITE + "/app/ridicule/shareView.do?id=";

    /**
     * 分享微任务
     */
    public static final String SHARE_TASK = SITE + "/app/task/shareTask.do?task_id=";

    /**
     * 分享报告
     */
    public static final String SHARE_REPORT = SITE + "/app/tbReport/shareReport.do?report_id=";


    /**
     * 分享平台列表,资源文件
     */
    public static final String SHARE = SITE + "/app/user/shareThidParty.do?user_id=";

    /**
     * 删除做的题目
     */
    public static final String DELETE_TASK = SITE + "/app/task/deleteAnswerRecord.do";

    /**
     * 取消点赞
     */
    public static final String cancelPraise = SITE + "/app/user/cancelPraise.do";

    /**
     * 查看详情+1
     */
    public static final String COUNT_TIMES = SITE + "/app/ridicule/countClick.do";

    // ////----------------------------微吐槽---------------------------------//////
    // 微吐槽首页列表
    public static final String shitsApplist = SITE + "/app/ridicule/list.do";
    /**
     * A second ridicule list path beside shitsApplist; the two differ only in path, list.do versus
     * appList.do.
     */
    public static final String appList = SITE + "/app/ridicule/appList.do";

    /**
     * 微吐槽详情
     */
    public static final String shitsFindOne = SITE + "/app/ridicule/findOne.do";
    /**
     * Praise endpoint for ridicule posts, separate from the report, report-comment and comment
     * praise paths above.
     */
    public static final String shitsAddPraise = SITE
            + "/app/ridicule/addPraise.do";
    /**
     * Target of NetFile.saveShits, which posts the form fields and image files here as a multipart
     * upload; NetFile.insert posts the same way to answerQuestion.
     */
    public static final String shitsInsert = SITE + "/app/ridicule/insert.do";

    // ////----------------------------微吐槽---------------------------------/

    /**
     * 已读所有消息
     */
    public static final String READ_MESSAGE = SITE + "/app/user/readyMessage.do";

    /**
     * Alias holding exactly the SITE string, so anything using it follows SITE.
     */
    public static final String SITE_JILEI_OFFICE = SITE;

    // ///---------测试环境---------///////

    public static final String SITE_TEST_LOCAL = "http://203.0.113.10:8080/littleReport";
    /**
     * Private and not the base of any endpoint in this class; endpoints only move when SITE
     * changes.
     */
    private static final String SITE_TEST = "http://10.58.137.23:8080/littleReport";

    /**
     * Also private and not used to build any endpoint here.
     */
    private static final String SITE_TEST_ZIV = "http://dev-tunnel.example/littleReport";

    /**
     * 微信登录获取Token
     */
    private static final String WX_SITE = "https://api.weixin.qq.com";
    /**
     * WeChat OAuth endpoint that exchanges an authorization code for an access token, built on
     * WX_SITE rather than SITE.
     */
    public static final String WX_ACCESS_TOKEN = WX_SITE + "/sns/oauth2/access_token";
    /**
     * WeChat endpoint that returns the user's profile for an access token, also independent of
     * SITE.
     */
    public static final String WX_USER_INFO = WX_SITE + "/sns/userinfo";

    /**
     * Qualifying the name as NetField.SITE gives the same value as plain SITE; this activity path
     * sits under the ridicule endpoints.
     */
    public static final String GET_LOOK_COUNT = NetField.SITE + "/app/ridicule/activity.do";


    // 题型
    public static final String viewQuestion = SITE + "/app/task/viewQuestion.do";
    // 题详情
    public static final String GOTOCode_task = SITE + "/app/task/findOne.do";

}
