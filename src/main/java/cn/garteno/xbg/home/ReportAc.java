/*
 * Shows one report, chosen by the Intent's "id" extra, in a WebView, with comment and praise
 * counts and buttons to praise, collect, share or comment. getReportDetail is the hub of the
 * screen. Its first response fills the whole view, and later responses, triggered after a praise,
 * unpraise or collect POST, redraw only the praise part or the collect part as chosen by isZan.
 * Praise and collect require jdugeLogin to pass, and sharing and collecting wait until bean is
 * loaded.
 */
package cn.garteno.xbg.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.bean.BaseBean;
import cn.garteno.xbg.bean.ReportBean;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.net.base.NetField;
import cn.garteno.xbg.pop.ShareAc;
import cn.garteno.xbg.util.ZYActivityTrans;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.garteno.xiaobaogao.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

@SetContentView(R.layout.ac_report)
public class ReportAc extends ZYActivity {
	@FindView
	private TextView tv_title;
	@FindView
	private ImageButton ibtn_back, ibtn_collect;
	@FindView
	private WebView wv_data;
	@FindView
	private RelativeLayout bg_title;

	@FindView
	private Button ibutright;

	@FindView
	private LinearLayout ll_comment, ll_zan;
	@FindView
	private TextView tv_comment, tv_zan;
	@FindView
	private ImageButton ibtn_share;

	@FindView
	private ImageView iv_zan;

	/**
	 * Null until the first detail response arrives. Whether it is null decides between a full init
	 * and a partial redraw.
	 */
	ReportBean bean;
	String report_id;
	/**
	 * Set by the last praise or collect tap; tells the next detail response which part to redraw.
	 */
	boolean isZan;
	Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title.setText("报告详情");
		initWebView();
		// Every request on this screen sends this id. It is null if the extra is absent.
		report_id = getIntent().getStringExtra("id");
		getReportDetail();
	}

	private void initWebView() {
		wv_data.getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * Posts an unpraise with target_type "3" for this report. The response body is ignored, and
	 * the detail is refetched to show the new state.
	 */
	private void cancelPraise() {
		StringRequest request = new StringRequest(Method.POST, NetField.cancelPraise,
		        new Response.Listener<String>() {

			        @Override
			        public void onResponse(String response) {
				        getReportDetail();
			        }
		        }, mErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("user_id", Constants.userBean.getUser_id());
				map.put("target_type", "3");
				map.put("target_id", report_id);
				System.out.println(map.toString());
				return map;
			};
		};
		network(request);
	}

	@Override
	public void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finishAc();
			break;
		case R.id.ll_zan:
			if (jdugeLogin()) {
				// Set before either request so the following detail refresh redraws the praise
				// icon and count.
				isZan = true;
				// is_used "0" means not yet praised and sends a praise. Any other value, or a bean
				// not yet loaded, sends an unpraise.
				if (bean != null && bean.getIs_used().equals("0")) {
					zan();
				} else {
					cancelPraise();
				}
			}

			break;
		case R.id.ibtn_share:
			if (bean != null) {
				Intent share = new Intent(this, ShareAc.class);
				share.putExtra("title", bean != null ? bean.getTitle() : "");
				share.putExtra("content", bean.getText_content());
				// The share link is the share prefix followed by report_id.
				share.putExtra("url", NetField.SHARE_REPORT + report_id);
				share.putExtra("action", 2);
				// Opens the share screen with slide-in and slide-out animations and no request
				// code.
				ZYActivityTrans.start(this, share, ZYActivityTrans.NO_REQUEST, R.anim.push_bottom_in, R.anim.push_bottom_out);
			}
			break;
		case R.id.ll_comment:
			Intent intent = new Intent(this, CommentListAc.class);
			// Type 1 together with the report id tells the comment list what to show.
			intent.putExtra("type", 1);
			intent.putExtra("id", report_id);
			startAc(intent);

			break;
		case R.id.ibtn_collect:
			 // 详情未加载时无法收藏
			 if (jdugeLogin() && bean != null) {
				// Set so the detail refresh redraws the collect icon.
				isZan = false;
			 	collect();
			 }
			break;
		}
	}

	/**
	 * Fetches the report detail and routes it to a full or a partial view update, depending on
	 * bean and isZan.
	 */
	private void getReportDetail() {
		StringRequest request = new StringRequest(Method.POST, NetField.reportDetail,
		        new Response.Listener<String>() {

			        @Override
			        public void onResponse(String response) {
				        BaseBean<ReportBean> bean;
				        try {
					        bean = gson.fromJson(response, new TypeToken<BaseBean<ReportBean>>() {
					        }.getType());
				        } catch (JsonSyntaxException e) {
					        e.printStackTrace();
					        return;
				        }
				        if (bean != null && bean.getData() != null) {
					        // The first load initialises everything. Later loads replace bean but
					        // redraw only the praise or the collect part, so the comment count is
					        // not refreshed.
					        if (ReportAc.this.bean == null) {
						        ReportAc.this.bean = bean.getData();
						        initView4Data();
					        } else {
						        ReportAc.this.bean = bean.getData();
						        if (isZan) {
							        initZan();
						        } else {
							        initCollect();
						        }

					        }
				        }
			        }
		        }, mErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// user_id is sent only when logged in, so guests can still load the detail.
				if (Constants.IsLogin)
					map.put("user_id", Constants.userBean.getUser_id());
				map.put("report_id", report_id);
				return map;
			};
		};
		network(request);
	}

	/**
	 * Posts a praise, then refetches the detail so the icon and count update.
	 */
	private void zan() {
		StringRequest request = new StringRequest(Method.POST, NetField.reportAddPraise,
		        new Response.Listener<String>() {

			        @Override
			        public void onResponse(String response) {
				        getReportDetail();
				        // The analytics event is logged only from the success listener, after the
				        // server replies.
				        MobclickAgent.onEvent(ReportAc.this, "ReportPraiseNumber");
			        }
		        }, mErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("user_id", Constants.userBean.getUser_id());
				map.put("report_id", report_id);
				return map;
			};
		};
		network(request);
	}

	private void initView4Data() {
		// Loads the report page into the WebView with report_id appended as a query parameter.
		wv_data.loadUrl("http://203.0.113.10:80/littleReport/app/tbReport/reportDetail.do?report_id=" + report_id);
		
		tv_comment.setText(bean.getComment_num());
		initZan();
		initCollect();
	}

	private void initZan() {
		// "1" shows the selected praise icon; any other value shows the white one. is_used must be
		// non-null.
		if (bean.getIs_used().equals("1")) {
			iv_zan.setImageResource(R.drawable.zan_sel);
		} else {
			iv_zan.setImageResource(R.drawable.zan_white);
		}
		tv_zan.setText(bean.getPraise_num());
	}

	private void initCollect() {
		// The same is_collection flag decides the request type in collect, so the icon and the
		// action stay in step.
		if (bean.getIs_collection().equals("1")) {
			ibtn_collect.setImageResource(R.drawable.star_no);
		} else {
			ibtn_collect.setImageResource(R.drawable.shoucang);
		}
	}

	/**
	 * Toggles the collection state of this report, then refetches the detail so the collect icon
	 * updates.
	 */
	private void collect() {
		StringRequest request = new StringRequest(Method.POST, NetField.reportCollect,
		        new Response.Listener<String>() {

			        @Override
			        public void onResponse(String response) {
				        getReportDetail();
			        }
		        }, mErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("user_id", Constants.userBean.getUser_id());
				// These values are read from bean when the request is built, which is why the
				// collect button requires a loaded bean.
				map.put("report_id", bean.getReport_id());
				map.put("industry", bean.getIndustry());
				// 类型 1：收藏 2：取消收藏
				map.put("type", bean.getIs_collection().equals("1") ? "2" : "1");
				map.put("title", bean.getTitle());
				return map;
			};
		};
		network(request);
	}
}
