/*
 * Splash screen shown at launch: it hides the pager and may swap the background, then on resume
 * seeds the database on a worker thread the first time the app runs. Two seconds after resuming it
 * plays an animation on the image. Two seconds after that it closes itself with a transition. A
 * main-thread Handler times the animation and a Timer thread times the close, so the screen goes
 * away about four seconds after onResume.
 */
package cn.garteno.xbg.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.garteno.xbg.MyApplication;
import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.adapter.GuideAdapter;
import cn.garteno.xbg.util.PreferencesUtil;
import cn.garteno.xbg.util.ZYActivityTrans;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.garteno.xbg.db.util.DataInit;
import com.garteno.xiaobaogao.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 引导activity
 */
@SetContentView(R.layout.ac_guide2)
public class GuideAc extends ZYActivity {


	@FindView
	private ViewPager vp_guide;
	@FindView
	private ImageView iv_xx;
	@FindView
	private LinearLayout ll_qidong;
	private GuideAdapter myAdapter;

	Animation anim;
	Integer[] url = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3,
			R.drawable.guide4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views below are used straight after this call, so the base class must already have
		// set the layout and bound the @FindView fields by the time it returns.
		super.onCreate(savedInstanceState);
		MyApplication.getInstance();
		// The guide00 background is applied only when MyApplication.is_360 is false; otherwise the
		// layout's own background stays.
		if (!MyApplication.is_360) {
			ll_qidong.setBackgroundResource(R.drawable.guide00);
		}
		initAnim();

		vp_guide.setVisibility(View.GONE);
	}

	Handler handler= new Handler();

	/**
	 * Runs on its own thread. The first-run flag is cleared only after DataInit.init returns, so
	 * if init throws, the flag stays set and seeding is tried again on the next launch.
	 */
	Runnable sqlRunnable = new Runnable() {
		
		@Override
		public void run() {
			// 初始设置数据库
			DataInit.getInstance().init(GuideAc.this);
			PreferencesUtil.setIsFirst(GuideAc.this, false);
		}
	};
	
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			// Runs on the main thread because the handler was created there. The TimerTask below
			// then fires on the Timer's own thread 2000 ms later.
			iv_xx.startAnimation(anim);
			Timer timer=new Timer();
			//从指定的时间开始 一个固定的时间后关闭
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					ZYActivityTrans.finish(GuideAc.this, null, -1,
							R.anim.alpha_scale_in, R.anim.alpha_scale_out);
					
				}
			}, 2000);

			
		}
		
		
	};

	@Override
	protected void onResume() {
		super.onResume();
		if (PreferencesUtil.IsFirst(this)) {
			Thread thread = new Thread(sqlRunnable);
			thread.start();
		}
		handler.postDelayed(runnable, 2000);
		
	};

	@Override
	public void finish() {
		super.finish();
		onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MyApplication.getInstance().exit(0);
	}
	
	private void initAnim() {
		//创建加载动画
		anim = AnimationUtils.loadAnimation(this,R.anim.alpha_scale_iv);
		//保持动画后位置
		anim.setFillAfter(true);
	}

}
