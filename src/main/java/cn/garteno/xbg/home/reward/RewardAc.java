/*
 * Shows a paged list of reward themes fetched from a server, with a banner carousel, three
 * category tabs, a type popup, an order popup, a filter dialog, a keyword search box and
 * pull-to-refresh. Every way of changing what is shown writes shared fields (typeName, industry or
 * pType, OrderBy, task_name, pageNum, isClear) and then calls getRewardList. getRewardList reads
 * those fields into one query, and its response fills beans, the list that myAdapter shows. Filter
 * changes reset pageNum to 1 so the list starts over, while pull-up asks for the next page and
 * appends it. Tapping an item opens a web view with that theme's id and the current tab's
 * THEME_ID.
 */
package cn.garteno.xbg.home.reward;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.garteno.callback.SelectRewardCallBack;
import cn.garteno.person.PersonAc;
import cn.garteno.view.DialogTaskCode;
import cn.garteno.view.ExtraListView;
import cn.garteno.view.PullToRefreshScrollViewExtend;
import cn.garteno.view.RoundImageView;
import cn.garteno.xbg.MyApplication;
import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.adapter.RewardMitaRoAdapter;
import cn.garteno.xbg.bean.BannerBean;
import cn.garteno.xbg.bean.PrickBean;
import cn.garteno.xbg.bean.RewardBean;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.dialog.SelectRewardDialog;
import cn.garteno.xbg.home.GaoAc;
import cn.garteno.xbg.home.ShitsAc;
import cn.garteno.xbg.login.LoginAc;
import cn.garteno.xbg.net.base.NetField;
import cn.garteno.xbg.pop.PopListen;
import cn.garteno.xbg.pop.SimpleListPop;
import cn.garteno.xbg.slidingPlayView.AbSlidingPlayView;
import cn.garteno.xbg.util.HttpUtil;
import cn.garteno.xbg.util.PreferencesUtil;
import cn.garteno.xbg.util.Tools;
import cn.garteno.xbg.util.ZYActivityTrans;
import com.nostra13.universalimageloader.core.ImageLoader;
import cn.zy.inject.inter.SetContentView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.alibaba.fastjson.JSON;
import com.garteno.xiaobaogao.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mitaro.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
@SetContentView(R.layout.ac_reward)
public class RewardAc extends ZYActivity implements PopListen,
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, TextWatcher,
		TextView.OnEditorActionListener,PullToRefreshBase.OnRefreshListener2<ScrollView> {
	private LinearLayout top_ly;
	private LinearLayout ll_type,ll_default;
	private TextView tv_type;
	private EditText et_search;
	private ImageView iv_type,iv_default;
	private ImageView v_type,v_default;
	private RadioGroup rg_switch;
	ImageButton ibtn_cancel,ibtn_select;
	private ExtraListView lv_data;
	SimpleListPop typePop,defaultPop;
	private TextView tv_order;
	private RelativeLayout rl_person;
	private RoundImageView ibtn_person;
	private AbSlidingPlayView vp_content;
	private TextView shangye, zhengfu, dantiao;
	private SelectRewardDialog selectDialog;
	/**
	 * Sizes the tab row to a third of the screen width times 0.458, and the banner to the screen
	 * width divided by 2.5. With SCREEN_W 1080 that gives width 360, a row height of (int)164.88 =
	 * 164 and a banner height of 432. It must run after initView because it reads the layout
	 * params of rg_switch and vp_content, and the casts require those views to sit in a
	 * LinearLayout and a RelativeLayout.
	 */
	private void initRadioGroup(){
		int width = MyApplication.SCREEN_W / 3;
		int heigh = (int) (width * 0.458);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rg_switch
				.getLayoutParams();
		params.height = heigh;
		rg_switch.setLayoutParams(params);
		
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)vp_content.getLayoutParams();
		params2.height = (int) (MyApplication.SCREEN_W / 2.5);
		vp_content.setLayoutParams(params2);
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on the id of the clicked view.
		switch (v.getId()) {
		case R.id.rl_person://进入个人中心
			// The avatar area opens the personal centre when logged in and the login screen
			// otherwise, both with the same enter and exit animations.
			if(Constants.IsLogin){
				ZYActivityTrans.start(this, new Intent(this, PersonAc.class), -1, R.anim.rotate_right_in, R.anim.alpha_scale_out);
			}else{
				//进入登录界面
				ZYActivityTrans.start(this, new Intent(this, LoginAc.class), -1, R.anim.rotate_right_in, R.anim.alpha_scale_out);
			}
			
			break;
			
		case R.id.ibtn_cancel:// 取消
			et_search.setText("");
			break;
		case R.id.ibtn_select://进入筛选界面
			// The dialog gets the same type and order label lists as the popups. Its callback
			// replaces typeName, pType and OrderBy, empties beans and reloads page 1.
			selectDialog = new SelectRewardDialog(mCurActivity, list, orderList);
			selectDialog.setCallBack(new SelectRewardCallBack() {
				@Override
				public void getSelectParams(String type, int industryIndex, int orderIndex) {
					typeName = type;
					pType = industryIndex;
					// Emptying industry makes getRewardList send pType as the industry parameter.
					industry = "";
					OrderBy = orderIndex;
					pageNum = 1;
					beans.clear();
					getRewardList();
				}
			});
			break;
			
		case R.id.iv_search:// 寻人启事
			startAc(PeopleSearchAc.class);
			break;
		case R.id.rl_task_code:// 输入F码
			showTaskCodeDialog();
			break;
		case R.id.ll_type://　选择筛选的类型弹出
			// Shows the indicator under the type bar and turns its arrow up and the order arrow
			// down before the popup opens; dismiss(…, 1) undoes this.
			v_type.setVisibility(View.VISIBLE);
			drawLeft(iv_type,iv_default);
			typePop.show(v_type);
			break;
		case R.id.ll_default:// 排序方式弹出
			v_default.setVisibility(View.VISIBLE);
			drawLeft(iv_default,iv_type);
			defaultPop.show(v_default);
			break;
			
		default:
			break;
		}
	}


	private void initView() {
		vp_content = (AbSlidingPlayView) findViewById(R.id.vp_content);
		et_search = (EditText) findViewById(R.id.et_search);
		ibtn_person = (RoundImageView) findViewById(R.id.ibtn_person);
		ll_type = (LinearLayout) findViewById(R.id.ll_type);
		ibtn_select = (ImageButton) findViewById(R.id.ibtn_select);
		ibtn_select.setOnClickListener(this);
		
		iv_type = (ImageView) findViewById(R.id.iv_type);
		v_type = (ImageView) findViewById(R.id.v_type);
		
		ll_default = (LinearLayout) findViewById(R.id.ll_default);
		top_ly = (LinearLayout) findViewById(R.id.top_ly);
		
		iv_default = (ImageView) findViewById(R.id.iv_default);
		v_default = (ImageView) findViewById(R.id.v_default);
		
		
		lv_data = (ExtraListView) findViewById(R.id.lv_data);

		tv_order = (TextView) findViewById(R.id.tv_order);
		tv_type = (TextView) findViewById(R.id.tv_type);
		
		rl_person = (RelativeLayout) findViewById(R.id.rl_person);

		shangye = (TextView) findViewById(R.id.shangye);
		zhengfu = (TextView) findViewById(R.id.zhengfu);
		dantiao = (TextView) findViewById(R.id.dantiao);
		ptr_sv = (PullToRefreshScrollViewExtend)findViewById(R.id.ptr_sv);
		ptr_sv.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		ptr_sv.setOnRefreshListener(this);
		ibtn_cancel = (ImageButton) findViewById(R.id.ibtn_cancel);
		rg_switch = (RadioGroup) findViewById(R.id.rg_switch);

		et_search.setOnEditorActionListener(this);
		et_search.addTextChangedListener(this);

		rl_person.setOnClickListener(this);
		ibtn_cancel.setOnClickListener(this);
		ll_type.setOnClickListener(this);
		ll_default.setOnClickListener(this);
	}

	/**
	 * The first argument, when not null, gets the red up arrow and every remaining view gets the
	 * down arrow, so passing null resets them all.
	 */
	private void drawLeft(ImageView btn_sel, ImageView... buttons) {
		if (btn_sel != null)
			btn_sel.setImageResource(R.drawable.arrow_red_top);
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setImageResource(R.drawable.arrow_under);
		}
	}

	
	PullToRefreshScrollViewExtend ptr_sv;
	
	private ArrayList<View> rvs = new ArrayList<View>();

	ArrayList<String> list = new ArrayList<String>();
	ArrayList<String> orderList = new ArrayList<String>();
	List<PrickBean> beans = new ArrayList<PrickBean>();
	RewardMitaRoAdapter myAdapter;
	
	/**
	 * When true, the next non-empty page replaces beans instead of being appended; it drops to
	 * false after that page is added.
	 */
	private boolean isClear = true;
	
	private int numPerPage = 7;
	/**
	 * The 1-based page number sent to the server: raised by pull-up and set back to 1 by every
	 * filter change.
	 */
	private int pageNum = 1;
	String orderBy, industry = "";
	boolean flag = true;
	private String typeName = "商业潮点";
	/**
	 * 0, 1 or 2 for the three category tabs, passed to the web view together with the item id.
	 */
	private int THEME_ID = 0;
	/**
	 * Industry index from the filter dialog, sent only while industry is empty.
	 */
	private int pType;
	/**
	 * Index into orderList, sent as the orderBy query parameter.
	 */
	private int OrderBy;
	ArrayList<View> tvs = new ArrayList<View>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initView binds views before anything else uses them, and initPop
		// fills the label lists before the popups are built. The adapter is bound to beans before
		// the first getRewardList, and the tab listener is attached only after initRadioGroup.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_reward);

		initView();
		initPop();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		// Highlights the first tab, which matches the default typeName.
		swithButton(shangye);
		
		initPlayView();//获取广告的图片
		
		myAdapter = new RewardMitaRoAdapter(this);
		myAdapter.setList(beans);
		lv_data.setAdapter(myAdapter);
		getRewardList();
		initRadioGroup();
		rg_switch.setOnCheckedChangeListener(this);
		initEvent();
	}
	List<BannerBean> listBanner;
	

	/**
	 * Fetches the banner list. Only status "1" replaces listBanner and rebuilds the carousel; any
	 * other status or a JSON error leaves the carousel as it was.
	 */
	private void initPlayView() {
		listBanner = new ArrayList<BannerBean>();
		HttpUtil.get("http://203.0.113.10:80/littleReport/app/advert/list.do?type=2", new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					 if("1".equals(response.getString("status"))){
						 listBanner = JSON.parseArray(response.getString("data"), BannerBean.class);
						 Log.v("big_s",listBanner.size()+"size");
						 setBannerData();
					 }
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	

	/**
	 * Builds listBanner.size() + 2 image views, where the first and last stay blank and view i
	 * loads banner i - 1. With 3 banners there are 5 views, and views 1 to 3 show banners 0 to 2.
	 * Clearing tvs and the carousel first keeps repeated calls from stacking views.
	 */
	protected void setBannerData() {
		tvs.clear();
		vp_content.removeAllViews();
		int count = 0;
		if(listBanner.size() < 6){
			count = listBanner.size();
		}else{
			count = 5;
		}
		Log.v("count", count+"count");
		// 首尾各多加一个空白页
		for (int i = 0; i < listBanner.size() + 2; i++) {
			ImageView iv = new ImageView(mCurActivity);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			iv.setLayoutParams(layoutParams);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if(i != 0 && i != (listBanner.size()+1)){
				ImageLoader.getInstance().displayImage(listBanner.get(i-1).getImage_url(),
						iv);
			}
			
			tvs.add(iv);
			Log.v("count", count+1+"i"+i);
		}
		Log.v("count", (count+1)+"=="+tvs.size());
		vp_content.addViews(tvs);
		vp_content.startPlay();
	}


	/**
	 * The item position indexes beans directly. The banner click listener does nothing.
	 */
	private void initEvent() {
		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(RewardAc.this,WebViewActivity.class);
				intent.putExtra("id",beans.get(position).getTheme_id());
				intent.putExtra("theme_id",THEME_ID);
				startAc(intent);
			}
		});
		vp_content.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {
			
			@Override
			public void onClick(int position) {
			}
		});
	}
	

	/**
	 * A logged-out user is sent to login; otherwise the code dialog's callback passes the entered
	 * code to goToTask.
	 */
	protected void showTaskCodeDialog() {
		if(!Constants.IsLogin){
			ZYActivityTrans.start(this, new Intent(this, LoginAc.class), -1, R.anim.rotate_right_in, R.anim.alpha_scale_out);
		}else{
			new DialogTaskCode(this, new DialogTaskCode.GetInputCodeCallBack() {

				@Override
				public void setCode(String code) {
					goToTask(code);
				}
			});
		}
	}

	/**
	 * Sends the code and the logged-in user's id, so Constants.userBean must be set. The data
	 * field is parsed with Gson into a RewardBean, and if parsing fails rewardBean stays null and
	 * no screen opens. A Volley error shows a toast instead.
	 */
	protected void goToTask(String code) {
		StringRequest sr = new StringRequest(Request.Method.GET,NetField.GOTOCode_task+"?code="+code+"&user_id="+Constants.userBean.getUser_id(), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				RewardBean rewardBean = null;
				try {
					JSONObject jobj = new JSONObject(response);
					Gson gson = new Gson();
					rewardBean = gson.fromJson(jobj.getString("data"), RewardBean.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				Intent intent = new Intent(RewardAc.this,TaskDetailAc.class);
				if(rewardBean != null){
					intent.putExtra("id",rewardBean.getTask_id());
					startAc(intent);
				}
				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.v("big_s", "aaa"+error.toString());
				Toast.makeText(RewardAc.this, "没有该F码的对应任务", Toast.LENGTH_SHORT).show();
			}
		});
		// Hands the request to the network helper inherited from ZYActivity.
		network(sr);
	}


	/**
	 * The order of the labels is significant: a position in list becomes the industry code, and a
	 * position in orderList becomes OrderBy. Tags 1 and 3 tell the two popups apart in callBack
	 * and dismiss.
	 */
	private void initPop() {
		orderList.add("新鲜出炉");
		orderList.add("挣钱最多");
		orderList.add("人气最高");
		orderList.add("积分优先");
		orderList.add("离我最近");

		list.add("全部类型");
		list.add("公共服务");
		list.add("电商");
		list.add("衣");
		list.add("食");
		list.add("住");
		list.add("行");
		list.add("玩");
		list.add("其他");

		typePop = new SimpleListPop(this, 1, list, this, false);
		
		defaultPop = new SimpleListPop(this, 3, orderList, this, false);
	}

	@Override
	public void callBack(int position, int tag) {
		switch (tag) {
		case 1:
			pType = 0;
			if(position == 0){
				industry = "";
			}else if(position != list.size() - 1){
				industry = String.valueOf(position);
			}else if(position == list.size() - 1){
				industry = "0";
			}
			tv_type.setText(list.get(position));
			break;
		case 3:
			tv_order.setText(orderList.get(position));
			orderBy = String.valueOf(position);
			// OrderBy keeps the raw index for the query, while orderBy holds the same index as a
			// string, or "" for position 0.
			OrderBy = position;
			if(position == 0)
				orderBy = "";
			break;

		default:
			break;
		}
		System.out.println("industry=========="+industry);
		// beans is not cleared here, so the old items stay visible until the new first page
		// replaces them.
		isClear = true;
		pageNum = 1;
		getRewardList();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 交完样本后 UploadAc 选的标签
		if (Constants.ids != 0) {
			rg_switch.check(Constants.ids);
			Constants.ids = 0;
		}
		if (Constants.IsLogin) {
			String image = "";
			if(Constants.isThridLogin){
				image = PreferencesUtil.getImage(this);
			}else{
				image = Constants.userBean.getIcon();
			}
			ImageLoader.getInstance().displayImage(image, ibtn_person);
		}else{
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.person, ibtn_person);
		}
	}

	private boolean isExit;// 两秒内再次按返回键才退出

	@Override
	public void onBackPressed() {
		if (!isExit) {
			isExit = true;
			Tools.showToast(this, "再按一次退出小报告");
			Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			};
			timer.schedule(task, 2000);
		} else {
			MyApplication.getInstance().exit(0);
		}
	}

	@Override
	public void dismiss(int position, int tag) {
		switch (tag) {
		case 1:
			v_type.setVisibility(View.INVISIBLE);
			ll_type.setBackgroundResource(R.color.white);
			drawLeft(null,iv_default,iv_type);
			break;
			
		case 3:
			v_default.setVisibility(View.INVISIBLE);
			ll_default.setBackgroundResource(R.color.white);
			drawLeft(null,iv_default,iv_type);
			break;

		default:
			break;
		}
	}
	
	
	
	/**
	 * Shows pDialog, and both the success and the failure path dismiss it and end the refresh
	 * animation. The query uses a fixed page size of 10. With the defaults it sends
	 * theme_name=商业潮点, industry=0, task_name=, orderBy=0 and pageNum=1.
	 */
	private void getRewardList() {
		pDialog.show();
		HttpUtil.get("http://203.0.113.10:80/littleReport/app/theme/appList.do?theme_name=" + typeName + "&industry="
						+ (industry.length() > 0 ? industry : pType) + "&task_name=" + task_name + "&orderBy=" + OrderBy
						+ "&pageNum=" + pageNum + "&numPerPage=" + 10, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							pDialog.dismiss();
							ptr_sv.onRefreshComplete();
							if ("1".equals(response.getString("status"))) {
								Log.i("resonse", response.toString());
								List<PrickBean> beansTemp = JSON.parseArray(
												response.getJSONObject("data").getString("themeList"),
												PrickBean.class);
								int pageTotal= response.getJSONObject("data").getInt("pageTotal");
								// Past the last page the list stays untouched and pageNum steps
								// back: with pageTotal 3, a pull-up to page 4 returns pageNum to
								// 3, so the next pull-up asks for page 4 again.
								if(pageNum <= pageTotal){
									if (beansTemp != null
											&& beansTemp.size() > 0) {
										// An empty page leaves both beans and isClear unchanged.
										if (isClear) {
											beans.clear();
											isClear = false;
										}
										beans.addAll(beansTemp);
										myAdapter.setList(beans);
										myAdapter.notifyDataSetChanged();
									}
								}else{
									// 已超过最后一页，页码退回
									pageNum = pageNum - 1;									
								}
								
							}
							

						} catch (Exception e) {
							// Any parse error is only logged; the dialog was already dismissed at
							// the top of the try.
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						pDialog.dismiss();
						ptr_sv.onRefreshComplete();
						pDialog.dismiss();
					}
				});
	}
	
	/**
	 * The search keyword: set by the search action and cleared when the box is emptied.
	 */
	String task_name = "";
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The IME search action and Enter are both accepted. The method always returns true, so the
		// editor event is consumed either way.
		if ((actionId == EditorInfo.IME_ACTION_SEARCH)
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			// Runs the same full page-1 reload as pulling down.
			task_name = v.getText().toString();
			onPullDownToRefresh(ptr_sv);
		}

		return true;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
	@Override
	public void afterTextChanged(Editable s) {
		if (et_search.length() > 0) {
			ibtn_cancel.setVisibility(View.VISIBLE);
		} else {
			ibtn_cancel.setVisibility(View.GONE);
		}
		if (et_search.length() == 0) {
			task_name = "";
			industry ="";
			orderBy = "";
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rbtn_see:// 跳转到ShitsAc页面
			startActivity(new Intent(RewardAc.this, ShitsAc.class));
			overridePendingTransition(0, 0);
			break;
		case R.id.rbtn_gao:// 跳转到GaoAc页面
			startActivity(new Intent(RewardAc.this, GaoAc.class));
			overridePendingTransition(0, 0);
			break;
		default:
			break;
		}
		rg_switch.check(R.id.rbtn_reward);
	}
	
	/**
	 * Each of the three tab handlers sets typeName and THEME_ID, highlights its tab, empties beans
	 * and reloads page 1; this one uses THEME_ID 0.
	 */
	public void onClickShangYe(View view) {
		typeName = "商业潮点";
		THEME_ID = 0;
		swithButton(shangye);
		isClear = true;
		pageNum = 1;
		beans.clear();
		getRewardList();
	}

	/**
	 * Second tab, THEME_ID 1.
	 */
	public void onClickZhengFu(View view) {
		typeName = "政府炒点";
		swithButton(zhengfu);
		isClear = true;
		THEME_ID = 1;
		pageNum = 1;
		beans.clear();
		getRewardList();
	}

	/**
	 * Third tab, THEME_ID 2.
	 */
	public void onClickDanTiao(View view) {
		typeName = "蛋挑槽点";
		THEME_ID = 2;
		swithButton(dantiao);
		isClear = true;
		pageNum = 1;
		beans.clear();
		getRewardList();
	}

	public void swithButton(TextView view) {
		// setCompoundDrawables draws a drawable with the bounds it already has, so the bounds are
		// set here to the drawable's minimum size.
		Drawable juxing = getResources().getDrawable(R.drawable.juxing);
		juxing.setBounds(0, 0, juxing.getMinimumWidth(),
				juxing.getMinimumHeight());
		
		// All three tabs are reset to white text with no drawable, then only the chosen tab gets
		// the bottom bar and the orange text.
		shangye.setCompoundDrawables(null, null, null, null);
		shangye.setTextColor(getResources().getColor(R.color.white));
		
		zhengfu.setCompoundDrawables(null, null, null, null);
		zhengfu.setTextColor(getResources().getColor(R.color.white));
		
		dantiao.setCompoundDrawables(null, null, null, null);
		dantiao.setTextColor(getResources().getColor(R.color.white));
		
		view.setCompoundDrawables(null, null, null, juxing);
		view.setTextColor(getResources().getColor(R.color.new_bg_orange));
	}


	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		isClear = true;
		pageNum = 1;
		beans.clear();
		getRewardList();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		pageNum = pageNum + 1;
		getRewardList();
	}
	
}
