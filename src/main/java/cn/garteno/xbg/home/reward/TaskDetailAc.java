/*
 * Shows one reward task fetched by the id passed in the intent, and lets the user share it, toggle
 * its favourite state, view preview options and start the task. getTaskDetail runs on every
 * resume: the first successful response fills the views and starts getPreview, and later responses
 * only refresh the favourite icon. Favourite toggles go through collect, which calls getTaskDetail
 * again on success. Starting the task may first require the validation code from CodeDialog,
 * checked in onClick. Constants.isFinish, set by UploadAc, makes this screen close itself on
 * resume.
 */
package cn.garteno.xbg.home.reward;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.adapter.PreviewAdapter;
import cn.garteno.xbg.bean.BaseBean;
import cn.garteno.xbg.bean.OptionsBean;
import cn.garteno.xbg.bean.RewardBean;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.dialog.CodeDialog;
import cn.garteno.xbg.dialog.OneBtnDialog;
import cn.garteno.xbg.home.MyintegralAc;
import cn.garteno.xbg.net.base.NetField;
import cn.garteno.xbg.pop.PopListen;
import cn.garteno.xbg.pop.ShareAc;
import cn.garteno.xbg.util.Tools;
import cn.garteno.xbg.util.ZYActivityTrans;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.garteno.xiaobaogao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 悬赏任务详情
 *
 */
@SetContentView(R.layout.ac_task_detail)
public class TaskDetailAc extends ZYActivity implements PopListen,
        AdapterView.OnItemClickListener, View.OnClickListener {

    @FindView
    private TextView tv_title;
    @FindView
    private ImageButton ibtn_back, ibtn_see, ibtn_share, ibtn_collect;
    @FindView
    private TextView tv_money_reward, tv_name, tv_task_cond, tv_task_desc,
            tv_task_dema, tv_address, tv_time, tv_label, tv_type, tv_date,
            tv_count;
    @FindView
    private Button btn_do_task;

    /**
     * Null until the first detail response with data arrives; getTaskDetail uses that null check
     * to tell a first load from a favourite refresh.
     */
    RewardBean rewardBean;
    String task_id;
    PreviewAdapter myAdapter;
    Dialog dialog;
    /**
     * The same list object is handed to the adapter, so getPreview appending to it is what fills
     * the preview dialog.
     */
    ArrayList<OptionsBean> beans = new ArrayList<OptionsBean>();
    /**
     * Maps the industry code sent with the task to its display label; initMap must run before
     * initViewForData reads it.
     */
    Map<String, String> map = new HashMap<String, String>();
    OneBtnDialog obtnDialog;
    CodeDialog codeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText("任务详情");
        dialog = new Dialog(this, R.style.dialog_base);
        myAdapter = new PreviewAdapter(this);
        initDialogView();
        task_id = getIntent().getStringExtra("id");
        // The dialog's single button closes both the dialog and this activity, so an empty detail
        // response leaves the screen.
        obtnDialog = new OneBtnDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obtnDialog.dismiss();
                finish();
            }
        });
        initMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When an upload screen has set the shared flag, this screen finishes instead of reloading
        // and clears the flag so later screens are not closed too.
        if (!Constants.isFinish) {
            getTaskDetail();
        } else {
            finish();
            Constants.isFinish = false;
        }
    }


    private void initMap() {
        map.put("1", "公共服务");
        map.put("2", "电商");
        map.put("3", "衣");
        map.put("4", "食");
        map.put("5", "住");
        map.put("6", "行");
        map.put("7", "玩");
        map.put("0", "其他");
    }

    /**
     * Builds the preview dialog once: a list backed by beans, with item taps routed to onItemClick
     * and the code dialog's confirm button routed to onClick.
     */
    private void initDialogView() {
        View view = getLayoutInflater().inflate(R.layout.listview, null);
        ListView lv = (ListView) view.findViewById(R.id.lv_list);
        myAdapter.setList(beans);
        lv.setAdapter(myAdapter);
        lv.setOnItemClickListener(this);
        dialog.setContentView(view);
        codeDialog = new CodeDialog(this, this);
    }



    /**
     * 处理积分
     */
    private void getCoupon() {
        // Posts the user id and, when the response carries a string in data, opens MyintegralAc
        // with that string as its url; a missing or unparsable data field just hides the progress
        // dialog.
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
        StringRequest request = new StringRequest(
                Request.Method.POST, NetField.autoLogin,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String arg0) {
                        pDialog.dismiss();
                        Gson gson = new Gson();
                        BaseBean<String> uBean = gson.fromJson(
                                arg0, new TypeToken<BaseBean<String>>() {
                                }.getType());
                        if (uBean != null && uBean.getData() != null) {
                            go2Integra(uBean.getData());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                pDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                map.put("user_id", Constants.userBean.getUser_id());
                return map;
            }
        };

        network(request);
    }

    private void go2Integra(String url) {
        Intent intent = new Intent();
        intent.setClass(this, MyintegralAc.class);
        intent.putExtra("url", url);
        startAc(intent);
        // The listener is stored in a static field of MyintegralAc and is replaced each time this
        // method runs; its two callbacks only show alert dialogs whose buttons carry no listener,
        // so tapping them just closes the dialog.
        MyintegralAc.creditsListener = new MyintegralAc.CreditsListener() {
            @Override
            public void onShareClick(WebView view, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle) {
                new AlertDialog.Builder(view.getContext())
                        .setTitle("分享信息")
                        .setItems(new String[]{"标题：" + shareTitle, "副标题：" + shareSubtitle, "缩略图地址：" + shareThumbnail, "链接：" + shareUrl}, null)
                        .setNegativeButton("确定", null)
                        .show();
            }
            @Override
            public void onLoginClick(WebView view, String currentUrl) {
                new AlertDialog.Builder(view.getContext())
                        .setTitle("跳转登录")
                        .setMessage("跳转到登录页面？")
                        .setPositiveButton("是", null)
                        .setNegativeButton("否", null)
                        .show();
            }
        };
    }

    @Override
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_share:
                if (rewardBean != null) {
                    Intent intent = new Intent(this, ShareAc.class);
                    intent.putExtra("url", NetField.SHARE_TASK + task_id);
                    intent.putExtra("title", "邀请你一起完成" + rewardBean.getTask_name());
                    intent.putExtra("content", "我在“小报告”发现了一个简单好玩的任务，还有钱赚");
                    ZYActivityTrans.start(this, intent, ZYActivityTrans.NO_REQUEST, R.anim
                                    .push_bottom_in,
                            R.anim.push_bottom_out);
                } else {
                    showToast("获取详情失败");
                }
                break;
            case R.id.ibtn_collect:
                // The request type is chosen from the current state: a task whose is_collection is
                // "1" sends type "2", any other value sends "1".
                if (jdugeLogin() && rewardBean != null) {
                    if (rewardBean.getIs_collection().equals("1")) {
                        type = "2";
                    } else {
                        type = "1";
                    }
                    collect();
                }
                break;
            case R.id.ibtn_see:
                // Preview data is loaded only after the first detail response, so tapping before
                // then, or when the server returned no options, shows a toast instead.
                if (beans != null && beans.size() > 0) {
                    dialog.show();
                } else {
                    showToast("请求预览数据失败");
                }
                break;
            case R.id.btn_do_task:
                if(jdugeLogin()) {
                    if (rewardBean != null) {
                        // A non-empty validation code together with is_checked "0" requires
                        // entering the code first; a task with no code, or one whose is_checked is
                        // anything else, opens RecordAc directly.
                        if (!Tools.isNull(rewardBean.getValidate_code())) {
                            if(rewardBean.getIs_checked().equals("0")){
                                codeDialog.show();
                            }else{
                                doTask();
                            }
                        } else {
                            doTask();
                        }
                    } else {
                        showToast("获取详情失败");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showUpImagePop() {
    }

    private void doTask() {
        Intent intent = new Intent(this, RecordAc.class);
        intent.putExtra("bean", rewardBean);
        startAc(intent);
    }

    @Override
    public void callBack(int position, int tag) {
    }

    @Override
    public void dismiss(int position, int tag) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Any item tap only closes the preview dialog; the chosen position is not used.
        dialog.dismiss();
    }

    /**
     * Read by collect's getParams when the request is sent, so it must be set before collect is
     * called, as onBtnClick does.
     */
    String type;


    /**
     * 收藏任务
     */
    private void collect() {
        // On any parsable response, success or not, the detail is requested again; because
        // rewardBean is already set, that refresh only redraws the favourite icon.
        StringRequest request = new StringRequest(Request.Method.POST,
                NetField.collectTask,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String arg0) {
                        Gson gson = new Gson();
                        BaseBean<?> bean = gson.fromJson(
                                arg0,
                                new TypeToken<BaseBean<?>>() {
                                }.getType());
                        if (bean != null) {
                            // 刷新任务详情，改变收藏图标
                            getTaskDetail();
                        }
                    }

                }, mErrorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("task_id", task_id);
                map.put("user_id", Constants.userBean.getUser_id());
                map.put("type", type);
                return map;
            }
        };
        network(request);
    }

    /**
     * 获取预览数据
     */
    private void getPreview() {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
        // Appends the options returned for the task to beans; it is reached only from the first
        // detail load, so the list is filled once per activity instance.
        StringRequest request = new StringRequest(Request.Method.POST,
                NetField.preview,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String arg0) {
                        Gson gson = new Gson();
                        BaseBean<ArrayList<OptionsBean>> baseBean = gson
                                .fromJson(
                                        arg0,
                                        new TypeToken<BaseBean<ArrayList<OptionsBean>>>() {
                                        }.getType());
                        if (baseBean != null && baseBean.getData() != null) {
                            beans.addAll(baseBean.getData());
                            myAdapter.setList(beans);
                        }
                        pDialog.dismiss();
                    }
                }, mErrorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Uses the id from the loaded bean rather than the intent extra, so this request
                // relies on rewardBean being set first.
                map.put("task_id", rewardBean.getTask_id());
                return map;
            }
        };
        network(request);
    }

    /**
     * 请求任务详情
     */
    private void getTaskDetail() {
        // The user id is added only when logged in, so the response can report whether this user
        // has collected the task.
        if(!pDialog.isShowing()){
            pDialog.show();
        }
        StringRequest request = new StringRequest(Request.Method.POST,
                NetField.rewardDetail,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String arg0) {
                        pDialog.dismiss();
                        Gson gson = new Gson();
                        BaseBean<RewardBean> bean = gson.fromJson(arg0,
                                new TypeToken<BaseBean<RewardBean>>() {
                                }.getType());
                        if (bean != null) {
                            if(bean.getData()!=null){
                                // First load: fill every view and fetch previews. Any later
                                // response only replaces the bean and refreshes the favourite
                                // icon, leaving other views as first drawn.
                                if (rewardBean == null) {
                                    rewardBean = bean.getData();
                                    if (rewardBean != null) {
                                        initViewForData();
                                        // 获取预览数据
                                        getPreview();
                                    }
                                } else {
                                    // 改变收藏状态
                                    rewardBean = bean.getData();
                                    initCollect();
                                }
                            }else{
                                // A response with no data shows the server message; the dialog's
                                // button then finishes the activity.
                                obtnDialog.show(bean.getMsg(), "稍后再试");
                            }

                        }
                    }
                }, mErrorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("task_id", task_id);
                if (Constants.IsLogin) {
                    // 获取任务数据时，需要分当前用户是否已收藏
                    map.put("user_id", Constants.userBean.getUser_id());
                }
                return map;
            }
        };
        network(request);
    }

    private void initViewForData() {
        // An empty sample_status leaves the button as laid out; values outside 0 to 3 also leave
        // it unchanged, and values 1 to 3 disable it.
        if (rewardBean.getSample_status().length() > 0) {
            switch (Integer.parseInt(rewardBean.getSample_status())) {
                case 0:
                    // For sample_status 0, an ordered task shows "立即做任务" when is_have_sample is
                    // "0" and "继续做任务" when it is "1"; any unordered task always shows "继续做任务".
                    if (rewardBean.getQuestion_order().equals("1")) {//有顺序的任务按钮不同
                        if (rewardBean.getIs_have_sample().equals("0")) {
                            btn_do_task.setText("立即做任务");// 开始做任务
                        } else if (rewardBean.getIs_have_sample().equals("1")) {
                            btn_do_task.setText("继续做任务");
                        }
                    } else {
                        btn_do_task.setText("继续做任务");
                    }

                    break;
                case 1:// 审核中
                    btn_do_task.setText("等待任务审核");
                    btn_do_task.setEnabled(false);
                    break;
                case 2:// 通过
                    btn_do_task.setText("已通过");
                    btn_do_task.setEnabled(false);
                    break;
                case 3:// 不通过
                    btn_do_task.setText("未通过");
                    btn_do_task.setEnabled(false);
                    break;
            }
        }

        tv_address.setText(rewardBean.getTaskAddress());
        // For example, apply_num 3 and quota_total 10 display "3/10" above the label line.
        tv_count.setText(rewardBean.getApply_num() + "/"
                + rewardBean.getQuota_total() + "\n申请/总人数");
        // 只显示创建时间的日期部分（前10位）
        if (!Tools.isNull(rewardBean.getCreate_time()) && rewardBean.getCreate_time().length() > 10){
            tv_date.setText(rewardBean.getCreate_time().subSequence(0, 10));
        }
        // For example, industry "3" shows "衣"; a code missing from the map yields null and the
        // label shows empty.
        tv_label.setText(map.get(rewardBean.getIndustry()));
        tv_money_reward.setText(rewardBean.getScore_num());
        tv_money_reward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps on the reward amount only fetch the points page when logged in; otherwise
                // they do nothing.
                if(Constants.IsLogin){
                    getCoupon();
                }
            }
        });
        tv_name.setText(rewardBean.getTask_name());
        tv_task_cond.setText(Html.fromHtml(rewardBean.getApply_condition()));
        tv_task_dema.setText(Html.fromHtml(rewardBean.getTask_requirement()));
        tv_task_desc.setText(Html.fromHtml(rewardBean.getTaskContent()));
        // For example, a task time of 24 displays "24h" above "领取->完成".
        tv_time.setText(rewardBean.getTaskTime() + "h" + "\n领取->完成");

        // Task types 1 to 5 each get a fixed label; any other number leaves the type view
        // unchanged.
        if (!Tools.isNull(rewardBean.getTask_type())) {
            switch (Integer.parseInt(rewardBean.getTask_type())) {
                case 1:
                    tv_type.setText("纯调查");
                    break;
                case 2:
                    tv_type.setText("试吃");
                    break;
                case 3:
                    tv_type.setText("试玩");
                    break;
                case 4:
                    tv_type.setText("陪聊");
                    break;
                case 5:
                    tv_type.setText("寻人启事");
                    break;
            }
        }
        initCollect();
    }

    private void initCollect() {
        // An is_collection of "1" shows the star_no drawable and any other value shows shoucang,
        // matching the type that the next collect request would send.
        if (rewardBean.getIs_collection().equals("1")) {
            ibtn_collect.setImageResource(R.drawable.star_no);
        } else {
            ibtn_collect.setImageResource(R.drawable.shoucang);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_confirm){
            // The entered code must equal the task's validation code exactly; on a mismatch only a
            // toast is shown.
            if(codeDialog.getCode().equals(rewardBean.getValidate_code())){
                doTask();
            }else{
                showToast("校验码错误");
            }
            // The entry is cleared and the dialog closed after either outcome, so each attempt
            // starts empty.
            codeDialog.clearCode();
            codeDialog.dismiss();
        }
    }
}
