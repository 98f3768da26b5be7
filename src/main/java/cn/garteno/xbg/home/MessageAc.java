/*
 * System-message list: it loads pages of messages from the server into a pull-to-refresh list.
 * Pulling down reloads from the first page, and pulling up asks for the next one. Each response is
 * parsed with Gson and merged into a list shared with the adapter; isClear and pageNum carry the
 * refresh state between the pull handlers and the response callback. Tapping a message marks it
 * read locally, sends a read request if it was unread, and opens the screen that matches its
 * target type.
 */
package cn.garteno.xbg.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.adapter.MessageAdapter;
import cn.garteno.xbg.bean.BaseBean;
import cn.garteno.xbg.bean.FeedBaseBean;
import cn.garteno.xbg.bean.MessageBean;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.home.reward.TaskDetailAc;
import cn.garteno.xbg.net.base.NetField;
import cn.garteno.xbg.util.Tools;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 系统消息
 * 
 * 
 */
@SetContentView(R.layout.fragment_mytask)
public class MessageAc extends ZYActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	@FindView
	private PullToRefreshListView mytasklist;
	@FindView
	private TextView tv_title;
	/**
	 * pageNum starts at 1, like the other lists. Pull-down resets it to 1, and pull-up adds one to
	 * whatever the last value was.
	 */
	private int pageNum = 1;
	/**
	 * Page size sent with every list request.
	 */
	private int numPerPage = 7;
	MessageAdapter messageAdapter;
	/**
	 * Backing list shared with the adapter; it is changed in place and handed back to the adapter
	 * after each change.
	 */
	ArrayList<MessageBean> list = new ArrayList<MessageBean>();
	/**
	 * Set by pull-down so that the next usable response wipes the old rows before adding page one.
	 * A failed request leaves it set, so the following success still clears.
	 */
	boolean isClear = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tv_title.setText("系统消息");
		messageAdapter = new MessageAdapter(this);
		messageAdapter.setList(list);
		mytasklist.setAdapter(messageAdapter);
		mytasklist.setOnRefreshListener(this);
		getMessage();
		mytasklist.setOnItemClickListener(this);
	}

	@Override
	public void onBtnClick(View view) {
		super.onBtnClick(view);
	}

	/**
	 * 获取数据
	 * 
	 */
	private void getMessage() {
		
		// The dialog may still be up from an earlier call, so it is shown only if hidden.
		if(!pDialog.isShowing()){
			pDialog.show();
		}

		network(new StringRequest(Request.Method.POST, NetField.myMessage, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The spinner and the dialog are stopped before parsing, so they end even when the
				// data turns out empty or null.
				mytasklist.onRefreshComplete();
				pDialog.dismiss();
				Gson gson = new Gson();
				BaseBean<FeedBaseBean<MessageBean>> data = gson.fromJson(response, new TypeToken<BaseBean<FeedBaseBean<MessageBean>>>() {
				}.getType());
				if (data != null && data.getData() != null && data.getData().getList() != null) {
					// pageTotal arrives as a string. A page beyond it (for example, pageNum 4 with
					// pageTotal 3) adds nothing, so pulling past the end leaves the list as it is.
					int pageTotal = Integer.parseInt(data.getData().getPageTotal());
					if (pageNum <= pageTotal) { // 如果小总页数，就刷新
						if (isClear) { //刷新清空数据
							list.clear();
							isClear = false;
						}
						list.addAll(data.getData().getList());
					}
					// An empty first page clears the rows; an empty later page keeps them.
					if(pageNum == 1 && data.getData().getList().size() == 0){
						list.clear();
					}
					messageAdapter.setList(list);
				}
				
				
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				pDialog.dismiss();
				ZYLog.e(error.getMessage(), error.getCause());
				mytasklist.onRefreshComplete();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// Needs a logged-in user in Constants.userBean. Volley builds these params when it
				// sends the request, so pageNum is read at send time.
				params.put("user_id", Constants.userBean.getUser_id());
				params.put("pageNum", String.valueOf(pageNum));
				params.put("numPerPage", String.valueOf(numPerPage));
				return params;
			}
		});
	}

	/**
	 * 标记已读
	 * 
	 * @param message_id
	 */
	private void readMessage(final String message_id) {
		// The response body is ignored, and errors go to the shared mErrorListener.
		network(new StringRequest(Request.Method.POST, NetField.READ_MESSAGE, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				pDialog.dismiss();
			}
		}, mErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("message_id", message_id);
				return params;
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Both must change before getMessage, so its params ask for page 1 and its response clears
		// the list.
		isClear = true;
		pageNum = 1;
		getMessage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum++;
		getMessage();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position - 1 because the pull-to-refresh ListView counts its header as row 0, so the
		// first message is at position 1.
		MessageBean messageBean = list.get(position - 1);
		// Only status "0" triggers the server call, but the row shows as read ("1") right away,
		// without waiting for the reply.
		if (messageBean.getStatus().equals("0")) { // 没有读过
			readMessage(messageBean.getMessage_id());
		}
		messageBean.setStatus("1");
		messageAdapter.setList(list);

		// ========界面跳转
		if(Tools.isNull(messageBean.getTarget_type())){
			return;
		}
		Intent intent = null;
		// Types 1 and 2 both open ShitsDetailAc, while 4 and 5 open the same comment list with
		// type 0 or 1. Any other number leaves intent null, so nothing opens. A non-numeric type
		// throws NumberFormatException here.
		switch (Integer.parseInt(list.get(position - 1).getTarget_type())) {
		case 1:
			intent = new Intent(this, ShitsDetailAc.class);
			intent.putExtra("id", messageBean.getTarget_id());
			break;
		case 2:
			intent = new Intent(this, ShitsDetailAc.class);
			intent.putExtra("id", messageBean.getTarget_id());
			break;
		case 3:
			intent = new Intent(this, ReportAc.class);
			intent.putExtra("id", messageBean.getTarget_id());
			break;
		case 4: // 吐槽
			intent = new Intent(this, CommentListAc.class);
			intent.putExtra("id", messageBean.getTarget_id());
			intent.putExtra("type", 0);
			break;
		case 5: // 评论
			intent = new Intent(this, CommentListAc.class);
			intent.putExtra("id", messageBean.getTarget_id());
			intent.putExtra("type", 1);
			break;
		case 6: // 悬赏
			intent = new Intent(this, TaskDetailAc.class);
			intent.putExtra("id", messageBean.getTarget_id());
			break;
		default:
			break;
		}
		// 跳转到相应的界面
		if (intent != null) {
			startAc(intent);
		}
	}
}
