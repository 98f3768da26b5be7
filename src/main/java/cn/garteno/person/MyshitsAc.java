/*
 * Lists the current user's own posts page by page inside a pull-to-refresh scroll view, and each
 * row can be swiped to reveal a delete button. getShitsData posts the paging values and user id,
 * appends the returned ridiculeList to the list shared with shitAdapter, and stores pageTotal.
 * Pull-down resets to page 1 and sets isClear so that the next non-empty response replaces the
 * list. Pull-up advances the page only while more pages remain. Deleting a row sends its id to the
 * server and removes the row locally once the server responds; tapping a row opens its detail
 * screen.
 */
package cn.garteno.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.garteno.SwipeMenuListView.SwipeMenu;
import cn.garteno.SwipeMenuListView.SwipeMenuCreator;
import cn.garteno.SwipeMenuListView.SwipeMenuItem;
import cn.garteno.SwipeMenuListView.SwipeMenuListView;
import cn.garteno.view.PullToRefreshScrollViewExtend;
import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.adapter.ShitAdapter;
import cn.garteno.xbg.bean.MyShits;
import cn.garteno.xbg.bean.ShitsBean;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.home.ShitsDetailAc;
import cn.garteno.xbg.net.base.NetField;
import cn.garteno.xbg.util.JsonUtil;
import cn.garteno.xbg.util.Tools;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的挑刺
 *
 */
@SetContentView(R.layout.fragment_myshits)
public class MyshitsAc extends ZYActivity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ScrollView> {
	@FindView
	private TextView tv_title;
	@FindView
	private PullToRefreshScrollViewExtend prv;
	@FindView
	private SwipeMenuListView swipeMenuListView1;
	ShitAdapter shitAdapter;
	Gson gson = new Gson();
	MyShits myshits;
	/**
	 * Passed to shitAdapter when it is created; positions in this list serve as row positions for
	 * both clicks and deletes.
	 */
	ArrayList<ShitsBean> list = new ArrayList<ShitsBean>();

	/**
	 * Set by pull-down so that the next non-empty page replaces the list instead of being appended
	 * to it; cleared again once that replacement is done.
	 */
	boolean isClear = false;
	// 每页条数
	int numPerPage = 7;
	// 当前显示页数
	int shits_pageNum = 1;
	// 总页数
	String pageTotal = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initview();
		shitAdapter = new ShitAdapter(this, list);
		swipeMenuListView1.setAdapter(shitAdapter);

		// BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
		// page.
		prv.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置监听
		prv.setOnRefreshListener(this);
		getShitsData();
	}

	private void getShitsData() {
		if (!pDialog.isShowing()) {
			pDialog.show();
		}
		StringRequest requestweb = new StringRequest(Request.Method.POST,
				NetField.appList,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Stops the refresh indicator before parsing begins, so it also stops when
						// parsing throws.
						prv.onRefreshComplete();
						pDialog.dismiss();
						try {
							JSONObject json = new JSONObject(response);
							System.out.println("data======" + json);

							String data_str = json.getString("data");
							// Kept as a string; onPullUpToRefresh parses it to decide whether
							// another page exists.
							pageTotal = JsonUtil.getString(data_str, "pageTotal");
							
							myshits = JsonUtil.getModle(data_str,
									MyShits.class);

							Type listType = new TypeToken<LinkedList<ShitsBean>>() {
							}.getType();
							Gson gson = new Gson();
							String str = JsonUtil.getString(data_str, "ridiculeList");
							LinkedList<ShitsBean> list_data = gson.fromJson(str,
									listType);
							// An empty page changes nothing, so a pull-down that returns no rows
							// keeps the old rows and leaves isClear set until a later non-empty
							// response arrives.
							if (list_data.size() > 0) {
								if (isClear) {
									list.clear();
									isClear = false;
								}
								Iterator<ShitsBean> iterator = list_data.iterator();
								while (iterator.hasNext()) {
									ShitsBean shitsbean = iterator.next();
									list.add(shitsbean);
								}
								shitAdapter.notifyDataSetChanged();
								if (list.size() == 0) {
									prv.setVisibility(View.GONE);
								} else {
									prv.setVisibility(View.VISIBLE);
								}
							}
						} catch (Exception e) {
							// Malformed JSON or a missing key lands here, and the list keeps its
							// previous contents.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// The list and the page number are left as they were.
						pDialog.dismiss();
						prv.onRefreshComplete();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("numPerPage", String.valueOf(numPerPage));
				map.put("pageNum", String.valueOf(shits_pageNum));
				// Requires Constants.userBean to be set.
				map.put("create_by", Constants.userBean.getUser_id());
				return map;
			}
		};
		network(requestweb);
	}

	private void initview() {
		tv_title.setText("我的挑刺");
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				// Only one item is added, so the click listener only ever sees index 0.
				SwipeMenuItem deleteMenu = new SwipeMenuItem(MyshitsAc.this);
				deleteMenu.setBackground(getResources().getDrawable(
						R.drawable.iv_delete_right));
				deleteMenu.setWidth(getResources().getDimensionPixelOffset(
						R.dimen.dim250));
				menu.addMenuItem(deleteMenu);
			}
		};
		// set creator
		swipeMenuListView1.setMenuCreator(creator);
		swipeMenuListView1
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						switch (index) {
						case 0:
							deleteShits(position);
							break;
						}
					}
				});

		swipeMenuListView1.setOnItemClickListener(this);
	}

	/**
	 * 删除挑刺
	 * 
	 * @param position
	 */
	protected void deleteShits(final int position) {
		// position is captured both to build the request and to remove the row when the response
		// arrives, so it assumes the list does not change in between.
		if (!pDialog.isShowing()) {
			pDialog.show();
		}
		StringRequest requestweb = new StringRequest(Request.Method.POST,
				"http://203.0.113.10:80/littleReport/app/ridicule/deleteRidicule.do",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						pDialog.dismiss();
						// The row is removed on any successful HTTP response, without reading the
						// response body.
						list.remove(position);
						shitAdapter.setList(list);
						shitAdapter.notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						pDialog.dismiss();
						prv.onRefreshComplete();
						showToast("删除失败");
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// The id is read from the row at that position when the request is sent.
				map.put("ridicule_id", list.get(position).getRidicule_id());
				// user_id is left out when no user is loaded.
				if (Constants.userBean != null)
					map.put("user_id", Constants.userBean.getUser_id());
				return map;
			}
		};
		network(requestweb);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent i = new Intent(this, ShitsDetailAc.class);
		// The detail screen receives the row's ridicule_id under the "id" key.
		i.putExtra("id", list.get(position).getRidicule_id());
		startAc(i);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Restarts at page 1 with isClear set, so the fresh first page replaces what is shown.
		isClear = true;
		shits_pageNum = 1;
		getShitsData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Asks for the next page only when pageTotal is known and larger than the current page.
		// With pageTotal "3" and page 2 it loads page 3; at page 3 it stops.
		if (!Tools.isNull(pageTotal) && Integer.parseInt(pageTotal) > shits_pageNum) {
			shits_pageNum++;
			getShitsData();
		}
		// Called straight away so the pull-up indicator closes even when no request is made; a
		// sent request calls it again in its callbacks.
		prv.onRefreshComplete();
	}
}
