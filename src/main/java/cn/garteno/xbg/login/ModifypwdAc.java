/*
 * Lets a signed-in user change their password. next() checks the typed original password against a
 * stored MD5 hash and validates the new password pair, then sendData() posts the new password with
 * the user's mobile number. A non-zero status clears the saved login state and shows a dialog
 * whose confirm button opens LoginAc and closes this screen. Every dialog built by showDialog() is
 * kept in the same dialog field.
 */
package cn.garteno.xbg.login;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.bean.BaseBean;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.net.base.NetField;
import cn.garteno.xbg.util.PreferencesUtil;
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

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 修改密码
 */
@SetContentView(R.layout.fragment_modifypwd)
public class ModifypwdAc extends ZYActivity {

    @FindView
    private TextView tv_title;
    /**
     * et_userName holds the original password, not a user name: next() hashes its text and
     * compares it with the stored old password. et_code and et_code2 hold the new password and its
     * confirmation.
     */
    @FindView
    private EditText et_userName, et_code, et_code2;

    Dialog dialog;
    TextView dialog_content, dialog_title, dialog_content1;
    Button btn_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tv_title.setText("修改密码");
    }

    /**
     * Builds a new dialog on each call and stores it in the shared fields. The title is hidden, so
     * only the message and one confirm button show. With isFinish true, the confirm button also
     * opens LoginAc and finishes this activity; sendData() uses this after a successful change.
     */
    private void showDialog(String string, final boolean isFinish) {
        dialog = new Dialog(this, R.style.dialog_base);
        View diaview2 = LayoutInflater.from(this).inflate(
                R.layout.dg_dialog2, null);
        dialog_content = (TextView) diaview2.findViewById(R.id.dialog_content);
        dialog_title = (TextView) diaview2.findViewById(R.id.dialog_title);
        btn_confirm = (Button) diaview2.findViewById(R.id.btn_confirm);
        dialog_title.setVisibility(View.GONE);
        dialog_content.setText(string);
        btn_confirm.setText("确定");
        dialog.setContentView(diaview2);
        dialog.show();
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the dialog field at click time, so it closes whichever dialog was stored
                // last.
                dialog.dismiss();
                if (isFinish) {

                    startAc(LoginAc.class);
                    finishAc();
                }
            }
        });
    }

    private void next() {
        // The stored value is compared with the MD5 of the typed text, so a correct password
        // passes only if the stored value is itself that hash.
        String oldpwd = PreferencesUtil.getOldPwd(ModifypwdAc.this);
        // Checks run in order and stop at the first failure, each showing a dialog that keeps the
        // user on this screen: empty original password, wrong original password, new password
        // length, then mismatch with the confirmation.
        if (Tools.isNull(et_userName.getText().toString())) {
            showDialog("请输入原始密码",false);

        } else if (!Tools.encodeMD5(et_userName.getText().toString()).equals(oldpwd)) {
            showDialog("请输入正确的原始密码", false);
        } else if (et_code.getText().toString().length() > 16
                || et_code.getText().toString().length() < 6) {
            // Lengths 6 through 16 are accepted: 5 characters fail the lower bound and 17 fail the
            // upper, while 6 or 16 go on to the confirmation check.
            showDialog("请输入6-16位字符", false);


        } else if (!et_code.getText().toString().equals(et_code2.getText().toString())) {
            showDialog("两次密码输入不一致", false);
        } else {
            sendData();
        }


    }

    private void forgetPwd(final String user, final String pwd) {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
        network(new StringRequest(Request.Method.POST, NetField.retrieve,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        Gson gson = new Gson();
                        BaseBean<?> bean = gson.fromJson(response,
                                new TypeToken<BaseBean<?>>() {
                                }.getType());

                        if (bean.getStatus() == 1) {
                            startAc(LoginAc.class);
                            finishAc();
                        } else {
                            showToast(bean.getMsg());
                        }
                    }
                }, mErrorListener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobile", user);
                map.put("password", pwd);
                return map;
            }
        });

    }

    /**
     * Sends the mobile number from Constants.userBean and the new password to NetField.retrieve.
     * The progress dialog is closed first in both the success and error callbacks.
     */
    private void sendData() {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }

        network(new StringRequest(Request.Method.POST, NetField.retrieve,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        pDialog.dismiss();
                        // Any exception while parsing or handling the reply is only printed, so a
                        // malformed body leaves the user here with no message.
                        try {
                            Gson gson = new Gson();
                            BaseBean<?> bean = gson.fromJson(response,
                                    new TypeToken<BaseBean<?>>() {
                                    }.getType());


                            System.out.println("bean.getStatus()====" + bean.getStatus());
                            // Any non-zero status counts as success here. The login flag and the
                            // saved mobile and password are cleared before the dialog offers the
                            // way to LoginAc.
                            if (bean.getStatus() != 0) {
                                Constants.IsLogin = false;
                                PreferencesUtil.setMobile(ModifypwdAc.this, "");
                                PreferencesUtil.setPwd(ModifypwdAc.this, "");

                                showDialog("密码修改成功", true);
                            } else {
                                showToast(bean.getMsg());

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                ZYLog.e(error.getMessage(), error.getCause());
                Tools.showToast(ModifypwdAc.this, "网络连接失败");
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Constants.userBean must already be set, as after a login, or this line throws
                // when Volley builds the request body.
                params.put("mobile", String.valueOf(Constants.userBean.getMobile()));
                params.put("password", et_code.getText().toString());
                return params;
            }
        });
    }

    @Override
    public void onBtnClick(View v) {
        // Only btn_next is handled here; other clicks go to the base activity.
        switch (v.getId()) {
            case R.id.btn_next:
                next();
                break;

            default:
                super.onBtnClick(v);
                break;
        }

    }

}
