/*
 * Shows the details of one sample. `onCreate` takes an id and a time from the launching intent,
 * shows the time and the interviewer name, and posts the id as `paper_id` to fetch the question
 * list. Results are appended to the `beans` list, which is shared with `SampleAdapter` and handed
 * back through `setlist` after every change. The right-hand button posts the same id as `task_id`
 * to delete the sample, and a status of 1 empties the list.
 */
package com.garteno.xiaobaogao;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.adapter.SampleAdapter;
import cn.garteno.xbg.bean.BaseBean;
import cn.garteno.xbg.bean.QuestionBean;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.util.PreferencesUtil;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SetContentView(R.layout.fragment_sample)
public class SampleAc extends ZYActivity {
    @FindView
    private Button ibutright;
    @FindView
    private ListView listView1;
    SampleAdapter sampleAdapter;
    @FindView
    private TextView tv_title, tv_time, tv_name;
    /**
     * Owned by this activity and passed to the adapter. Both the fetch and the delete change it in
     * place and then call `setlist` again.
     */
    ArrayList<QuestionBean> beans = new ArrayList<QuestionBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText("样本详情");
        sampleAdapter = new SampleAdapter(this);
        // The adapter starts on the empty list, so the `ListView` has an adapter before the
        // request returns.
        sampleAdapter.setlist(beans);
        listView1.setAdapter(sampleAdapter);
        ibutright.setVisibility(View.VISIBLE);
        ibutright.setBackgroundResource(R.drawable.ico_delet);
        // The same extra is sent as `paper_id` when fetching and as `task_id` when deleting.
        String id = getIntent().getStringExtra("id");
        String time = getIntent().getStringExtra("time");
        tv_time.setText(time);
        // With `Constants.isThridLogin` set, the name comes from the stored preferences; otherwise
        // it comes from `Constants.userBean`.
        tv_name.setText("访问员：" + (Constants.isThridLogin ? PreferencesUtil.getUserName(this) : Constants.userBean.getUser_name()));
        getSample(id);

    }

    private void getSample(final String id) {
        pDialog.show();
        StringRequest re = new StringRequest(Request.Method.POST, "http://203.0.113.1:80/littleReport/app/task/viewQuestion.do", new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                pDialog.dismiss();
                Gson gson = new Gson();
                BaseBean<ArrayList<QuestionBean>> baseBean = gson
                        .fromJson(arg0,
                                new TypeToken<BaseBean<ArrayList<QuestionBean>>>() {
                                }.getType());
                // A null body or null data leaves the list untouched. Data is appended to what
                // `beans` already holds rather than replacing it.
                if (baseBean != null && baseBean.getData() != null) {
                    beans.addAll(baseBean.getData());
                    sampleAdapter.setlist(beans);
                }
            }
        }, mErrorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", Constants.userBean.getUser_id());
                map.put("paper_id", id);
                return map;
            }
        };
        network(re);
    }

    /**
     * 删除样本
     * @param id
     */
    private void deleteQuestion(final String id) {
        // Unlike `getSample`, no progress dialog is shown while the delete request runs.
        StringRequest re = new StringRequest(Request.Method.POST, "http://203.0.113.1:80/littleReport/app/task/deleteSample.do", new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                Gson gson = new Gson();
                BaseBean<?> baseBean = gson
                        .fromJson(arg0,
                                new TypeToken<BaseBean<?>>() {
                                }.getType());
                // Only status 1 clears the list and confirms with a toast. Any other status is
                // ignored without feedback, and the displayed rows stay as they were.
                if (baseBean != null) {
                    if (baseBean.getStatus() == 1) {
                        beans.clear();
                        sampleAdapter.setlist(beans);
                        showToast("您的试卷已经删除");
                    }
                }
            }
        }, mErrorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", Constants.userBean.getUser_id());
                map.put("task_id", id);
                return map;
            }
        };
        network(re);

    }

    @Override
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.ibutright:
                // The id is read again from the intent, so the delete targets the same sample that
                // `onCreate` fetched.
                String id = getIntent().getStringExtra("id");
                deleteQuestion(id);
                break;
            default:
                super.onBtnClick(view);
                break;
        }
    }
}
