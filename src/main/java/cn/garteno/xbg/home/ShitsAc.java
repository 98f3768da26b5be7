/*
 * Home screen that lists complaints from the server in pages of ten. Pulling down reloads page
 * one, and pulling up requests the next page. pageNum is the shared cursor: the refresh callbacks
 * change it, getParams reads it when the request is sent, and the response handler either replaces
 * or appends to the list, stepping pageNum back when the server has no such page. onResume
 * resubmits any report saved offline and refreshes the avatar. The gao and reward tabs open their
 * screens and then snap back to the see tab.
 */
package cn.garteno.xbg.home;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.garteno.person.PersonAc;
import cn.garteno.view.ExtraListView;
import cn.garteno.view.PullToRefreshScrollViewExtend;
import cn.garteno.view.RoundImageView;
import cn.garteno.xbg.MyApplication;
import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.adapter.ShitAdapter;
import cn.garteno.xbg.bean.BaseBean;
import cn.garteno.xbg.bean.FeedBaseBean;
import cn.garteno.xbg.bean.ShitsBean;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.home.reward.RewardAc;
import cn.garteno.xbg.login.LoginAc;
import cn.garteno.xbg.net.NetFile;
import cn.garteno.xbg.util.PreferencesUtil;
import cn.garteno.xbg.util.Tools;
import cn.garteno.xbg.util.ZYActivityTrans;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garteno.xiaobaogao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.tauth.Tencent;

/**
 * 首页（看吐槽）：启动时先显示一次引导页，列出大家的吐槽，底部切换到打小报告和悬赏
 */
@SetContentView(R.layout.ac_shits)
public class ShitsAc extends ZYActivity implements RadioGroup.OnCheckedChangeListener,
		PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener {

	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

	/** QQ 登录用 */
	public static Tencent mTencent;
	/** 本进程是否已显示过引导页 */
	private static boolean guideShown;

	@FindView
	private RadioGroup rg_switch;
	@FindView
	private RelativeLayout rl_person;
	@FindView
	private RoundImageView ibtn_person;
	@FindView
	private RelativeLayout rl_shits;
	@FindView
	private PullToRefreshScrollViewExtend ptr_sv;
	@FindView
	private ExtraListView listview;

	private ArrayList<ShitsBean> list = new ArrayList<ShitsBean>();
	private ShitAdapter shitAdapter;
	private int pageNum = 1;
	private boolean isExit;

	/**
	 * Reports whether a QQ session is valid and has an open id. Without a Tencent instance it
	 * returns false silently; otherwise a failed check also shows a toast.
	 */
	public static boolean ready(Context context) {
		if (mTencent == null) {
			return false;
		}
		boolean ready = mTencent.isSessionValid() && mTencent.getQQToken().getOpenId() != null;
		if (!ready) {
			Tools.showToast(context, "QQ 登录已失效，请重新登录");
		}
		return ready;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mTencent and guideShown are static, so after the first onCreate in a process neither
		// step runs again, even when this activity is recreated.
		if (mTencent == null) {
			mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
		}
		if (!guideShown) {
			guideShown = true;
			startActivity(new Intent(this, GuideAc.class));
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rg_switch.getLayoutParams();
		// The tab bar height is 0.458 of a third of the screen width. For a width of 1080 this is
		// 360 * 0.458 = 164.88, truncated to 164.
		params.height = (int) (MyApplication.SCREEN_W / 3 * 0.458);
		rg_switch.setLayoutParams(params);
		rg_switch.setOnCheckedChangeListener(this);
		rl_person.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The personal page opens when the user is logged in; otherwise the login screen
				// opens.
				Intent intent = new Intent(ShitsAc.this, Constants.IsLogin ? PersonAc.class : LoginAc.class);
				ZYActivityTrans.start(ShitsAc.this, intent, -1, R.anim.rotate_right_in, R.anim.alpha_scale_out);
			}
		});
		rl_shits.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startAc(SelectNextActivity.class);
			}
		});
		shitAdapter = new ShitAdapter(this, list);
		listview.setAdapter(shitAdapter);
		listview.setOnItemClickListener(this);
		ptr_sv.setMode(PullToRefreshBase.Mode.BOTH);
		ptr_sv.setOnRefreshListener(this);
		getShitsData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so a report saved while offline is sent the next time this
		// screen resumes with both a login and a network.
		sendDraft();
		if (Constants.IsLogin) {
			ImageLoader.getInstance().displayImage(
					Constants.isThridLogin ? PreferencesUtil.getImage(this) : Constants.userBean.getIcon(), ibtn_person);
		} else {
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.person, ibtn_person);
		}
	}

	/** 离线时存下的报告正在提交 */
	private static boolean sendingDraft;

	/**
	 * 网络好了就提交离线时存下的报告（GaoAc 存的草稿），成功后清掉草稿
	 */
	private void sendDraft() {
		// The send is skipped when one is already in flight, when the user is logged out, when
		// there is no network, or when no brand is saved.
		if (sendingDraft || !Constants.IsLogin || !Tools.isNetworkConnected(this)
				|| PreferencesUtil.getBrand(this).length() == 0) {
			return;
		}
		ArrayList<String> pictures = new ArrayList<String>();
		// The saved picture list is comma-separated. Paths whose file is missing are dropped, and
		// the upload goes ahead with the rest.
		for (String path : PreferencesUtil.getList(this).split(",")) {
			if (new File(path).isFile()) {
				pictures.add(path);
			}
		}
		// sendingDraft is static and is cleared only in the callback below, so later resumes start
		// no second send while one is pending.
		sendingDraft = true;
		NetFile.getInstance().saveShits(new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				sendingDraft = false;
				// A what value of 1 clears the saved report and reloads the list. Any other value
				// keeps the report for the next resume.
				if (msg.what == 1) {
					PreferencesUtil.clearGaoData(ShitsAc.this);
					getShitsData();
				}
				return true;
			}
		}), PreferencesUtil.getIndustry(this), PreferencesUtil.getBrand(this), PreferencesUtil.getAddress(this),
				PreferencesUtil.getAngry_level(this), PreferencesUtil.getContent(this), pictures);
	}

	/**
	 * 吐槽列表，一页 10 条
	 */
	private void getShitsData() {
		network(new StringRequest(Request.Method.POST, "http://203.0.113.1:80/littleReport/app/ridicule/list.do",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// This is called first so that the pull indicator stops even when the
						// response holds no data.
						ptr_sv.onRefreshComplete();
						BaseBean<FeedBaseBean<ShitsBean>> bean = new Gson().fromJson(response,
								new TypeToken<BaseBean<FeedBaseBean<ShitsBean>>>() {
								}.getType());
						if (bean == null || bean.getData() == null) {
							return;
						}
						if (pageNum == 1) {
							list.clear();
						}
						// Past the last page nothing is added and pageNum steps back. For example,
						// with pageTotal 3, a pull-up to page 4 adds nothing and returns pageNum
						// to 3.
						if (pageNum <= Integer.parseInt(bean.getData().getPageTotal())) {
							list.addAll(bean.getData().getRidiculeList());
						} else {
							pageNum--;
						}
						shitAdapter.setList(list);
						shitAdapter.notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ptr_sv.onRefreshComplete();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("numPerPage", "10");
				map.put("pageNum", String.valueOf(pageNum));
				if (Constants.IsLogin) {
					map.put("user_id", Constants.userBean.getUser_id());
				}
				return map;
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		pageNum = 1;
		getShitsData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		pageNum++;
		getShitsData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startAc(new Intent(this, ShitsDetailAc.class).putExtra("id", list.get(position).getRidicule_id()));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rbtn_gao:
			startActivity(new Intent(this, GaoAc.class));
			overridePendingTransition(0, 0);
			break;
		case R.id.rbtn_reward:
			startActivity(new Intent(this, RewardAc.class));
			overridePendingTransition(0, 0);
			break;
		}
		// Re-checking rbtn_see keeps the see tab selected after a switch. That call fires this
		// listener again with rbtn_see, which matches no case.
		rg_switch.check(R.id.rbtn_see);
	}

	@Override
	public void onBackPressed() {
		// The first back press sets isExit for two seconds, and a second press within that window
		// exits the app. The timer clears the flag on its own thread.
		if (!isExit) {
			isExit = true;
			Tools.showToast(this, "再按一次退出小报告");
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			MyApplication.getInstance().exit(0);
		}
	}
}
