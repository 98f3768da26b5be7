/*
 * Shows one ridicule entry, using the id passed in the "id" extra, and lets the user like it,
 * share it or open its comments. onCreate sets up the image grid and comment list, then posts
 * findOne.do. That response fills detailBean and the comment list. Each like or unlike request is
 * followed by another getShitsDetail call. The isZan flag makes those later responses refresh only
 * the like icon and count through initZan, instead of rebuilding the whole view. Tapping an image
 * opens a full-screen viewer with every picture URL.
 */
package cn.garteno.xbg.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garteno.view.ExtraGridView;
import cn.garteno.view.ExtraListView;
import cn.garteno.view.RoundImageView;
import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.adapter.ImgAdapter;
import cn.garteno.xbg.adapter.ShitFeedBackAdapter;
import cn.garteno.xbg.bean.BaseBean;
import cn.garteno.xbg.bean.ShitBackBean;
import cn.garteno.xbg.bean.ShitsBean;
import cn.garteno.xbg.bean.ShitsDetailBean;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.pop.ShareAc;
import cn.garteno.xbg.util.Tools;
import cn.garteno.xbg.util.ZYActivityTrans;
import com.nostra13.universalimageloader.core.ImageLoader;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.garteno.xiaobaogao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@SetContentView(R.layout.ac_shits_detail)
public class ShitsDetailAc extends ZYActivity implements
		android.widget.AdapterView.OnItemClickListener {

	@FindView
	private ExtraGridView gv_img;
	/** 投诉商家 */
	@FindView
	private TextView tv_shop_name;
	@FindView
	private ImageView iv_level;
	@FindView
	private ImageView iv_zan;
	@FindView
	private RoundImageView iv_head;
	@FindView
	private TextView tv_name;
	@FindView
	private TextView tv_date;
	@FindView
	private TextView tv_title;
	/** 点赞数 */
	@FindView
	private TextView tv_zan;
	/** 详情 */
	@FindView
	private TextView tv_content;
	/** 评论数量 */
	@FindView
	private TextView tv_comment;
	/** 地址 */
	@FindView
	private TextView tv_address;
	@FindView
	private ImageView icon_one, icon_two, icon_three, icon_four;

	@FindView
	private ImageButton ibtn_share, ibtn_back;

	@FindView
	private LinearLayout ll_zan, ll_comment, ll_dian;
	@FindView
	private TextView tv_tishi;

	/**
	 * Picture URLs split from ridicule_picture; it feeds both imgAdapter and the full-screen
	 * viewer.
	 */
	ArrayList<String> list = new ArrayList<String>();
	ArrayList<ShitBackBean> sList = new ArrayList<ShitBackBean>();

	@FindView
	private ExtraListView lv_comment;

	String ridicule_id;// 详情id
	ImgAdapter imgAdapter;

	ShitFeedBackAdapter myAdapter;

	/**
	 * Null until the first detail response arrives; the like and share handlers do nothing while
	 * it is null.
	 */
	ShitsBean detailBean;// 详情

	/**
	 * Set to true on the first like tap and never reset in this class.
	 */
	boolean isZan;// 是否点赞操作

	@Override
	public void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finishAc();
			break;
		case R.id.ll_zan:
			if (jdugeLogin()) {
				isZan = true;
				if (detailBean != null) {
					// Ignores taps while pDialog is up, which addPraise and cancelPraise show
					// until the follow-up detail response dismisses it.
					if (!pDialog.isShowing()) {
						// An is_used of "0" adds a like; any other value cancels it.
						if (detailBean.getIs_used().equals("0")) {
							addPraise();
						} else {
							cancelPraise();
						}
					}
				}
			}
			break;
		case R.id.ibtn_share:
			if (detailBean != null) {
				Intent share = new Intent(this, ShareAc.class);
				share.putExtra("title", "“" + detailBean.getBrand() + "”竟然这样?!请示围观!");
				share.putExtra("content", "来小报告，看别人背后打的小报告");
				share.putExtra("url", "http://203.0.113.1:80/littleReport/app/ridicule/shareView.do?id="
						+ ridicule_id);
				// The share payload uses the entry's brand in the title and builds the share URL
				// from ridicule_id; action 3 and the push-bottom animations are passed to ShareAc.
				share.putExtra("action", 3);
				ZYActivityTrans.start(this, share, ZYActivityTrans.NO_REQUEST,
						R.anim.push_bottom_in, R.anim.push_bottom_out);
			}
			break;
		case R.id.ll_comment:

			if (jdugeLogin()) {
				Intent intent = new Intent(this, CommentListAc.class);
				// Type 0 and the entry id identify the comment thread for CommentListAc.
				intent.putExtra("type", 0);
				intent.putExtra("id", ridicule_id);
				startAc(intent);
			}
			break;
		}
	}

	private void getShitsDetail() {
		network(new StringRequest(Request.Method.POST, "http://203.0.113.1:80/littleReport/app/ridicule/findOne.do",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						pDialog.dismiss();
						Gson gson = new Gson();
						try {
							BaseBean<ShitsDetailBean> bean = gson
									.fromJson(
											response,
											new TypeToken<BaseBean<ShitsDetailBean>>() {
											}.getType());
							if (bean != null && bean.getData() != null) {
								detailBean = bean.getData().getRidicule();
								if (bean.getData().getList() != null) {
									// Replaces the comment list with the server's; when the server
									// sends no list, the previous one is kept.
									sList.clear();
									sList.addAll(bean.getData().getList());
									myAdapter.setList(sList);
								}
								// The hint is only hidden here, never shown again.
								if (sList.size() > 0) {
									tv_tishi.setVisibility(View.GONE);
								}
								if (!isZan) {
									initViewForData();
								} else {
									initZan();
								}
							}
							// A status of 0 shows the server message as a toast, even when data
							// was also returned.
							if (bean.getStatus() == 0) {
								showToast(bean.getMsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}, mErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// user_id is sent only when logged in.
				if (Constants.IsLogin) {
					map.put("user_id", Constants.userBean.getUser_id());
				}
				map.put("ridicule_id", ridicule_id);
				return map;
			}
		});
	}

	/** 点赞 */
	private void addPraise() {
		pDialog.show();
		network(new StringRequest(Request.Method.POST, "http://203.0.113.1:80/littleReport/app/ridicule/addPraise.do",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						getShitsDetail();
						// The analytics event is sent after the refetch is queued.
						MobclickAgent.onEvent(ShitsDetailAc.this, "RidiculePraiseNumber");
					}

				}, mErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("user_id", Constants.userBean.getUser_id());
				map.put("ridicule_id", ridicule_id);
				return map;
			}
		});
	}

	/** 取消点赞 */
	private void cancelPraise() {
		pDialog.show();
		network(new StringRequest(Request.Method.POST, "http://203.0.113.1:80/littleReport/app/user/cancelPraise.do",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						getShitsDetail();
					}

				}, mErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("user_id", Constants.userBean.getUser_id());
				// Unlike goes to a different endpoint from like: it sends target_type "1" and
				// target_id in place of ridicule_id.
				map.put("target_type", "1");
				map.put("target_id", ridicule_id);
				return map;
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			tv_title.setText("挑刺详情");
			ridicule_id = getIntent().getStringExtra("id");
			imgAdapter = new ImgAdapter(this);
			gv_img.setAdapter(imgAdapter);
			gv_img.setOnItemClickListener(this);
			myAdapter = new ShitFeedBackAdapter(this);
			lv_comment.setAdapter(myAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		getShitsDetail();
	}

	private void initViewForData() {
		list.clear();
		// Comma-separated URLs; for example "a.jpg,b.jpg" yields two grid entries. The list stays
		// empty when Tools.isNull returns true.
		if (!Tools.isNull(detailBean.getRidicule_picture())) {
			list.addAll(Arrays.asList(detailBean.getRidicule_picture().split(
					",")));
		}
		imgAdapter.setList(list);

		tv_address.setText(detailBean.getAddress());
		tv_comment.setText(detailBean.getComment_num());
		tv_content.setText(Html.fromHtml(detailBean.getContent()));
		tv_date.setText(detailBean.getCreate_time());
		tv_name.setText(detailBean.getUser_name());
		tv_shop_name.setText(detailBean.getBrand());

		String angry_level = detailBean.getAngry_level();

		ImageLoader.getInstance().displayImage(detailBean.getUser_icon(),
				iv_head);
		if (!Tools.isNull(angry_level)) {
			// A non-numeric angry_level throws here, and the exception is caught by the caller's
			// catch in the response handler.
			swiftImage(Integer.parseInt(angry_level));
		}
		// 判断是否有赞
		initZan();
		String level = detailBean.getLevel();
		if (level != null) {
			Integer id = Tools.getLevel(this, level);
			if (id != null) {
				// The drawable is looked up by name, so a level id of 3 resolves "level3".
				iv_level.setImageResource(Tools.getIdForName(this, "level" + id,
						"drawable"));
			}
		}
	}

	/**
	 * Only keys 0, 2, 4 and 5 light an icon, each lighting just one; any other value leaves all
	 * four as the layout set them.
	 */
	public void swiftImage(int key) {
		switch (key) {
		case 0:
			icon_one.setImageResource(R.drawable.one_on);
			break;
		case 4:
			icon_three.setImageResource(R.drawable.three_on);
			break;
		case 5:
			icon_four.setImageResource(R.drawable.four_on);
			break;
		case 2:
			icon_two.setImageResource(R.drawable.two_on);
			break;
		}
	}

	/**
	 * 点赞图标
	 * */
	private void initZan() {
		// An is_used of "1" selects the liked icon, and any other value the unliked one; the count
		// always comes from praise_num.
		if (detailBean.getIs_used().equals("1")) {
			iv_zan.setImageResource(R.drawable.zan_whit);
		} else {
			iv_zan.setImageResource(R.drawable.zan_white);
		}
		tv_zan.setText(detailBean.getPraise_num());
	}

	/**
	 * 查看大图
	 * */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(ShitsDetailAc.this, ImageDetailsActivity.class);
		// Passes every URL in list, not just the tapped one, together with the tapped position so
		// the viewer can open at that image.
		String[] strings = new String[list.size()];
		list.toArray(strings);
		intent.putExtra("imageUrls", strings);
		intent.putExtra("imagePosition", position);
		startAc(intent);
	}

}
