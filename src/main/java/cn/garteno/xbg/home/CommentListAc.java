/*
 * Shows the comments for one item, whose id comes from the intent extra "id", and lets a logged-in
 * user post comments and praise them. The intent extra "type" picks the endpoints: 0 uses the
 * ridiculeComment endpoints, and any other value uses the reportCommen endpoints for listing and
 * praising, while sending handles only 0 and 1. A pull-down resets pageNum to 1 and sets isClear,
 * so the next accepted list reply replaces commentList; a pull-up fetches the page pageNum points
 * at and appends it. Posting a comment reloads from page 1, and a praise updates the stored
 * position's row in place once the server answers.
 */
package cn.garteno.xbg.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.garteno.view.RoundImageView;
import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.adapter.CommentListAdapter;
import cn.garteno.xbg.bean.BaseBean;
import cn.garteno.xbg.bean.CommentBean;
import cn.garteno.xbg.bean.FeedBaseBean;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.login.LoginAc;
import cn.garteno.xbg.util.PreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 段子评论list
 *
 *
 */
@SetContentView(R.layout.ac_comment_list)
public class CommentListAc extends ZYActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, CommentListAdapter.OnClickCallBack {
    @FindView
    private ImageButton ibtn_back;
    @FindView
    private PullToRefreshListView lv_comment;
    /**
     * Next page to request. It starts at 1, grows only when a page is actually added, and goes
     * back to 1 on a pull-down.
     */
    int pageNum = 1; // 第几页
    /**
     * Sent as numPerPage with every list request.
     */
    int numPerPage = 7; // 每页多少条
    CommentListAdapter myAdapter;
    @FindView
    private TextView tv_comment;
    Gson gson = new Gson();
    /**
     * Accumulates the comments of all loaded pages. It is handed to the adapter after each page
     * and indexed by position when a praise succeeds.
     */
    private ArrayList<CommentBean> commentList = new ArrayList<CommentBean>();
    /**
     * Row index of the comment whose praise request was last sent; both praise responses update
     * this row.
     */
    int position;
    @FindView
    private Button btn_send;
    @FindView
    private EditText et_content;
    @FindView
    private LinearLayout ll_back;
    /**
     * 0 selects ridicule comments and other values select report comments. It is read once in
     * onCreate from the intent.
     */
    int type;// 类型
    /**
     * Set by a pull-down. The next list reply that adds a page clears commentList first and then
     * resets this flag.
     */
    boolean isClear;// 是否清空list
    @FindView
    private RoundImageView iv_person;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The second argument registers this activity as the adapter's click callback, so praise
        // taps on a row come back through clickCallBack.
        myAdapter = new CommentListAdapter(this, this);
        lv_comment.setAdapter(myAdapter);
        lv_comment.setOnRefreshListener(this);
        type = getIntent().getIntExtra("type", 0);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        lv_comment.setMode(PullToRefreshBase.Mode.BOTH);
        getComment();
    }


    /**
     * 发送评论
     */
    private void sendComment() {
        // The raw length is checked first, so empty input gets the "enter content" toast.
        // Whitespace-only input such as "   " passes this check and is rejected by the trimmed
        // check below.
        if (et_content.length() > 0) {
            if (et_content.getText().toString().trim().length() > 0) {
                // Only types 0 and 1 send anything; any other type does nothing here, although
                // listing and praising treat it as a report.
                if (type == 0) {
                    // 发送段子评论
                    sendShitsComment();
                } else if (type == 1) {
                    // 发送举报评论
                    sendReportCom();
                }
            } else {
                showToast("评论不可以发送空白文字");
            }
        } else {
            showToast("请输入评论内容");
        }
    }

    /**
     * 点赞
     *
     * @param id 评论id
     */
    private void addPraise(String id) {
        if (type == 0) {
            // 发送段子点赞
            comShitsAddPraise(id);
        } else {
            // 发送举报点赞
            comReportAddPraise(id);
        }
    }

    /**
     * 获取评论列表
     */
    private void getComment() {
        if (type == 0) {
            getShitsComList();
        } else {
            // 获取举报评论
            getReportCom();
        }
    }


    @Override
    public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                // 左退按钮
                finishAc();
                break;
            case R.id.btn_send:
                // Sending needs a logged-in user. Otherwise the login screen opens, and the typed
                // text stays in the field because nothing clears it.
                if (Constants.IsLogin) {
                    // 发送按钮
                    sendComment();
                } else {
                    // 未登录
                    showToast("请登录后重试");
                    startAc(LoginAc.class);
                }
                break;
            default:
                // Ids not handled here are passed to ZYActivity's handler.
                super.onBtnClick(v);
                break;
        }
    }

    /**
     * 配置头像
     *
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so after returning from the login screen the icon or the
        // placeholder matches the current login flag.
        if (Constants.IsLogin) {
            ImageLoader.getInstance().displayImage(
                    Constants.userBean.getIcon(), iv_person);
        }else {
            iv_person.setImageResource(R.drawable.comment_person);
        }
    }

    /**
     * 段子评论列表
     */
    private void getShitsComList() {
        // The item id is read from the intent on each call and captured for getParams.
        final String ridicule_id = getIntent().getStringExtra("id");
        // The dialog is shown only if it is not already up, so a reload that starts while another
        // request is running reuses the same dialog.
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://203.0.113.1:80/littleReport/app/ridiculeComment/list.do",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // The dialog and the pull indicator are stopped before parsing, so they
                        // end even when the reply carries no data.
                        pDialog.dismiss();
                        lv_comment.onRefreshComplete();

                        BaseBean<FeedBaseBean<CommentBean>> baseBean = gson
                                .fromJson(
                                        response,
                                        new TypeToken<BaseBean<FeedBaseBean<CommentBean>>>() {
                                        }.getType());
                        // If the data object or its list is missing, commentList, pageNum and the
                        // header all stay unchanged.
                        if (baseBean != null && baseBean.getData() != null
                                && baseBean.getData().getList() != null) {
                            int total = Integer.parseInt(baseBean.getData().getPageTotal());
                            // A page beyond pageTotal is ignored, so pulling up past the end adds
                            // nothing. With pageTotal 3, pages 1 to 3 load and pageNum ends at 4;
                            // later pull-ups send 4 and change nothing. The pull-down clear also
                            // waits for this check, so a reply reporting zero pages keeps the old
                            // rows and leaves isClear set.
                            if (pageNum <= total) {
                                if (isClear) {
                                    isClear = false;
                                    commentList.clear();
                                }
                                // pageNum advances only after a page is accepted, so after a
                                // failed or empty reply the next pull-up asks for the same page
                                // again.
                                pageNum++;
                                commentList.addAll(baseBean.getData().getList());
                                // The header shows the server's total comment count, not the
                                // number of rows loaded.
                                tv_comment.setText("全部评论("
                                        + baseBean.getData().getTotal() + ")");
                                myAdapter.setList(commentList);
                            }

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path also stops the pull indicator, and pageNum and the list stay as
                // they were.
                lv_comment.onRefreshComplete();
                pDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the request body, so pageNum is read at
                // send time, not when the request object is created.
                Map<String, String> map = new HashMap<String, String>();
                map.put("numPerPage", String.valueOf(numPerPage));
                map.put("pageNum", String.valueOf(pageNum));
                map.put("user_id", Constants.userBean.getUser_id());
                map.put("ridicule_id", ridicule_id);
                return map;
            }
        };
        network(stringRequest);
    }

    /**
     * 发送段子评论
     */
    private void sendShitsComment() {
        final String ridicule_id = getIntent().getStringExtra("id");
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://203.0.113.1:80/littleReport/app/ridiculeComment/save.do",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        // The field is cleared only after the post succeeds, so a failed post
                        // keeps the text for another try.
                        et_content.setText("");
                        System.out.println("刷新数据==============");
                        // Reuses the pull-down path: it sets isClear, resets pageNum to 1 and
                        // reloads, so the new comment appears in a fresh first page.
                        onPullDownToRefresh(lv_comment);
                        // 段子评论的umeng统计
                        MobclickAgent.onEvent(CommentListAc.this, "RidiculeCommentNumber");
                    }
                }, mErrorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", Constants.userBean.getUser_id());
                // Third-party logins send the name saved in preferences; other logins send the
                // name on userBean.
                map.put("user_name", Constants.isThridLogin ? PreferencesUtil.getUserName(CommentListAc.this) : Constants.userBean.getUser_name());
                map.put("ridicule_id", ridicule_id);
                // The content is read from the field when Volley builds the body, which happens
                // before the success handler clears the field.
                map.put("content", et_content.getText().toString().trim());
                return map;
            }
        };
        network(stringRequest);
    }

    /**
     * 段子评论点赞
     *
     * @param comment_id
     */
    private void comShitsAddPraise(final String comment_id) {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://203.0.113.1:80/littleReport/app/ridiculeComment/addPraise.do",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        // Marks the row as praised so clickCallBack refuses a second praise. The
                        // shown count is then raised locally instead of reloading the list.
                        commentList.get(position).setIs_used("1");
                        String praise_num = commentList.get(position)
                                .getPraise_num();
                        // A missing count counts as zero: null becomes 1, and "5" becomes 6.
                        int praise = 1;
                        if (praise_num != null) {
                            praise = Integer.parseInt(praise_num) + 1;
                        }
                        commentList.get(position).setPraise_num(
                                String.valueOf(praise));
                        myAdapter.notifyDataSetChanged();
                    }
                }, mErrorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", Constants.userBean.getUser_id());
                map.put("comment_id", comment_id);
                return map;
            }
        };
        network(stringRequest);
    }

    /**
     * 举报评论列表
     */
    private void getReportCom() {
        // Follows the same paging and clearing rules as the ridicule list; only the endpoint and
        // the id key report_id differ.
        final String report_id = getIntent().getStringExtra("id");
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://203.0.113.1:80/littleReport/app/reportCommen/list.do",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        lv_comment.onRefreshComplete();
                        BaseBean<FeedBaseBean<CommentBean>> baseBean = gson
                                .fromJson(
                                        response,
                                        new TypeToken<BaseBean<FeedBaseBean<CommentBean>>>() {
                                        }.getType());
                        if (baseBean != null && baseBean.getData() != null
                                && baseBean.getData().getList() != null) {
                            int total = Integer.parseInt(baseBean.getData().getPageTotal());
                            if (pageNum <= total) {
                                if (isClear) {
                                    isClear = false;
                                    commentList.clear();
                                }
                                pageNum++;
                                commentList.addAll(baseBean.getData().getList());
                                tv_comment.setText("全部评论("
                                        + baseBean.getData().getTotal() + ")");
                                myAdapter.setList(commentList);
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                lv_comment.onRefreshComplete();
                pDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Any exception while filling the map is printed, and the entries added before it
                // are still sent.
                try {
                    map.put("numPerPage", String.valueOf(numPerPage));
                    map.put("pageNum", String.valueOf(pageNum));
                    map.put("user_id", Constants.userBean.getUser_id());
                    map.put("report_id", report_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return map;
            }
        };
        network(stringRequest);
    }

    /**
     * 发送举报评论
     */
    private void sendReportCom() {
        final String report_id = getIntent().getStringExtra("id");
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://203.0.113.1:80/littleReport/app/reportCommen/save.do",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        et_content.setText("");
                        // Reloads from page 1 in the same way as after a ridicule comment.
                        onPullDownToRefresh(lv_comment);
                        // 举报评论的umeng统计
                        MobclickAgent.onEvent(CommentListAc.this, "ReportCommentNumber");
                    }
                }, mErrorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", Constants.userBean.getUser_id());
                map.put("user_name", Constants.isThridLogin ? PreferencesUtil.getUserName(CommentListAc.this) : Constants.userBean.getUser_name());
                map.put("report_id", report_id);
                map.put("content", et_content.getText().toString().trim());
                return map;
            }
        };
        network(stringRequest);
    }

    /**
     * 举报评论点赞
     *
     * @param comment_id
     */
    private void comReportAddPraise(final String comment_id) {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://203.0.113.1:80/littleReport/app/reportCommen/addPraise.do",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        // Same local update as the ridicule praise: the row is marked and its
                        // count goes from null to 1, or from n to n+1.
                        commentList.get(position).setIs_used("1");
                        String praise_num = commentList.get(position)
                                .getPraise_num();
                        int praise = 1;
                        if (praise_num != null) {
                            praise = Integer.parseInt(praise_num) + 1;
                        }
                        commentList.get(position).setPraise_num(
                                String.valueOf(praise));
                        myAdapter.notifyDataSetChanged();
                    }
                }, mErrorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", Constants.userBean.getUser_id());
                // This endpoint takes the id under report_comment_id rather than comment_id.
                map.put("report_comment_id", comment_id);
                return map;
            }
        };
        network(stringRequest);
    }

    //------------------------------------pull------------------------

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Both fields must be set before getComment, so the request asks for page 1 and its reply
        // replaces the old rows.
        isClear = true;
        pageNum = 1;
        getComment();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Nothing is reset here: it requests the page pageNum points at and appends it.
        getComment();
    }

    /**
     * Called by the adapter with a row index. A row whose is_used is "1" is refused with a toast;
     * otherwise the praise request is queued and the index is saved. Saving the index after
     * queuing still works, because Volley delivers the response later on the main thread, after
     * this method has returned.
     */
    @Override
    public void clickCallBack(int position) {
        // 点赞接口
        if (!commentList.get(position).getIs_used().equals("1")) {
            addPraise(commentList.get(position).getId());
            this.position = position;
        }else {
            showToast("您已经点过赞了");
        }

    }
}
