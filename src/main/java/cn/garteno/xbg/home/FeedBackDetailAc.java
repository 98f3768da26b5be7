/*
 * Shows one feedback entry, identified by the intent extra "id": its author, shop, content,
 * address, praise count, a read-only angry-level bar and a grid of pictures taken from the linked
 * ridicule record. getFeedDetail fetches the data and hands it to initView4Data. The praise and
 * cancel requests do not edit the views themselves; they fetch the detail again, so the count and
 * the icon come from the server reply. Pulling in either direction reloads the same detail, and
 * tapping a picture opens ImageDetailsActivity with all picture URLs and the tapped index.
 */
package cn.garteno.xbg.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.garteno.view.ExtraGridView;
import cn.garteno.view.RoundImageView;
import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.adapter.ImgAdapter;
import cn.garteno.xbg.bean.BaseBean;
import cn.garteno.xbg.bean.FeedBean;
import cn.garteno.xbg.bean.FeedDetailBean;
import cn.garteno.xbg.bean.ShitsBean;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.pop.ShareAc;
import cn.garteno.xbg.util.Tools;
import cn.garteno.xbg.util.ZYActivityTrans;
import com.nostra13.universalimageloader.core.ImageLoader;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.log.ZYLog;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.garteno.xiaobaogao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 反馈详情
 *
 *
 */
@SetContentView(R.layout.ac_feedback_detail)
public class FeedBackDetailAc extends ZYActivity implements
        PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener {
    @FindView
    private RelativeLayout bg_title;
    @FindView
    private ImageButton ibtn_back;
    @FindView
    private TextView tv_title;
    @FindView
    private PullToRefreshScrollView sv;
    @FindView
    private ExtraGridView gv_img;
    private ScrollView scrollView;
    ImgAdapter imgAdapter;
    /**
     * Taken from the intent extra "id" and sent as feedback_id or target_id by each request here.
     */
    String feedback_id;

    @FindView
    private RoundImageView iv_head;
    @FindView
    private TextView tv_name;
    @FindView
    private TextView tv_date;
    @FindView
    private TextView tv_shop_name;
    @FindView
    private TextView tv_content;
    @FindView
    private TextView tv_address;
    @FindView
    private TextView tv_zan;
    @FindView
    private ImageView iv_zan;
    @FindView
    private LinearLayout ll_zan;
    @FindView
    private ImageButton ibtn_share;
    @FindView
    private LinearLayout ll_dian;
    @FindView
    private SeekBar sb_grade;
    /**
     * Picture URLs shown in the grid. It is rebuilt on each detail load and also passed to the
     * image viewer, so grid positions match viewer indexes.
     */
    ArrayList<String> list = new ArrayList<String>();
    /**
     * Null until the first detail reply with data arrives; the praise and share branches check it.
     */
    private FeedBean detailBean;
    /**
     * Linked ridicule record; only its picture string is used.
     */
    ShitsBean shitsBean;
    @FindView
    private Button ibutright;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imgAdapter = new ImgAdapter(this);
        gv_img.setAdapter(imgAdapter);
        gv_img.setOnItemClickListener(this);

        tv_title.setText("反馈详情");
        feedback_id = getIntent().getStringExtra("id");
        sv.setOnRefreshListener(this);
        // Both pull directions simply reload the detail.
        sv.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView = sv.getRefreshableView();
        // Disabled so the bar only displays the level and cannot be dragged.
        sb_grade.setEnabled(false);
        // Posted with a 100 ms delay, so the scroll to the top runs after onCreate has returned.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 滚动到顶
                scrollView.smoothScrollTo(0, 0);
            }
        }, 100);
        getFeedDetail();
    }

    @Override
    public void onBtnClick(View v) {
        // There is no default case, so clicks on other ids are ignored here rather than passed on.
        switch (v.getId()) {
            case R.id.ibtn_back:
                // 左退按钮
                finishAc();
                break;
            case R.id.ll_zan:
                // 点赞，取消点赞按钮
                if (jdugeLogin() && detailBean != null) {
                    if (detailBean.getIs_used().equals("0")) {
                        addPraise();
                    } else {
                        cancelPraise();
                    }
                }
                break;
            case R.id.ibtn_share:
                // 分享
                Intent intent = new Intent(this, ShareAc.class);
                // Before the detail has loaded, the share screen gets an empty title and empty
                // content.
                intent.putExtra("title", detailBean != null ? detailBean.getBrand() : "");
                intent.putExtra("content", detailBean != null ? detailBean.getContent() : "");
                intent.putExtra("url", "http://www.share.example");
                intent.putExtra("action", 1);
                ZYActivityTrans.start(this, intent, ZYActivityTrans.NO_REQUEST, R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
        }
    }

    /**
     * 取消点赞
     */
    private void cancelPraise() {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://203.0.113.1:80/littleReport/app/user/cancelPraise.do",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        // Fetches the detail again instead of editing the views, so the praise
                        // count and the icon come from the server.
                        getFeedDetail();
                    }
                }, mErrorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", Constants.userBean.getUser_id());
                map.put("target_type", "2");
                map.put("target_id", feedback_id);
                return map;
            }
        };
        network(stringRequest);
    }

    /**
     * 反馈信息
     *
     */
    private void getFeedDetail() {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://203.0.113.1:80/littleReport/app/feedback/view.do",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        // The pull indicator is stopped before parsing, so it ends even when the
                        // reply has no data.
                        sv.onRefreshComplete();
                        Gson gson = new Gson();
                        BaseBean<FeedDetailBean> bean =  gson.fromJson(
                                response,
                                new TypeToken<BaseBean<FeedDetailBean>>() {
                                }.getType());
                        // Without data, the previous detail and views stay as they were.
                        if (bean != null && bean.getData() != null){
                            detailBean = bean.getData().getTbFeedback();
                            shitsBean = bean.getData().getRidicule();
                            initView4Data();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                sv.onRefreshComplete();
                pDialog.dismiss();
                // Logs the Volley error; the views keep their last content.
                ZYLog.e(error.getMessage(), error.getCause());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // user_id is added only when logged in, so an anonymous request carries only
                // feedback_id.
                if (Constants.IsLogin){
                    map.put("user_id", Constants.userBean.getUser_id());
                }
                map.put("feedback_id", feedback_id);
                return map;
            }
        };
        network(stringRequest);
    }

    /**
     * 配置UI和数据
     */
    private void initView4Data() {

        // The list is cleared first so repeated loads do not duplicate pictures. A value such as
        // "a.jpg,b.jpg" becomes two grid entries, and a missing ridicule record or an empty string
        // leaves the grid empty.
        list.clear();
        if (shitsBean != null && !Tools.isNull(shitsBean.getRidicule_picture())) {
            list.addAll(Arrays.asList(shitsBean
                    .getRidicule_picture().split(",")));
        }
        imgAdapter.setList(list);
        // Runs only from getFeedDetail, after a reply whose data object is present.
        tv_address.setText(detailBean.getAddress());
        tv_content.setText(detailBean.getContent());
        tv_date.setText(detailBean.getCreate_time());
        tv_name.setText(detailBean.getCreate_by());
        tv_shop_name.setText(detailBean.getBrand());
        tv_zan.setText(detailBean.getPraise_num());
        String level = detailBean.getAngry_level();
        // The level string becomes the bar's progress; for example, "3" gives progress 3. When
        // Tools.isNull reports it empty, the bar keeps its previous value.
        if (!Tools.isNull(level)){
            sb_grade.setProgress(Integer.parseInt(level));
        }
        if (detailBean.getIs_used().equals("1")) {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.zan_whit, iv_zan);
        } else {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.zan_white, iv_zan);
        }
    }

    /**
     * 点赞
     */
    private void addPraise() {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://203.0.113.1:80/littleReport/app/feedback/addPraise.do",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        // Reloads the detail as the cancel path does, then records the umeng
                        // praise event.
                        getFeedDetail();
                        // 点赞的umeng统计
                        MobclickAgent.onEvent(FeedBackDetailAc.this, "FeedbackPraiseNumber");
                    }
                }, mErrorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", Constants.userBean.getUser_id());
                map.put("feedback_id", feedback_id);
                return map;
            }
        };
        network(stringRequest);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        getFeedDetail();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        getFeedDetail();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        //大图显示
        Intent intent = new Intent(this, ImageDetailsActivity.class);
        // The list is copied into an array for the extra; position indexes the same list the grid
        // shows, so the viewer opens at the tapped picture.
        String[] strings = new String[list.size()];
        list.toArray(strings);
        intent.putExtra("imageUrls", strings);
        intent.putExtra("imagePosition", position);
        startAc(intent);
    }
}
