/*
 * Shows the logged-in user's collected tasks and collected reports in one pull-to-refresh list,
 * and swaps between two adapters when a tab is tapped. onCreate fetches both kinds at once. Each
 * response is parsed with Gson and appended to its own backing list: beans for tasks, list for
 * reports. The list is emptied first when a pull-down has set isClear. The type field decides
 * which list taps and pulls act on, so onBtnClick always changes type and the adapter together.
 * callBack records a row position and runs collect, which posts a collection change for that task
 * and then reloads the active tab.
 */
package cn.garteno.xbg.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.garteno.callback.Mycollect;
import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.adapter.CollectTaskAdapter;
import cn.garteno.xbg.adapter.ReportAdapter;
import cn.garteno.xbg.bean.BaseBean;
import cn.garteno.xbg.bean.FeedBaseBean;
import cn.garteno.xbg.bean.ReportBean;
import cn.garteno.xbg.bean.RewardBean;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.home.reward.TaskDetailAc;
import cn.garteno.xbg.net.base.NetField;
import cn.garteno.xbg.pop.PopListen;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.garteno.xiaobaogao.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SetContentView(R.layout.fragment_mycollect)
public class MycollectAc extends ZYActivity implements Mycollect, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, PopListen {
    @FindView
    private ImageView imagerw;
    @FindView
    private ImageView imagebg;
    @FindView
    private TextView tv_title;
    @FindView
    private ImageView imagecollection;
    @FindView
    private PullToRefreshListView listmycollect;

    /**
     * Shown only while the report tab is selected; its rows come from list.
     */
    ReportAdapter reportAdapter;
    CollectTaskAdapter myAdapter;

    /**
     * Backing rows for reportAdapter, which onItemClick also reads by index.
     */
    ArrayList<ReportBean> list = new ArrayList<ReportBean>();
    /**
     * One flag serves both fetches. The first successful response that reaches its merge step
     * clears its own list and resets the flag.
     */
    boolean isClear = false;// 是否清空

    /**
     * Backing rows for myAdapter, indexed by onItemClick and by collect.
     */
    ArrayList<RewardBean> beans = new ArrayList<RewardBean>();
    /**
     * Page size sent only with the task request, because reports are fetched without paging.
     */
    int numPerPage = 7;
    /**
     * A 1-based task page number, read when Volley builds the request parameters. Pull-down resets
     * it to 1 and pull-up increments it.
     */
    int pageNum = 1;
    /**
     * Starts at 1 to match the task adapter that onCreate attaches.
     */
    int type = 1;// 0:报告 1：任务

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText("我的收藏");

        reportAdapter = new ReportAdapter(this);
        myAdapter = new CollectTaskAdapter(this, MycollectAc.this);

        listmycollect.setAdapter(myAdapter);
        listmycollect.setOnItemClickListener(this);
        listmycollect.setOnRefreshListener(this);

        // Both tabs load up front, so a later tab switch only swaps adapters and does not fetch.
        getMyReport();
        getMyTask();
    }

    @Override
    public void mycollect(int id) {

    }

    private void getMyReport() {
        // Both fetches from onCreate share one dialog, so it is shown only if not already visible.
        // The first response to arrive dismisses it.
        if (!pDialog.isShowing()) {
            pDialog.show();
        }

        StringRequest request = new StringRequest(Method.POST,
                NetField.myReport, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        // Runs for every response, so the pull indicator also stops after the
                        // initial load.
                        listmycollect.onRefreshComplete();
                        Gson gson = new Gson();
                        try {
                            BaseBean<FeedBaseBean<ReportBean>> bean = gson.fromJson(response,
                                    new TypeToken<BaseBean<FeedBaseBean<ReportBean>>>() {
                                    }.getType());
                            // If data or its list is missing, list stays as it was and a pending
                            // isClear remains set for the next response.
                            if (bean != null && bean.getData() != null && bean.getData().getList() != null) {
                                if (isClear) {
                                    list.clear();
                                    isClear = false;
                                }
                                list.addAll(bean.getData().getList());
                                reportAdapter.setList(list);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            showToast("数据请求失败");
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        listmycollect.onRefreshComplete();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Constants.userBean must already be set, because its id is read when the
                // parameters are built.
                map.put("create_by", Constants.userBean.getUser_id());
                return map;
            };
        };
        network(request);
    }

    /**
     * Fetches one page of collected tasks and merges it into beans according to pageNum and
     * isClear.
     */
    private void getMyTask() {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
        StringRequest request = new StringRequest(Method.POST,
                NetField.myCollectionTask,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        listmycollect.onRefreshComplete();
                        Gson gson = new Gson();
                        System.out.println("arg0============" + response);
                        try {
                            BaseBean<FeedBaseBean<RewardBean>> bean = gson.fromJson(response,
                                    new TypeToken<BaseBean<FeedBaseBean<RewardBean>>>() {
                                    }.getType());
                            if (bean != null && bean.getData() != null) {

                                // pageTotal arrives as a string. A non-numeric value throws and
                                // falls into the catch below, leaving beans untouched. With
                                // pageTotal "3" and pageNum 4 after repeated pull-ups, nothing is
                                // appended.
                                int total = Integer.parseInt(bean.getData().getPageTotal());
                                if (pageNum <= total) {
                                    if (isClear) {
                                        beans.clear();
                                        isClear = false;
                                    }
                                    beans.addAll(bean.getData().getList());
                                }

                                // Covers an empty collection: with pageTotal 0 and pageNum 1, the
                                // branch above is skipped and isClear stays set, so the stale rows
                                // are removed here instead.
                                if (pageNum == 1 && bean.getData().getList().size() == 0) {

                                    beans.clear();

                                }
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
                        listmycollect.onRefreshComplete();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("numPerPage", String.valueOf(numPerPage));
                map.put("pageNum", String.valueOf(pageNum));
                map.put("user_id", Constants.userBean.getUser_id());

                return map;
            };
        };
        network(request);
    }

    @Override
    public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.imagerw:
                // Setting type here keeps clicks and pulls aimed at the list the new adapter
                // shows. Data already loaded is redisplayed without a request.
                type = 1;
                imagerw.setBackgroundResource(R.drawable.renwu01);
                imagebg.setBackgroundResource(R.drawable.bangao02);
                listmycollect.setAdapter(myAdapter);
                break;
            case R.id.imagebg:
                type = 0;
                imagerw.setBackgroundResource(R.drawable.renwu02);
                imagebg.setBackgroundResource(R.drawable.bangao01);
                listmycollect.setAdapter(reportAdapter);
                break;

            default:
                // Any other ids go to the base activity's handling.
                super.onBtnClick(v);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表带刷新头部，下标减一
        if (type == 1) {
            // type picks which backing list the tapped row is read from. With the header, visible
            // position 1 is index 0.
            Intent intent = new Intent(this, TaskDetailAc.class);
            intent.putExtra("id", beans.get(position - 1).getTask_id());// 任务ID
            startAc(intent);
        } else {
            Intent intent = new Intent(this, ReportAc.class);
            intent.putExtra("id", list.get(position - 1).getReport_id());// 报告ID
            startAc(intent);
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (type == 1) {

            // A task refresh restarts from page 1, so after the clear the list is rebuilt from the
            // top.
            pageNum = 1;
            isClear = true;
            getMyTask();
        } else {
            isClear = true;
            getMyReport();
        }
    }

    /**
     * Posts the task at the stored position with type "2". On any parsed response it shows the
     * server message and reloads whichever tab is active.
     */
    private void collect() {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }

        StringRequest request = new StringRequest(Method.POST,
                NetField.collectTask,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        Gson gson = new Gson();
                        try {
                            BaseBean<?> bean = gson.fromJson(response, new TypeToken<BaseBean<?>>() {
                            }.getType());
                            if (bean != null) {
                                showToast(bean.getMsg());

                                isClear = true;
                                // Reuses the pull-down logic, so the reload clears and refetches
                                // the current tab (page 1 for tasks).
                                onPullDownToRefresh(listmycollect);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            showToast("数据请求失败");
                        }
                    }

                }, mErrorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                // position is the index that callBack received and is used directly on beans,
                // without the header offset that onItemClick subtracts.
                map.put("task_id", beans.get(position).getTask_id());
                map.put("user_id", Constants.userBean.getUser_id());
                map.put("type", "2");
                return map;
            };
        };
        network(request);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Tasks page forward, for example from pageNum 2 to 3. Reports have no paging, so pulling
        // up clears and reloads them just as a pull-down does.
        if (type == 1) {
            pageNum++;
            getMyTask();
        } else {
            isClear = true;
            getMyReport();
        }

    }

    /**
     * Written by callBack just before collect, and read later when the collect request builds its
     * parameters.
     */
    private int position;

    @Override
    public void dismiss(int position, int tag) {

    }

    @Override
    public void callBack(int position, int tag) {
        // tag is ignored; every callback leads to the same collect request.
        this.position = position;
        collect();
    }
}
