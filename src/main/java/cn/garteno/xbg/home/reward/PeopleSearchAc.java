/*
 * Shows a searchable, pageable list of reward tasks on one screen, loaded from NetField.rewardList
 * by Volley POST with task_type "5". Pulling down resets to page 1 and makes the next successful
 * response replace the list; pulling up asks for the next page and appends. The shared beans list
 * is both the adapter's data and the source for item clicks. Order labels come from a popup, and
 * emptying the search box resets the order and reloads. The header avatar is refreshed from the
 * login state on every resume.
 */
package cn.garteno.xbg.home.reward;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garteno.person.PersonAc;
import cn.garteno.view.RoundImageView;
import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.adapter.RewardAdapter;
import cn.garteno.xbg.bean.BaseBean;
import cn.garteno.xbg.bean.FeedBaseBean;
import cn.garteno.xbg.bean.RewardBean;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.login.LoginAc;
import cn.garteno.xbg.net.base.NetField;
import cn.garteno.xbg.pop.PopListen;
import cn.garteno.xbg.pop.SimpleListPop;
import cn.garteno.xbg.util.PreferencesUtil;
import cn.garteno.xbg.util.ZYActivityTrans;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SetContentView(value = R.layout.ac_people_search)
public class PeopleSearchAc extends ZYActivity implements AdapterView.OnItemClickListener, PopListen,
        PullToRefreshBase.OnRefreshListener2<ListView>, TextWatcher {
    @FindView
    private ImageButton ibtn_back, ibtn_cancel, ibtn_select;
    @FindView
    private RoundImageView ibtn_person;
    @FindView
    private LinearLayout ll_type, ll_main;
    @FindView
    private RelativeLayout rl_person;
    @FindView
    private PullToRefreshListView lv_data;
    @FindView
    private TextView tv_type;
    @FindView
    private ImageView iv_type, v_type;
    /**
     * Popup over the labels in list; a pick reports its index through callBack and closing it
     * calls dismiss.
     */
    SimpleListPop listPop;
    @FindView
    private EditText et_search;
    RewardAdapter myAdapter;
    /**
     * Order labels; a label's index becomes the orderBy value sent to the server.
     */
    ArrayList<String> list = new ArrayList<>();
    ArrayList<RewardBean> beans = new ArrayList<>();
    /**
     * When true, the next successful response replaces beans instead of appending. It starts true
     * for the first load and is set back to false once the list is cleared.
     */
    private boolean isClear = true;
    /**
     * Paging parameters read by getParams when each request is built; pageNum starts at 1.
     */
    private int numPerPage = 7;
    private int pageNum = 1;
    /**
     * Sent as-is; it becomes "" when popup index 0 is chosen or the search box is emptied.
     */
    String orderBy = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even though it holds a search
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        myAdapter = new RewardAdapter(this);
        // A task_type "0" row: its search image opens the search screen.
        myAdapter.setStartAcCallback(new RewardAdapter.StartACCallback() {
            @Override
            public void startAc() {
                PeopleSearchAc.this.startAc(SearchAc.class);
            }

            @Override
            public void showTaskCode() {
            }
        });
        lv_data.setAdapter(myAdapter);
        lv_data.setOnItemClickListener(this);
        lv_data.setOnRefreshListener(this);
        // BOTH enables pull-down to reload and pull-up to fetch the next page.
        lv_data.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter gets the same beans instance that responses fill and onItemClick reads.
        myAdapter.setList(beans);
        // The labels are added before the popup is handed the list.
        initData();
        listPop = new SimpleListPop(this, 0, list, this, false);
        // Added once setup is done, because afterTextChanged can start a reload.
        et_search.addTextChangedListener(this);
        getRewardList();
    }

    private void initData() {
        list.add("新鲜出炉");
        list.add("挣钱最多");
        list.add("人气最高");
        list.add("积分");
    }

    @Override
    public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finishAc();
                break;
            case R.id.rl_person:
                // Login state chooses where the header avatar leads: the profile screen or the
                // login screen.
                if (Constants.IsLogin) {
                    ZYActivityTrans.start(this, new Intent(this, PersonAc.class), -1, R.anim.rotate_right_in,
                            R.anim.alpha_scale_out);
                } else {
                    ZYActivityTrans.start(this, new Intent(this, LoginAc.class), -1, R.anim.rotate_right_in,
                            R.anim.alpha_scale_out);
                }
                break;
            case R.id.ibtn_cancel:
                et_search.setText("");
                break;
            case R.id.ibtn_select:
                // Toggles the ll_main panel and always resets the arrow to point down.
                if (ll_main.isShown()) {
                    ll_main.setVisibility(View.GONE);
                } else {
                    ll_main.setVisibility(View.VISIBLE);
                }
                iv_type.setImageResource(R.drawable.arrow_under);
                break;
            case R.id.ll_type:
                // Shows v_type as the popup anchor and flips the arrow up; dismiss reverses both.
                v_type.setVisibility(View.VISIBLE);
                iv_type.setImageResource(R.drawable.arrow_red_top);
                listPop.show(v_type);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a login finished in LoginAc shows its avatar on return.
        // Third-party logins use the image kept in preferences, other logins use userBean's icon.
        if (Constants.IsLogin) {
            String icon;
            if (Constants.isThridLogin) {
                icon = PreferencesUtil.getImage(this);
            } else {
                icon = Constants.userBean.getIcon();
            }
            ImageLoader.getInstance().displayImage(icon, ibtn_person);
        } else {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.person, ibtn_person);
        }
    }

    private void getRewardList() {
        // Shows the dialog only if it is hidden, so quick repeated pulls don't show it twice.
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
        StringRequest request = new StringRequest(Request.Method.POST, NetField.rewardList,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Closes the dialog and the refresh animation before parsing, so both end
                        // even if parsing throws.
                        pDialog.dismiss();
                        lv_data.onRefreshComplete();
                        Gson gson = new Gson();

                        try {
                            BaseBean<FeedBaseBean<RewardBean>> feedBaseBean = gson.fromJson(response,
                                    new TypeToken<BaseBean<FeedBaseBean<RewardBean>>>() {
                                    }.getType());
                            // A response without data or list leaves beans and isClear unchanged.
                            if (feedBaseBean != null && feedBaseBean.getData() != null
                                    && feedBaseBean.getData().getList() != null) {

                                // Example: a pull-down sets isClear, so a page-1 reply drops the
                                // old 7 rows and adds 7 new ones; a pull-up to page 2 then
                                // appends, giving 14.
                                if (isClear) {
                                    beans.clear();
                                    isClear = false;
                                }
                                beans.addAll(feedBaseBean.getData().getList());
                                myAdapter.setList(beans);
                            }

                        } catch (Exception e) {
                            // Malformed JSON is only printed; the list keeps what it showed.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only closes the dialog and refresh; beans, isClear and
                        // pageNum keep their values.
                        pDialog.dismiss();
                        lv_data.onRefreshComplete();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("numPerPage", String.valueOf(numPerPage));
                map.put("pageNum", String.valueOf(pageNum));
                map.put("keyword", et_search.getText().toString());
                map.put("orderBy", orderBy);
                map.put("longitude", "");
                map.put("latitude", "");
                map.put("task_type", "5");

                return map;
            }
        };
        network(request);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it = new Intent(this, TaskDetailAc.class);
        // the pull-to-refresh header takes position 0
        it.putExtra("id", beans.get(position - 1).getTask_id());
        startAc(it);
    }

    @Override
    public void callBack(int position, int tag) {
        // Stores the picked index as orderBy, e.g. index 2 gives "2" and index 0 gives "". No
        // fetch starts here; the new order applies to the next request.
        tv_type.setText(list.get(position));
        orderBy = String.valueOf(position);
        if (position == 0) {
            orderBy = "";
        }
    }

    @Override
    public void dismiss(int position, int tag) {
        iv_type.setImageResource(R.drawable.arrow_under);
        v_type.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Both fields are set before the fetch, because getParams and the response handler read
        // them.
        isClear = true;
        pageNum = 1;
        getRewardList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Appends the next page; beans is kept because isClear stays false.
        pageNum++;
        getRewardList();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear button is shown only while the box holds text.
        ibtn_cancel.setVisibility(et_search.length() > 0 ? View.VISIBLE : View.GONE);
        // Typing alone starts no fetch, and the keyword is used on the next pull. Emptying the
        // box, including through ibtn_cancel's setText(""), drops the order and reloads page 1.
        if (et_search.length() == 0) {
            orderBy = "";
            onPullDownToRefresh(lv_data);
        }
    }
}
