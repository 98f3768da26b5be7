/*
 * Runs a rotate animation on the upload image and, when it ends, reveals the bottom buttons and a
 * completion message. Both buttons set Constants.isFinish and store a radio button id in
 * Constants.ids before finishing. The flag makes TaskDetailAc finish itself on its next resume.
 */
package cn.garteno.xbg.home.reward;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.config.Constants;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.garteno.xiaobaogao.R;

/**
 * 上传样本
 */
@SetContentView(R.layout.ac_upload_sample)
public class UploadAc extends ZYActivity implements Animation.AnimationListener {

    @FindView
    private TextView tv_title;
    @FindView
    private ImageButton ibtn_back;
    @FindView
    private RelativeLayout bg_title;
    @FindView
    private Button ibutright;
    @FindView
    private ImageView iv_upload;
    @FindView
    private LinearLayout ll_bottom;
    @FindView
    private Button btn_continue_task, bnt_see_feedback;
    @FindView
    private TextView tv_tishi, tv_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText("上传样本");

        // The back button is hidden, so the bottom buttons or the default back handling are the
        // ways to leave.
        RotateAnimation refreshAnim = (RotateAnimation) AnimationUtils
                .loadAnimation(this, R.anim.rotate_anim);
        iv_upload.startAnimation(refreshAnim);
        refreshAnim.setAnimationListener(this);// 添加监听
        ibtn_back.setVisibility(View.GONE);
    }

    @Override
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.bnt_see_feedback:
                // Setting the flag before finishing is what makes the task detail screen beneath
                // close itself when it resumes; the two buttons differ only in the id left in
                // Constants.ids.
                Constants.isFinish = true;
                Constants.ids=R.id.rbtn_see;
                finish();
                break;
            case R.id.btn_continue_task:
                Constants.isFinish = true;
                Constants.ids=R.id.rbtn_reward;
                finish();
                break;
            // Any other click id only closes this screen, leaving the shared flag and id
            // untouched.
            default:
                // 返回
                finishAc();
                break;
        }
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        // The buttons stay hidden until the animation finishes, so the user cannot leave through
        // them mid-animation.
        ll_bottom.setVisibility(View.VISIBLE);
        tv_tishi.setText("报告生成！\n 感谢您为改变世界出力");
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }
}
