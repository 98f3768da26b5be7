/*
 * Shows the signed-in user's profile center: tags, message badge, counts, experience bar, level
 * badge and avatar, plus links to related screens. Each onResume either closes the screen, when
 * Constants.IsLogin is false, or posts the user id to the user-center endpoint. The reply is
 * parsed with Gson, drawn by initView4Data and copied into the shared Constants.userBean. The
 * coupon entry posts to another endpoint and opens MyintegralAc with the returned string as its
 * url, then sets a static listener that answers share and login clicks from that screen with
 * dialogs. Back presses and unlisted button ids close the screen with the same transition.
 */
package cn.garteno.person;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.garteno.view.ExtraGridView;
import cn.garteno.view.RoundImageView;
import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.about.AboutAc;
import cn.garteno.xbg.about.SettingAc;
import cn.garteno.xbg.adapter.PersonTagAdapter;
import cn.garteno.xbg.bean.BaseBean;
import cn.garteno.xbg.bean.UserBean;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.home.MessageAc;
import cn.garteno.xbg.home.MycollectAc;
import cn.garteno.xbg.home.MyintegralAc;
import cn.garteno.xbg.home.MytaskAc;
import cn.garteno.xbg.net.base.NetField;
import cn.garteno.xbg.util.PreferencesUtil;
import cn.garteno.xbg.util.Tools;
import cn.garteno.xbg.util.ZYActivityTrans;
import com.nostra13.universalimageloader.core.ImageLoader;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.garteno.xiaobaogao.InvitationAc;
import com.garteno.xiaobaogao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@SetContentView(R.layout.fragment_person2)
public class PersonAc extends ZYActivity {

    @FindView
    private TextView tv_title, tv_vip, tv_jifen, tv_collect, tv_task,
            tv_discount, tv_shits, tv_tishi;
    @FindView
    private ImageView iv_level, yaoqing;
    @FindView
    private RoundImageView round;
    @FindView
    private Button ibutright, jifen;
    @FindView
    private ImageButton ibtn_back;
    @FindView
    private ExtraGridView extraGridView1;
    @FindView
    private RelativeLayout bg_title, yaoqingma, message, youhuijuan, shouchang,
            renwu, tuchao, guanyu;
    @FindView
    private RoundImageView touxiang;
    @FindView
    private SeekBar sb_exp;
    /**
     * Adapter for the tag grid, bound to moreTag, which holds the user's label string split on
     * commas.
     */
    PersonTagAdapter moreAdapter;
    private ArrayList<String> moreTag = new ArrayList<String>();
    /**
     * Latest user-center data received; it stays null until the first successful reply.
     */
    UserBean userCenter;

    @Override
    protected void onResume() {
        super.onResume();
        // For a third-party login the avatar comes from the image stored in preferences and is
        // shown before the request; initView4Data then skips the server icon.
        if (Constants.isThridLogin) {
            ImageLoader.getInstance().displayImage(
                    PreferencesUtil.getImage(this), touxiang);
        }
        // Runs on every return to this screen, so the counts and tags are refreshed after the user
        // visits the linked screens.
        if (Constants.IsLogin) {
            getUserCenter();
        } else {
            ZYActivityTrans.finish(this, null, RESULT_OK,
                    R.anim.alpha_scale_in, R.anim.rotate_right_out);
        }
    }

    @Override
    public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.message:
                startAc(MessageAc.class);
                break;
            case R.id.touxiang:
                startAc(PersondataAc.class);
                break;
            case R.id.yaoqing:
                startAc(SettingAc.class);
                break;
            case R.id.youhuijuan:
                getCoupon();
                break;
            case R.id.shouchang:
                startAc(MycollectAc.class);
                break;
            case R.id.renwu:
                startAc(MytaskAc.class);
                break;
            case R.id.tuchao:
                startAc(MyshitsAc.class);
                break;
            case R.id.guanyu:
                startAc(AboutAc.class);
                break;
            case R.id.yaoqingma:
                startAc(InvitationAc.class);
                break;
            // Any clicked id not listed above closes the screen.
            default:
                ZYActivityTrans.finish(this, null, RESULT_OK,
                        R.anim.alpha_scale_in, R.anim.rotate_right_out);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        ZYActivityTrans.finish(this, null, RESULT_OK,
                R.anim.alpha_scale_in, R.anim.rotate_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moreAdapter = new PersonTagAdapter(this);
        tv_title.setText("个人中心");

        moreAdapter.setList(moreTag);
        extraGridView1.setAdapter(moreAdapter);
        instance = this;
    }

    /**
     * Set in onCreate to the most recently created instance; nothing here resets it, so it still
     * points to that instance after the screen finishes.
     */
    public static  PersonAc instance;

    private void getUserCenter() {
        if (!pDialog.isShowing())
            pDialog.show();
        network(new StringRequest(Request.Method.POST,
                NetField.userCenter,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        Gson gson = new Gson();
                        // If the data object is null, the views stay as they were; the error
                        // listener only hides the progress dialog.
                        BaseBean<UserBean> uBean = gson.fromJson(response,
                                new TypeToken<BaseBean<UserBean>>() {
                                }.getType());
                        userCenter = uBean.getData();
                        if (userCenter != null)
                            initView4Data();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                pDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", Constants.userBean.getUser_id());
                return params;
            }
        });
    }

    private void getCoupon() {
        if (!pDialog.isShowing())
            pDialog.show();
        network(new StringRequest(Request.Method.POST,
                NetField.autoLogin,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        Gson gson = new Gson();
                        // The data string becomes the address of the page that MyintegralAc opens;
                        // a reply without data opens nothing.
                        BaseBean<String> uBean = gson.fromJson(response,
                                new TypeToken<BaseBean<String>>() {
                                }.getType());
                        if (uBean != null && uBean.getData() != null) {
                            go2Integra(uBean.getData());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                pDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", Constants.userBean.getUser_id());
                return params;
            }
        });
    }

    private void initView4Data() {
        // Example: the label "a,b,c" fills the grid with three cells a, b and c. String.split
        // drops trailing empty strings, so "a,b," gives two cells. When the label is absent, the
        // grid is hidden and the hint text is shown instead.
        String label = userCenter.getLabel();
        if (!Tools.isNull(label)) {
            this.moreTag.clear();
            this.moreTag.addAll(Arrays.asList(label.split(",")));
            tv_tishi.setVisibility(View.GONE);
            extraGridView1.setVisibility(View.VISIBLE);
        } else {
            extraGridView1.setVisibility(View.GONE);
            tv_tishi.setVisibility(View.VISIBLE);
        }
        moreAdapter.notifyDataSetChanged();
        // The badge is shown for any message count other than "0", and hidden when the count is
        // missing or zero.
        if (!Tools.isNull(userCenter.getMessage_num()) && !userCenter.getMessage_num().equals("0"))
            round.setVisibility(View.VISIBLE);
        else
            round.setVisibility(View.GONE);
        tv_collect.setText("收藏(" + userCenter.getCollectionTotalNum() + ")");
        tv_discount.setText("积分商城");
        tv_shits.setText("挑刺(" + userCenter.getRidicule_num() + ")");
        tv_task.setText("任务(" + userCenter.getTask_num() + ")");
        // Copies the fresh server values into the shared user bean so that other code reads the
        // same tags, name, invitation codes, icon and level.
        Constants.userBean.setLabel(userCenter.getLabel());
        Constants.userBean.setUser_name(userCenter.getUser_name());
        Constants.userBean.setInvitation_code(userCenter.getInvitation_code());
        Constants.userBean.setInvitationed_code(userCenter
                .getInvitationed_code());
        Constants.userBean.setIcon(userCenter.getIcon());
        Constants.userBean.setLevel(userCenter.getLevel());

        System.out.println("==========userCenter.getNext_level_exp()====="
                + userCenter.getNext_level_exp());
        // Disabled so the bar only displays progress and cannot be dragged.
        sb_exp.setEnabled(false);

        // Both values must be decimal integer strings, because parseInt is not guarded here.
        // Example: exp "30" with next level "100" fills the bar to 30 of 100; if either value is
        // missing, the bar is empty out of 100.
        if (!Tools.isNull(userCenter.getNext_level_exp()) && !Tools.isNull(userCenter.getExp())) {
            sb_exp.setMax(Integer.parseInt(userCenter.getNext_level_exp()));
            sb_exp.setProgress(Integer.parseInt(userCenter.getExp()));
        } else {
            sb_exp.setMax(100);
            sb_exp.setProgress(0);
        }

        // Third-party logins keep the avatar that onResume set from preferences.
        if (!Constants.isThridLogin) {
            ImageLoader.getInstance().displayImage(userCenter.getIcon(),
                    touxiang);
            Log.v("icon",
                    NetField.SITE
                            + userCenter.getIcon());
        }
        String jifen;

        if (Tools.isNull(userCenter.getExp())) {
            jifen = "暂无经验";
        } else
            jifen = "经验:" + userCenter.getExp();
        String level;
        // The level is read back from the shared bean, which was just updated above, and falls
        // back to placeholder text that is also shown in tv_vip.
        if (Tools.isNull(Constants.userBean.getLevel()))
            level = "暂无等级";
        else
            level = Constants.userBean.getLevel();
        tv_vip.setText(level);
        if (!Tools.isNull(level)) {
            // Tools.getLevel turns the level text into a number, and the badge drawable is looked
            // up by "level" plus that number, e.g. level3 for 3. A null result leaves the current
            // badge in place.
            Integer id = Tools.getLevel(this, level);
            if (id != null) {
                iv_level.setImageResource(Tools.getIdForName(this, "level" + id, "drawable"));
            }
        }
        tv_jifen.setText(jifen);
        // Runs after the server values were copied, so for a third-party login the stored icon and
        // name replace the server ones in the shared bean.
        if (Constants.IsLogin && Constants.isThridLogin) {
            Constants.userBean.setIcon(PreferencesUtil.getImage(this));
            Constants.userBean.setUser_name(PreferencesUtil.getUserName(this));
        }
        if (!Tools.isNull(userCenter.getMessage_num()))
            if (userCenter.getMessage_num().equals("0"))
                round.setVisibility(View.GONE);
            else
                round.setVisibility(View.VISIBLE);
    }

    private void go2Integra(String url) {
        Intent intent = new Intent();
        intent.setClass(this, MyintegralAc.class);
        intent.putExtra("url", url);
        startAc(intent);
        // Assigned to a static field of MyintegralAc right after that screen is started.
        MyintegralAc.creditsListener = new MyintegralAc.CreditsListener() {
            @Override
            public void onShareClick(WebView view, String url,
                                     String shareThumbnail, String title, String desc) {
                // Lists the share title, subtitle, thumbnail address and link as dialog items; the
                // items have no click listener and the single button only closes the dialog.
                new AlertDialog.Builder(view.getContext())
                        .setTitle("分享信息")
                        .setItems(
                                new String[]{"标题：" + title, "副标题：" + desc,
                                        "缩略图地址：" + shareThumbnail, "链接：" + url},
                                null)
                        .setNegativeButton("确定", null).show();
            }

            @Override
            public void onLoginClick(WebView view, String url) {
                // Asks whether to go to the login page, but both buttons have null listeners, so
                // either one only closes the dialog.
                new AlertDialog.Builder(view.getContext())
                        .setTitle("跳转登录").setMessage("跳转到登录页面？")
                        .setPositiveButton("是", null).setNegativeButton("否", null)
                        .show();
            }
        };
    }
}
