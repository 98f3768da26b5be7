/*
 * Lets the user move tags between two grids, their chosen tags (at most five) and the remaining
 * available ones, and saves the chosen set to the server. Both lists are loaded by POST requests
 * when the screen is created. A tap on a cell swaps the tapped entry for a null placeholder,
 * reserves a null slot in the other list, then flies a floating copy of the tag across the layout
 * with a short translate animation. onAnimationEnd replaces the placeholders with the real bean
 * and rebinds both grids. The chosen names are joined into the label buffer, which is both posted
 * to the server and returned to the caller when the screen finishes.
 */
package cn.garteno.person;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garteno.view.ExtraGridView;
import cn.garteno.view.RoundImageView;
import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.adapter.TagAdapter;
import cn.garteno.xbg.bean.BaseBean;
import cn.garteno.xbg.bean.TagBean;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.net.base.NetField;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.garteno.xiaobaogao.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SetContentView(R.layout.fragment_mytag)
public class MytagAc extends ZYActivity implements AdapterView.OnItemClickListener, Animation.AnimationListener {

    @FindView
    private ImageButton ibtn_back;
    @FindView
    private Button ibutright, btn_change;
    @FindView
    private TextView tv_title;
    @FindView
    private RelativeLayout bg_title, rl_main;
    @FindView
    private ExtraGridView gv_more_tag, gv_my_data;
    @FindView
    private LinearLayout LinearLayout1;
    /**
     * moreAdapter shows the available tags read-only and myAdapter shows the chosen tags in edit
     * mode; onCreate binds each one to the list below.
     */
    TagAdapter moreAdapter, myAdapter;
    private ArrayList<TagBean> myTag = new ArrayList<TagBean>();
    private ArrayList<TagBean> moreTag = new ArrayList<TagBean>();
    /**
     * Index of the tapped cell in its source list, kept so onAnimationEnd can find the placeholder
     * to remove.
     */
    int position;
    Handler handler = new Handler();
    /**
     * Window coordinates of the tapped cell (start) and of the destination placeholder cell (end),
     * used as the animation's from and to points.
     */
    float startX, startY, endX, endY;
    /**
     * Bean currently moving between the two lists; createView reads its name and onAnimationEnd
     * inserts it into the destination list.
     */
    TagBean tag;
    /**
     * isMyTag records the direction of the running move (true means chosen to available). isAnim
     * blocks new taps until the current animation ends. isChange and isFinish pick what updataUser
     * does after a successful save. isClear makes the next available-tag load drop the old entries
     * first.
     */
    boolean isMyTag, isChange, isAnim, isFinish, isClear;
    Gson gson = new Gson();
    @FindView
    View include1;
    /**
     * Reused buffer holding the chosen tag names, each followed by a comma; initLabel rebuilds it
     * before every save and in finish.
     */
    StringBuffer label = new StringBuffer();

    @Override
    public void onBtnClick(View v) {
        // The save button posts the chosen tags and closes the screen once the server answers. The
        // change button empties the available list, posts the chosen tags, and reloads the
        // available list after the save succeeds.
        switch (v.getId()) {
            case R.id.ibtn_back:
                finishAc();
                break;
            case R.id.ibutright:
                initLabel();
                updataUser();
                isFinish = true;
                break;
            case R.id.btn_change:
                // Cleared before the request so that the reload after the save does not append to
                // the old entries.
                moreTag.clear();
                isChange = true;
                initLabel();
                updataUser();
                break;
        }
    }

    private void updataUser() {
        if (!pDialog.isShowing())
            pDialog.show();
        network(new StringRequest(Request.Method.POST, NetField.modifyLable, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                // Each flag is reset before acting so that a later save does not repeat the reload
                // or the close; a failed request goes to mErrorListener and leaves both flags as
                // they were.
                if (isChange) {
                    isChange = false;
                    getLabelUnUse();
                }
                if (isFinish) {
                    isFinish = false;
                    finishAc();
                }
            }
        }, mErrorListener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", Constants.userBean.getUser_id());
                // Sends the comma-joined names exactly as initLabel built them, trailing comma
                // included, e.g. "a,b,".
                params.put("label", label.toString());
                return params;
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        tv_title.setText("我的标签");
        moreAdapter = new TagAdapter(this);
        moreAdapter.setEdit(false);
        moreAdapter.setList(moreTag);
        myAdapter = new TagAdapter(this);
        myAdapter.setList(myTag);
        myAdapter.setEdit(true);
        gv_more_tag.setAdapter(moreAdapter);
        gv_my_data.setAdapter(myAdapter);
        gv_more_tag.setOnItemClickListener(this);
        gv_my_data.setOnItemClickListener(this);
        ibutright.setText("保存");
        ibutright.setVisibility(View.VISIBLE);
        // Both loads start at once; each shows the shared progress dialog only if it is not
        // already up, and each response dismisses it.
        getLabelUnUse();
        getLabelInUse();
    }

    @Override
    public void finish() {
        initLabel();
        // An empty chosen list sets no result. Otherwise the trailing comma is dropped before
        // returning, so the names a and b give "a,b".
        if (label.length() > 0) {
            Intent intent = new Intent();
            intent.putExtra("tag", label.substring(0, label.length() - 1));
            Log.v("big_s", "person-finish_" + label.substring(0, label.length() - 1));
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    private void initLabel() {
        label.delete(0, label.length());
        for (int i = 0; i < myTag.size(); i++) {
            label.append(myTag.get(i).getLabel_name()).append(",");
        }
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusHeight() {
        // The top of the visible window frame is the fallback height. It is replaced by the
        // status_bar_height dimension, read through reflection from the platform's internal
        // R$dimen class, and any failure along that path keeps the fallback.
        final Rect localRect = new Rect();
        getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(localRect);
        int statusHeight = localRect.top;
        try {
            Class localClass = Class
                    .forName("com.android.internal.R$dimen");
            Object localObject = localClass.newInstance();
            String sheight = localClass.getField("status_bar_height")
                    .get(localObject).toString();
            // The reflected field holds a resource id, which getDimensionPixelSize turns into
            // pixels.
            int i = Integer.parseInt(sheight);
            statusHeight = getResources().getDimensionPixelSize(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    private void getLabelUnUse() {
        if (!pDialog.isShowing())
            pDialog.show();
        network(new StringRequest(Request.Method.POST, NetField.labelUnUse, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                BaseBean<ArrayList<TagBean>> bean;
                try {
                    // A reply that is not valid JSON is only logged and leaves the list unchanged.
                    bean = gson.fromJson(response, new TypeToken<BaseBean<ArrayList<TagBean>>>() {
                    }.getType());
                    if (isClear) {
                        isClear = false;
                        moreTag.clear();
                    }
                    // New entries are appended, so a caller that wants a fresh list must clear
                    // moreTag first, as the change button does.
                    moreTag.addAll(bean.getData());
                    moreAdapter.setList(moreTag);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }, mErrorListener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", Constants.userBean.getUser_id());
                return params;
            }
        });
    }

    private void getLabelInUse() {
        if (!pDialog.isShowing())
            pDialog.show();
        network(new StringRequest(Request.Method.POST, NetField.labelInUse, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                BaseBean<ArrayList<TagBean>> bean;
                try {
                    bean = gson.fromJson(response, new TypeToken<BaseBean<ArrayList<TagBean>>>() {
                    }.getType());
                    // Appends to whatever myTag already holds; any exception while parsing or
                    // adding is caught and logged.
                    myTag.addAll(bean.getData());
                    myAdapter.setList(myTag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, mErrorListener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", Constants.userBean.getUser_id());
                return params;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps during a running move are ignored; isAnim is cleared in onAnimationEnd, or right
        // away when the five-tag limit is hit.
        if (!isAnim) {
            isAnim = true;
            this.position = position;
            switch (parent.getId()) {
                case R.id.gv_my_data:
                    isMyTag = true;
                    int[] location1 = new int[2];
                    view.getLocationInWindow(location1);
                    startX = location1[0];
                    startY = location1[1];
                    // Example: chosen [A,B,C,D], tap at position 2. tag becomes C, the available
                    // list gets a null placeholder at the front, and the chosen list becomes
                    // [A,B,null,D], so the chosen grid keeps its layout while C flies to the first
                    // available cell.
                    tag = myTag.get(position);
                    moreTag.add(0, null);
                    myTag.remove(position);
                    myTag.add(position, null);
                    moreAdapter.setList(moreTag);
                    myAdapter.setList(myTag);
                    // The end point is read after a 10 ms delay, which gives the grid time to lay
                    // out the new placeholder cell before its child view is looked up.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int[] location1 = new int[2];
                            gv_more_tag.getChildAt(0).getLocationInWindow(location1);
                            endX = location1[0];
                            endY = location1[1];
                            View v = createView();
                            rl_main.addView(v);
                            // The start and end points are shifted 20 px to the right and moved up
                            // by the height of include1 plus the status bar, which turns window
                            // coordinates into positions for the floating view inside rl_main.
                            int offset = 20;
                            int offset1 = include1.getHeight() + getStatusHeight();
                            v.startAnimation(getTransLateAnimation(startX + offset, startY - offset1, endX + offset, endY - offset1));
                        }
                    }, 10);
                    break;
                case R.id.gv_more_tag:
                    // Example: available [X,Y,Z], chosen [A,B], tap at position 1. tag becomes Y,
                    // the chosen list becomes [A,B,null] and the available list becomes
                    // [X,null,Z].
                    if (myTag.size() < 5) {
                        isMyTag = false;
                        int location[] = new int[2];
                        view.getLocationInWindow(location);
                        startX = location[0];
                        startY = location[1];
                        tag = moreTag.get(position);
                        myTag.add(null);
                        moreTag.remove(position);
                        moreTag.add(position, null);
                        moreAdapter.setList(moreTag);
                        myAdapter.setList(myTag);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int location[] = new int[2];
                                // The destination is the last child of the chosen grid, which is
                                // the placeholder just appended.
                                gv_my_data.getChildAt(myTag.size() - 1).getLocationInWindow(location);
                                endX = location[0];
                                endY = location[1];
                                View v = createView();
                                rl_main.addView(v);
                                int offset = 20;
                                int offset1 = include1.getHeight() + getStatusHeight();
                                v.startAnimation(getTransLateAnimation(startX + offset, startY - offset1, endX + offset, endY - offset1));
                            }
                        }, 10);
                    } else {
                        showToast("最多只能添加五个标签");
                        // Released here because no animation will start that could clear it.
                        isAnim = false;
                    }
                    break;
            }
        }
    }

    private TranslateAnimation getTransLateAnimation(float x, float y, float x1, float y1) {
        // TranslateAnimation takes from-x, to-x, from-y, to-y in that order, so the arguments are
        // reordered here. The move lasts 200 ms and reports to this activity's listener methods.
        TranslateAnimation animation = new TranslateAnimation(x, x1, y, y1);
        animation.setDuration(200);
        animation.setAnimationListener(this);
        return animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Completes the move traced in onItemClick. For chosen to available, tag replaces the
        // front placeholder and the null at position is removed, so [A,B,null,D] becomes [A,B,D].
        // For available to chosen, the null at position is removed and tag replaces the trailing
        // null, giving [X,Z] and [A,B,Y]. Setting the adapters again makes both grids redraw.
        if (isMyTag) {
            moreTag.remove(0);
            moreTag.add(0, tag);
            myTag.remove(position);
            gv_more_tag.setAdapter(moreAdapter);
            gv_my_data.setAdapter(myAdapter);
        } else {
            moreTag.remove(position);
            myTag.remove(myTag.size() - 1);
            myTag.add(tag);
            gv_more_tag.setAdapter(moreAdapter);
            gv_my_data.setAdapter(myAdapter);
        }
        // The floating view was the last child added to rl_main in the delayed runnable, so it is
        // the one removed here.
        rl_main.removeViewAt(rl_main.getChildCount() - 1);
        isAnim = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    private View createView() {
        // Builds the floating copy with its delete icon shown and the name of the tag being moved
        // as its text.
        View view = LayoutInflater.from(this).inflate(R.layout.item_text, null);
        TextView tv_text = (TextView) view.findViewById(R.id.text);
        RoundImageView iv_delete = (RoundImageView) view.findViewById(R.id.iv_delete);
        iv_delete.setVisibility(View.VISIBLE);
        tv_text.setText(tag.getLabel_name());
        return view;
    }
}
