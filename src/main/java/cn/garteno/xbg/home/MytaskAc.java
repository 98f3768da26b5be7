/*
 * Lists the logged-in user's tasks, seven per page, in a pull-to-refresh list. Each resume and
 * each pull-down reloads from page 1 with clearing, so returning from task details shows fresh
 * data. A pull-up requests the next page and appends it. Responses are parsed with Gson into
 * beans, which the adapter displays and item taps index, allowing for the header row.
 */
package cn.garteno.xbg.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.garteno.callback.Mycollect;
import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.adapter.MyTaskAdapter;
import cn.garteno.xbg.bean.BaseBean;
import cn.garteno.xbg.bean.FeedBaseBean;
import cn.garteno.xbg.bean.RewardBean;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.home.reward.TaskDetailAc;
import cn.garteno.xbg.net.base.NetField;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.garteno.xiaobaogao.R;
import com.garteno.xiaobaogao.SampleAc;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SetContentView(R.layout.fragment_mytask)
public class MytaskAc extends ZYActivity implements Mycollect, AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {

	@FindView
	private PullToRefreshListView mytasklist;
    MyTaskAdapter myAdapter;
    @FindView
	private TextView tv_title;
    
    /**
     * When set, the next successful response empties beans before appending and then resets the
     * flag.
     */
    boolean isClear = false;// 是否清空
	ArrayList<RewardBean> beans = new ArrayList<RewardBean>();
	int numPerPage = 7;
	/**
	 * A 1-based page number, read when the request parameters are built.
	 */
	int pageNum = 1;

	/**
	 * No fetch here: onResume runs right after onCreate and loads the first page.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    tv_title.setText("我的任务");
	    myAdapter = new MyTaskAdapter(this);
	    mytasklist.setAdapter(myAdapter);
	    mytasklist.setOnItemClickListener(this);
	    mytasklist.setOnRefreshListener(this);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		
		isClear =true;
		pageNum = 1;
		getMyTask();
	}
	@Override
	public void mycollect(int id) {
	    // The id argument is ignored; this always opens SampleAc.
	    startAc(SampleAc.class);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 列表带刷新头部，下标减一
			Intent intent = new Intent(this, TaskDetailAc.class);
			// Visible position 1 is index 0 because the refresh header takes position 0.
			intent.putExtra("id", beans.get(position-1).getTask_id());// 任务ID
			startAc(intent);

	}
	private void getMyTask() {
		if (!pDialog.isShowing()) {
			pDialog.show();
		}
		StringRequest request = new StringRequest(Method.POST, NetField.myTask,
		        new Response.Listener<String>() {

			        @Override
			        public void onResponse(String response) {
				        pDialog.dismiss();
				        mytasklist.onRefreshComplete();
				        Gson gson = new Gson();
				        try {
					        BaseBean<FeedBaseBean<RewardBean>> bean = gson.fromJson(response,
					                new TypeToken<BaseBean<FeedBaseBean<RewardBean>>>() {
					                }.getType());
					        // There is no check against a page total, so a page beyond the last
					        // simply appends whatever list the server returns.
					        if (bean != null && bean.getData() != null && bean.getData().getList() != null) {
						        if (isClear) {
							        beans.clear();
							        isClear = false;
						        }
						        beans.addAll(bean.getData().getList());
						        myAdapter.setList(beans);
					        }

				        } catch (Exception e) {
					        e.printStackTrace();
				        }
			        }
		        }, new Response.ErrorListener() {

			        @Override
			        public void onErrorResponse(VolleyError error) {
				        pDialog.dismiss();
				        mytasklist.onRefreshComplete();
			        }
		        }) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("numPerPage", String.valueOf(numPerPage));
				map.put("pageNum", String.valueOf(pageNum));
				// The user id is sent under app_user_id for this endpoint.
				map.put("app_user_id", Constants.userBean.getUser_id());
				return map;
			};
		};
		network(request);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum = 1;
		isClear = true;
		getMyTask();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: after the first load pageNum goes from 1 to 2, and the new page is appended
		// because isClear is false.
		pageNum++;
		getMyTask();
	}
}
