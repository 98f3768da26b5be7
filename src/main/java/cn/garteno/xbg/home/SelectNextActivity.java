/*
 * Shows a paged list of ridicule entries fetched from the server, sorted by one of three tabs, and
 * opens an entry's detail screen when it is tapped. Each tab tap, pull-down and pull-up changes
 * shared state: type, isSelected and shits_pageNum. Each then calls getShitsData, whose request
 * parameters read that state. On a response, entries are appended to shitsBeans, the one list the
 * adapter shows and item clicks index. flushLLDetail keeps the tab colours and arrows in step with
 * type and isSelected.
 */
package cn.garteno.xbg.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.garteno.view.ExtraListView;
import cn.garteno.view.PullToRefreshScrollViewExtend;
import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.adapter.ShitAdapter;
import cn.garteno.xbg.bean.BaseBean;
import cn.garteno.xbg.bean.FeedBaseBean;
import cn.garteno.xbg.bean.ShitsBean;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 挑刺下一页
 */
@SetContentView(R.layout.ac_select_next)
@SuppressLint("ResourceAsColor")
public class SelectNextActivity extends ZYActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

	@FindView
	private ImageView iv_date;
	@FindView
	private ImageView iv_renqi;
	@FindView
	private ImageView iv_hot;
	@FindView
	private TextView tv_date;
	@FindView
	private TextView tv_renqi;
	@FindView
	private TextView tv_hot;
	@FindView
	private ExtraListView listview;
	@FindView
	private LinearLayout ll_main;

	/**
	 * Displays whichever list was last passed to setList; the response handler always points it
	 * back at shitsBeans.
	 */
	private ShitAdapter shitAdapter;

	/**
	 * Accumulates every page loaded for the current sort; a tab change or pull-down clears it
	 * before refetching page 1.
	 */
	ArrayList<ShitsBean> shitsBeans;
	ArrayList<ShitsBean> shitsBeansTemp;

	@FindView
	private PullToRefreshScrollViewExtend ptr_sv;
	/**
	 * Tab identifiers stored in type; both getParams and flushLLDetail switch on them.
	 */
	private static final int RENQI = 1;
	private static final int DATE = 2;
	private static final int HOT = 3;
	private boolean isShowSelect = false;
	private Integer type = RENQI;
	/**
	 * Set to true when the active tab is tapped a second time, and switched off again by the next
	 * tap; selecting a different tab resets it to false.
	 */
	private boolean isSelected = false;
	private ArrayList<ShitsBean> shitsBeansRenqi = new ArrayList<ShitsBean>();
	private ArrayList<ShitsBean> shitsBeansDate = new ArrayList<ShitsBean>();
	private ArrayList<ShitsBean> shitsBeansHot = new ArrayList<ShitsBean>();
	/**
	 * 1-based page sent as pageNum; pull-up increments it without checking pageTotal.
	 */
	private int shits_pageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		super.onCreate(savedInstanceState);
		initData();
		ptr_sv.setOnRefreshListener(this);
		initEvent();
	}

	private void initEvent() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes shitsBeans, the list the adapter was last reset to. The entry's
				// ridicule_id travels as the "id" extra, which ShitsDetailAc reads with
				// getStringExtra("id").
				startAc(new Intent(SelectNextActivity.this,ShitsDetailAc.class).putExtra("id", shitsBeans.get(position).getRidicule_id()));
			}
		});
		
	}

	private void initData() {
		shitsBeans = new ArrayList<ShitsBean>();
		shitsBeansTemp = new ArrayList<ShitsBean>();
		// Paints the default tab (RENQI, not selected) before the first request.
		flushLLDetail(type, isSelected);
		shitAdapter = new ShitAdapter(this, shitsBeans);
		listview.setAdapter(shitAdapter);
		getShitsData();
	}

	/**
	 * Toggles the ll_main panel on every call.
	 */
	public void showSelect(View view) {
		isShowSelect = !isShowSelect;
		flushll(isShowSelect);

	}

	private void getShitsData() {
		// Dismissed in both the success and error listeners, together with onRefreshComplete, so
		// neither the dialog nor the pull spinner stays up.
		pDialog.show();
		Gson gson = new Gson();
		network(new StringRequest(Request.Method.POST, "http://203.0.113.1:80/littleReport/app/ridicule/appList.do",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						pDialog.dismiss();
						ptr_sv.onRefreshComplete();
						try {
							Log.v("page", shits_pageNum + "==page");
							BaseBean<FeedBaseBean<ShitsBean>> bean = gson
									.fromJson(
											response,
											new TypeToken<BaseBean<FeedBaseBean<ShitsBean>>>() {
											}.getType());
							if (bean != null && bean.getData() != null) {
								// Empties the previous response's list object; its items were
								// already copied into shitsBeans by addAll.
								shitsBeansTemp.clear();
								shitsBeansTemp = bean.getData()
										.getRidiculeList();
								String pageTotalStr = bean.getData()
										.getPageTotal();
								// A missing or non-numeric pageTotal throws here; the catch then
								// leaves the displayed list unchanged.
								int pageTotal = Integer.parseInt(pageTotalStr);
								// Appends only when the page is within range and non-empty. With
								// pageTotal 3, a pull-up to page 4 appends nothing, and the list
								// stays as it was.
								if (shits_pageNum <= pageTotal && shitsBeansTemp.size() > 0) {
									shitsBeans.addAll(shitsBeansTemp);
								}
								// An empty first page empties the list, so an old sort's entries
								// do not linger.
								if (shits_pageNum == 1 && bean.getData().getRidiculeList().size() == 0) {
									shitsBeans.clear();
								}
								shitAdapter.setList(shitsBeans);
								shitAdapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						pDialog.dismiss();
						ptr_sv.onRefreshComplete();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("numPerPage", "10");
				map.put("pageNum", String.valueOf(shits_pageNum));
				map.put("industry", "8");
				switch (type) {
				case RENQI:
					if (isSelected) {
						map.put("order_by_find", "1");
					} else{
						map.put("order_by_find", "2");
					}
					break;
				case DATE:
					if (isSelected) {
						map.put("order_by_find", "3");
					} else{
						map.put("order_by_find", "5");
					}
					break;
				case HOT:
					if (isSelected) {
						map.put("order_by_find", "4");
					} else{
						map.put("order_by_find", "6");
					}
					break;
				default:
					break;
				}
				return map;
			}
		});

	}

	/**
	 * Compares each pair (i, j) with i before j by comment count. When i has fewer comments, it
	 * writes the pair swapped into shitsBeansRenqi at positions i and j.
	 */
	protected void selectList(ArrayList<ShitsBean> ridiculeList) {
		ShitsBean shitsBeanTemp = new ShitsBean();
		for (int i = 0; i < ridiculeList.size(); i++) {
			for (int j = i + 1; j < ridiculeList.size(); j++) {
				String strCommetnNum_i = ridiculeList.get(i).getComment_num();
				int commentNum_i = 0;
				// An empty comment_num counts as 0; any other non-numeric value makes parseInt
				// throw.
				if (!"".equals(strCommetnNum_i)) {
					commentNum_i = Integer.parseInt(strCommetnNum_i);
				}

				String strCommetnNum_j = ridiculeList.get(j).getComment_num();
				int commentNum_j = 0;
				if (!"".equals(strCommetnNum_j)) {
					commentNum_j = Integer.parseInt(strCommetnNum_j);
				}
				if (commentNum_i < commentNum_j) {
					shitsBeanTemp = ridiculeList.get(i);
					shitsBeansRenqi.set(i, ridiculeList.get(j));
					shitsBeansRenqi.set(j, shitsBeanTemp);
				}

			}
		}

	}

	private void flushll(boolean isShow) {
		if (isShow) {
			ll_main.setVisibility(View.VISIBLE);
		} else {
			ll_main.setVisibility(View.GONE);
		}
	}

	public void onClickrenqi(View view) {
		// A repeat tap on the active tab toggles the arrow direction; switching from another tab
		// starts unselected.
		if (type == RENQI) {
			isSelected = !isSelected;
		} else {
			isSelected = false;
		}
		type = RENQI;
		shits_pageNum = 1;
		shitsBeans.clear();
		flushLLDetail(RENQI, isSelected);
		// Shows shitsBeansRenqi only until getShitsData's response resets the adapter to
		// shitsBeans.
		shitAdapter.setList(shitsBeansRenqi);
		shitAdapter.notifyDataSetChanged();
		getShitsData();
	}

	public void onClickDate(View view) {
		if (type == DATE) {
			isSelected = !isSelected;
		} else {
			isSelected = false;
		}
		type = DATE;
		shits_pageNum = 1;

		flushLLDetail(DATE, isSelected);
		shitsBeans.clear();
		shitAdapter.setList(shitsBeansDate);
		shitAdapter.notifyDataSetChanged();
		getShitsData();
	}

	public void onClickHot(View view) {
		if (type == HOT) {
			isSelected = !isSelected;
		} else {
			isSelected = false;
		}
		type = HOT;
		shitsBeans.clear();
		shits_pageNum = 1;
		flushLLDetail(HOT, isSelected);

		shitAdapter.setList(shitsBeansHot);
		shitAdapter.notifyDataSetChanged();
		getShitsData();
	}

	@SuppressLint("ResourceAsColor")
	private void flushLLDetail(int type, boolean isSelect) {
		// Every tab is first reset to grey with a down arrow, so exactly one tab ends up
		// highlighted.
		tv_date.setTextColor(getResources().getColor(R.color.grey_middle));
		iv_date.setImageResource(R.drawable.arrow_grey_under);

		tv_renqi.setTextColor(getResources().getColor(R.color.grey_middle));
		iv_renqi.setImageResource(R.drawable.arrow_grey_under);

		tv_hot.setTextColor(getResources().getColor(R.color.grey_middle));
		iv_hot.setImageResource(R.drawable.arrow_grey_under);

		switch (type) {
		case RENQI:
			tv_renqi.setTextColor(getResources().getColor(R.color.red));
			if (isSelect) {
				iv_renqi.setImageResource(R.drawable.arrow_red_under);
			} else {
				iv_renqi.setImageResource(R.drawable.arrow_red_top);
			}
			break;
		case DATE:
			tv_date.setTextColor(getResources().getColor(R.color.red));
			if (isSelect) {
				iv_date.setImageResource(R.drawable.arrow_red_under);
			} else {
				iv_date.setImageResource(R.drawable.arrow_red_top);
			}
			break;
		case HOT:
			tv_hot.setTextColor(getResources().getColor(R.color.red));
			// Overwritten immediately by the branch below.
			iv_hot.setImageResource(R.drawable.arrow_red_top);
			if (isSelect) {
				iv_hot.setImageResource(R.drawable.arrow_red_under);
			} else {
				iv_hot.setImageResource(R.drawable.arrow_red_top);
			}
			break;
		default:
			break;
		}
	}

	public void finish(View view) {
		finish();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Restarts from page 1 and clears accumulated entries, so the response replaces rather
		// than appends.
		shits_pageNum = 1;
		shitsBeans.clear();
		getShitsData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Requests the next page; the response handler appends it to shitsBeans.
		shits_pageNum++;
		getShitsData();
	}

}
