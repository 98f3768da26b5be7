/*
 * Screen where the user submits another person's invitation code and reads instructions that show
 * their own code. `onCreate` reads the shared `Constants.userBean`. If a used code is already
 * stored, it shows that code read-only and hides the submit button. It also builds the HTML help
 * text and limits input to five characters. Submitting, either from the button or from the confirm
 * dialog, posts the code in `userInvite`. A status of 1 closes the screen, while cancelling the
 * dialog clears the field and also closes it.
 */
package com.garteno.xiaobaogao;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.bean.BaseBean;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.dialog.MyDialog;
import cn.garteno.xbg.pop.ShareAc;
import cn.garteno.xbg.util.Tools;
import cn.garteno.xbg.util.ZYActivityTrans;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

@SetContentView(R.layout.fragment_invitation)
public class InvitationAc extends ZYActivity implements MyDialog.onConfirmClickListen, MyDialog.onCancelClickListen {
    @FindView
    private Button btn_submit;

    @FindView
    private View view;
    @FindView
    private EditText et_invite;
    @FindView
    private TextView tv_content, tv_title;
    MyDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Nothing in this class assigns the `@FindView` fields, so they are touched only after
        // `super.onCreate` has run.
        super.onCreate(savedInstanceState);
        tv_title.setText("邀请好友");
        String invite = Constants.userBean.getInvitationed_code();
        // The dialog is built here, before any click can reach `showDialog`, which only fills in
        // texts and shows it.
        initDialog();
        // When a used code already exists, the input is locked and submit is hidden, so this
        // screen cannot send a second code.
        if (invite != null && invite.length() > 0) {
            et_invite.setText(invite);
            et_invite.setEnabled(false);
            btn_submit.setVisibility(View.GONE);
        }
        String myInvite = Constants.userBean.getInvitation_code();
        // A null or empty own code falls back to a fixed placeholder, so the help text never shows
        // a blank code.
        if (myInvite == null || myInvite.length() <= 0) {
            myInvite = "UUUUU";
        }
        // `Html.fromHtml` turns the `<br>` tags into line breaks and the `<font color=red>` span
        // into red text around the user's own code.
        String text = "1.邀请好友下载 \"小报告\" app，注册完毕后填写您的邀请码:<br> <font color=red> " + myInvite
                + "</font>&nbsp;&nbsp;&nbsp;&nbsp;* 注意大小写哦<br>" + "<br>2.好友成功注册并提交邀请码后，您可获得10个积分，好友可获得50个积分<br>"
                + "<br>3.分享无次数限制<br>" + "<br>4.一个帐号只能提交一次邀请码";
        tv_content.setText(Html.fromHtml(text));
        setTextWidth();
        et_invite.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//监听前的文本  
            private int editStart;//光标开始位置  
            private int editEnd;//光标结束位置  

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = et_invite.getSelectionStart();
                editEnd = et_invite.getSelectionEnd();

                // When `temp` holds more than 5 characters, the character just before the cursor
                // is removed (from `editStart - 1` to `editEnd`), and the result is written back
                // with the cursor restored to `editStart`.
                if (temp.length() > 5) {
                    showToast("最多输入5个字符", "我知道了");
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    et_invite.setText(s);
                    et_invite.setSelection(tempSelection);
                }
            }
        });
    }

    /**
     * 计算五个文字的宽度
     */
    private float getTextWidth() {
        // Measures "ABCDE" at the input's own text size, giving the width of five characters to
        // match the five-character limit.
        Paint paint = new Paint();
        paint.setTextSize(et_invite.getTextSize());

        float size = paint.measureText("ABCDE");
        return size;
    }

    /**
     * 设置输入框的宽度
     */
    private void setTextWidth() {
        // The cast requires `view`'s parent to be a `LinearLayout`; with any other parent this
        // throws `ClassCastException`.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = (int) getTextWidth();
        view.setLayoutParams(params);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                if (et_invite.length() > 0) {
                    // Even with text entered, the request is sent only when `Tools.isNull` holds
                    // for the stored used code; otherwise a toast is shown and nothing is sent.
                    if (Tools.isNull(Constants.userBean.getInvitationed_code())) {
                        userInvite();
                    } else {
                        showToast("您已使用过推荐码");
                    }
                } else {
                    showToast("请输入推荐码");
                }
                break;
            case R.id.view:
                // Tapping `view` asks for confirmation through the dialog under the same two
                // conditions as submit, but stays silent when they fail.
                if (et_invite.length() > 0 && Tools.isNull(Constants.userBean.getInvitationed_code())) {
                    showDialog();
                }
                break;
            case R.id.btn_send:
                // The share screen gets a title, body text and a link that carries this user's
                // `user_id`.
                Intent intent = new Intent(this, ShareAc.class);
                intent.putExtra("title", "邀你下载“小报告”，吐槽、赚钱爽不停");
                intent.putExtra("content", "刚发现一个神器，挑刺、吐槽还给钱！填写我的邀请码，一起让世界变美好");
                intent.putExtra("url", "http://203.0.113.1:80/littleReport/app/user/shareThidParty.do?user_id=" + Constants.userBean.getUser_id());
                ZYActivityTrans.start(this, intent, ZYActivityTrans.NO_REQUEST, R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
            default:
                super.onBtnClick(view);
                break;
        }
    }

    private void initDialog() {
        dialog = new MyDialog(this, R.style.dialog_base);
        dialog.setOnConfirmClickListen(this);
        dialog.setOnCancelClickListen(this);
        // Showing and then dismissing right away leaves the dialog created, with both listeners
        // attached, but hidden.
        dialog.show();
        dialog.dismiss();
    }

    private void showDialog() {
        dialog.setCancelText("取消");
        dialog.setContent("您确定要使用邀请码吗？");
        dialog.setConfirmText("确定");
        dialog.show();
    }

    /**
     * Confirming sends the code through the same path as the submit button.
     */
    @Override
    public void onConfirmClick() {
        userInvite();
    }

    private void userInvite() {
        // The check keeps a second request from reopening the progress dialog when it is already
        // on screen.
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
        StringRequest re = new StringRequest(Request.Method.POST, "http://203.0.113.1:80/littleReport/app/user/useInvationCode.do", new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                pDialog.dismiss();
                Gson gson = new Gson();
                try {
                    // Any parse failure, including a missing status field, lands in the catch and
                    // shows a generic failure toast. A status other than 1 shows the server's
                    // message and keeps the screen open.
                    BaseBean<?> bean = gson.fromJson(arg0, new TypeToken<BaseBean<?>>() {
                    }.getType());
                    if (bean.getStatus() == 1) {
                        finishAc();
                    } else {
                        showToast(bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("数据请求失败");
                }
            }
        }, mErrorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", Constants.userBean.getUser_id());
                map.put("invitation_code", et_invite.getText().toString());
                System.out.println("map==" + map.toString());
                return map;
            }
        };
        network(re);
    }

    /**
     * Cancelling the confirm dialog discards the entered code and leaves the screen entirely, not
     * just the dialog.
     */
    @Override
    public void onCancelClick() {
        et_invite.setText("");
        finishAc();
    }
}
