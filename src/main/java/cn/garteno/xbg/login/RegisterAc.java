/*
 * Registers a phone number, or binds one during third-party login, after checking a verification
 * code. getAuthCode() starts a 30-second resend countdown and fetches a code from the app's own
 * server into the code field; next() validates the form and compares the typed code with that
 * value. Each outcome is posted through handler_request to thread(), which reads the shared type
 * and isSuccess fields: type 0 reports on sending the code, and type 1 shows a code error or calls
 * isRegister(). isRegister() then shows the server message, logs in directly for third-party
 * login, or opens SetpwdAc with the phone and any third-party extras.
 */
package cn.garteno.xbg.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.bean.BaseBean;
import cn.garteno.xbg.bean.UserBean;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.net.base.NetField;
import cn.garteno.xbg.util.HttpUtil;
import cn.garteno.xbg.util.Tools;
import cn.garteno.xbg.util.ZYActivityTrans;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.alibaba.fastjson.JSON;
import com.garteno.xiaobaogao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mitaro.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

@SetContentView(R.layout.fragment_register)
public class RegisterAc extends ZYActivity {

    @FindView
    private TextView tv_title, textxieyi;
    @FindView
    EditText phone, editpwd;
    @FindView
    private Button butleft, buttontj, butright;
    @FindView
    private CheckBox checkBox1;

    TextView dialog_content, dialog_title, dialog_content1;
    Button btn_confirm;
    private MyTime myTime;
    /**
     * 0 while requesting a code and 1 while verifying one; thread() picks its messages by this
     * value.
     */
    private int type = 0;
    private String title;
    public static final int THREAD = 0x002;
    /**
     * Read by thread() when the message is handled. Both the SMSSDK event handler and
     * checkAutoCode() write it, so whichever wrote last before handling decides the outcome.
     */
    private boolean isSuccess = true;

    /**
     * Messages carry only the THREAD id and no data, so thread() works from the fields as they
     * stand when the message is handled. The isFinishing() check stops it running once the
     * activity is closing.
     */
    public Handler handler_request = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case THREAD:
                    if (!isFinishing())
                        thread();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    private String check;
    private String code = null;// 用于保存获取的验证码

    protected void thread() {
        if (isSuccess) {
            switch (type) {
                case 0:
                    showToast("验证码发送成功");
                    break;
                case 1:
                    isRegister();
                    break;

                default:
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    showToast("验证码发送失败");
                    break;
                case 1:
                    showToast("验证码错误");
                    break;

                default:
                    break;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        SMSSDK.registerEventHandler(eventHandler);
        // A "title" extra marks the third-party flow; initview() has already run, so this title
        // replaces the default one.
        isThirdLogin = getIntent().hasExtra("title");
        if (isThirdLogin) {
            tv_title.setText(getIntent().getStringExtra("title"));
        }

    }

    private void initview() {
        tv_title.setText("注册");
        butleft.setVisibility(View.GONE);
        butright.setWidth(1);
        butright.setText("下一步");
        textxieyi.setText(Html.fromHtml("<u>《小报告协议》</u>"));
    }

    private EventHandler eventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            // A non-complete result sets isSuccess false and casts data to Throwable to print it.
            // thread() then shows the failure toast for the current type.
            if (result == SMSSDK.RESULT_COMPLETE) {
                isSuccess = true;
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功
                    handler_request.sendEmptyMessage(THREAD);
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {

                    handler_request.sendEmptyMessage(THREAD);
                }
            } else {
                isSuccess = false;
                ((Throwable) data).printStackTrace();
                handler_request.sendEmptyMessage(THREAD);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (data != null) {
                    // Request code 1 comes from the agreement link in onBtnClick. A "check" value
                    // of "0" ticks the agreement box; any other value clears it.
                    check = data.getStringExtra("check");
                    if (check.equals("0")) {
                        checkBox1.setChecked(true);
                    } else {
                        checkBox1.setChecked(false);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 根据手机号判断为注册还是登录
    private void isRegister() {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
        // Posts only the mobile number. Status 0 shows the server message in normal registration,
        // or logs straight in when binding for third-party login. Any other status opens SetpwdAc
        // and finishes this screen, forwarding key, open_id and login_type only in the third-party
        // case.
        network(new StringRequest(Request.Method.POST, NetField.isRegister,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        Gson gson = new Gson();
                        BaseBean<?> bean = gson.fromJson(response,
                                new TypeToken<BaseBean<?>>() {
                                }.getType());
                        Log.i("result", response);
                        if (bean.getStatus() == 0) {
                            if (!isThirdLogin) {
                                dia(bean.getMsg());
                            } else {
                                System.out.println("login==login");
                                // 登录请求后台
                                login(phone.getText().toString());
                            }
                        } else {
                            Intent intent = new Intent(RegisterAc.this, SetpwdAc.class);
                            intent.putExtra("phone", phone.getText().toString());
                            intent.putExtra("isThirdLogin", isThirdLogin);
                            if (isThirdLogin) {
                                intent.putExtra("key", getIntent().getStringExtra("key"));
                                intent.putExtra("open_id", getIntent().getStringExtra("open_id"));
                                intent.putExtra("login_type", getIntent().getStringExtra("login_type"));
                            }
                            startAc(intent);
                            finishAc();
                        }

                    }
                }, mErrorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobile", RegisterAc.this.phone.getText().toString());
                return map;
            }
        });
    }

    private void getAuthCode() {
        // phone.length() is the length of the field's text, so an empty field gets this prompt
        // before the format check.
        if (phone.length() <= 0) {
            showToast("请输入手机号");
        } else {
            if (!Tools.validatePhone(phone.getText().toString().trim())) {
                showToast("请输入正确的手机号");
            } else {
                // 30000 ms with 1000 ms ticks: the button shows the remaining whole seconds, about
                // 29s, 28s and so on, and stays unclickable until onFinish resets it.
                myTime = new MyTime(30000, 1000);
                myTime.start();

                // 从自己服务器获取验证码
                type = 0;
                HttpUtil.get("http://203.0.113.10:80/littleReport/weiXinUser/get.do?phone=" + phone.getText().toString(), new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {

                            // Only a true status stores the result as the expected code; otherwise
                            // code keeps its previous value.
                            if (response.getBoolean("status")) {
                                code = response.getString("result");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }
    }

    private void next() {
        // Checks run in order, and each failure shows a dialog: agreement box, empty phone, phone
        // format, then empty code.
        if (!checkBox1.isChecked()) {
            dia("请同意并接受小报告协议");
        } else if (Tools.isNull(phone.getText().toString())) {
            dia("请输入手机号");
        } else if (!Tools.validatePhone(phone.getText().toString())) {
            dia("请输入正确的手机号码");

        } else if (Tools.isNull(editpwd.getText().toString())) {
            dia("请输入短信验证码");
        } else {
            // 校验输入的验证码
            type = 1;
            // type is set to 1 before this call so that thread() treats the result as a code
            // check.
            checkAutoCode();
        }

    }

    // 判断验证码输入是否正确
    private void checkAutoCode() {
        if (TextUtils.isEmpty(editpwd.getText().toString())) {
            showToast("请输入验证码");
        } else if (phone.length() > 0 && editpwd.length() > 0) {
            // Compares with the code fetched by getAuthCode(). If none has arrived, code is null,
            // equals returns false, and thread() shows the code-error toast.
            if (editpwd.getText().toString().equals(code)) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
            handler_request.sendEmptyMessage(THREAD);
        }

    }

    @Override
    public void onBtnClick(View v) {
        switch (v.getId()) {
            // butright is relabelled in initview and submits the form, buttontj requests a code,
            // and textxieyi opens the agreement with request code 1.
            case R.id.butright:
                next();
                break;
            case R.id.buttontj:
                getAuthCode();
                break;
            case R.id.textxieyi:
                Intent intent = new Intent(this, AgreementAc.class);
                startAc(intent, 1);
                break;
            default:
                super.onBtnClick(v);
                break;
        }
    }

    /**
     * Resend countdown for buttontj. Each tick shows the remaining seconds and keeps the button
     * grey and unclickable; on finish the label, clickability and green background come back.
     */
    class MyTime extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call to
         *                          {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive {@link #onTick(long)} callbacks.
         */
        public MyTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            buttontj.setText(millisUntilFinished / 1000 + "s后再次获取");
            buttontj.setClickable(false);
            buttontj.setBackgroundResource(R.drawable.bg_grey_shallow_corner);
        }

        @Override
        public void onFinish() {
            buttontj.setText("获取验证码");
            buttontj.setClickable(true);
            buttontj.setBackgroundResource(R.drawable.bg_green_deep_corner);
        }

    }

    private boolean isThirdLogin;

    /**
     * Logs in for the third-party flow. The request carries the mobile, phone_type "0", a
     * parameter named by the "key" extra with the "open_id" extra as its value, an empty password,
     * and login_type.
     */
    private void login(final String user) {
        if (Tools.isNull(user)) {
            showToast("请输入绑定手机号");
        } else {
            if (!pDialog.isShowing()) {
                pDialog.show();
            }
            network(new StringRequest(Request.Method.POST, NetField.login, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    pDialog.dismiss();
                    Gson gson = new Gson();
                    BaseBean<UserBean> bean = gson.fromJson(response, new TypeToken<BaseBean<UserBean>>() {
                    }.getType());
                    // A non-zero status stores the returned user in Constants, saves it as JSON
                    // under "user", and finishes with RESULT_OK and the given animations; status 0
                    // shows the server message.
                    if (bean.getStatus() != 0) {
                        // 设置用户信息
                        Constants.userBean = bean.getData();
                        Constants.IsLogin = true;
                        PreferenceUtils.setPrefString(RegisterAc.this, "user", JSON.toJSONString(Constants.userBean));
                        ZYActivityTrans.finish(RegisterAc.this, null, RESULT_OK, R.anim.alpha_scale_in, R.anim.rotate_right_out);
                    } else {
                        showToast(bean.getMsg());
                    }
                }
            }, mErrorListener) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("mobile", user);
                    map.put("phone_type", "0");

                    // Both the parameter name and its value come from the starting intent, so
                    // whoever opens this screen in third-party mode must supply them.
                    map.put(getIntent().getStringExtra("key"), getIntent().getStringExtra("open_id"));
                    map.put("password", "");
                    map.put("login_type", getIntent().getStringExtra("login_type"));
                    return map;
                }
            });
        }


    }

}
