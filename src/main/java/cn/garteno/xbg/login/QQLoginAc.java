/*
 * Signs in through the Tencent SDK instance shared in ShitsAc and hands the result back to the
 * calling activity. Without a valid session it starts a login, stores the returned token and open
 * id, then requests the simple user profile; with a valid session it requests the profile
 * directly. mHandler handles the profile messages: on completion it saves the nickname and avatar
 * URL and finishes with RESULT_OK and the open id in the "value" extra. Errors, cancels and empty
 * login replies finish with RESULT_CANCELED.
 */
package cn.garteno.xbg.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.home.ShitsAc;
import cn.garteno.xbg.util.PreferencesUtil;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginAc extends ZYActivity {
    public final String SCOPE = "all";
    IUiListener loginListener;
    UserInfo userInfo;
    private Handler mHandler;

    /**
     * The listener and handler are built in the constructor so they exist before onCreate uses
     * them. The no-argument Handler attaches to the looper of the thread that constructs the
     * activity.
     */
    public QQLoginAc() {
        loginListener = new BaseUiListener() {
            @Override
            protected void doComplete(JSONObject values) {
                initOpenidAndToken(values);
            }
        };

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case BaseUIListener.ON_COMPLETE: {
                        // msg.obj is cast to the profile JSON. A missing nickname or figureurl_1
                        // key throws JSONException, which is only printed and leaves the activity
                        // open.
                        JSONObject response = (JSONObject) msg.obj;
                        try {
                            PreferencesUtil.SetUserInfo(QQLoginAc.this,
                                    response.getString("nickname"),
                                    response.getString("figureurl_1"));

                            Intent intent = new Intent();
                            intent.putExtra("value", ShitsAc.mTencent.getOpenId());
                            finishAc(intent, RESULT_OK);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case BaseUIListener.ON_ERROR: {
                        finishAc(null, RESULT_CANCELED);
                        break;
                    }
                    case BaseUIListener.ON_CANCEL: {
                        finishAc(null, RESULT_CANCELED);
                        break;
                    }
                    default:
                        break;
                }
            }
        };

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = new UserInfo(this, ShitsAc.mTencent.getQQToken());
        if (!ShitsAc.mTencent.isSessionValid()) {
            ShitsAc.mTencent.login(this, SCOPE, loginListener);
        } else {
            // If ShitsAc.ready returns false, no request is sent and the activity stays open
            // without a result.
            if (ShitsAc.ready(this)) {
                userInfo.getUserInfo(new BaseUIListener(this,
                        "get_simple_userinfo", mHandler));
            }
        }
    }

    /**
     * Reads access_token, expires_in and openid from the login reply. A missing key throws and
     * shows an "exception" toast, while an empty value skips the profile request without any
     * message.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");

            System.out.println("============jsonobj==" + jsonObject.toString());
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                ShitsAc.mTencent.setAccessToken(token, expires);
                ShitsAc.mTencent.setOpenId(openId);

                userInfo
                        .getUserInfo(new BaseUIListener(this,
                                "get_simple_userinfo", mHandler));
            }
        } catch (Exception e) {
            showToast("exception");
        }

    }

    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            // A null reply or an empty JSON object counts as a failed login and finishes with
            // RESULT_CANCELED; only a non-empty object reaches doComplete.
            if (null == response) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            doComplete((JSONObject) response);
        }

        /**
         * Empty hook that the anonymous subclass in the constructor overrides to store the token
         * and open id.
         */
        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            setResult(RESULT_CANCELED);
            finish();
        }

        @Override
        public void onCancel() {
            setResult(RESULT_CANCELED);
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the result to the shared Tencent instance so it can process the login it
        // started from this activity.
        if (ShitsAc.mTencent != null) {
            ShitsAc.mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }

}
