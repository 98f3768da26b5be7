/*
 * Receives QQ login callbacks and, unless cancel() was called first, forwards each one as a
 * Message to the Handler given to the three-argument constructor. The Message's what field is
 * ON_COMPLETE, ON_ERROR or ON_CANCEL, and the handler's thread does the real work.
 */
package cn.garteno.xbg.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

//QQ登录回调，结果通过handler转发
public class BaseUIListener implements IUiListener {

	final public static int ON_COMPLETE = 0x00;
	final public static int ON_ERROR = 0X01;
	final public static int ON_CANCEL = 0X02;

	private Context mContext;
	private String mScope;
	private Handler mHandler;
	/**
	 * Once cancel() sets this it is never cleared, so every later callback from this listener is
	 * dropped.
	 */
	private boolean mIsCaneled;

	public BaseUIListener(Context context) {
		this.mContext = context;
	}

	public BaseUIListener(Context context, String scope, Handler handler) {
		this.mContext = context;
		this.mScope = scope;
		this.mHandler = handler;
	}

	//设置取消状态
	public void cancel() {
		mIsCaneled = true;
	}

	@Override
	public void onComplete(Object response) {
		if (!mIsCaneled) {
			Message msg = mHandler.obtainMessage();
			msg.what = ON_COMPLETE;
			msg.obj = response;// 要显示的信息存放到Message
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onError(UiError e) {
		if (!mIsCaneled) {
			Message msg = mHandler.obtainMessage();
			msg.what = ON_ERROR;
			msg.obj = e;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onCancel() {
		if (!mIsCaneled) {
			Message msg = mHandler.obtainMessage();
			msg.what = ON_CANCEL;
			// Cancel carries no payload, so obj stays unset.
			mHandler.sendMessage(msg);
		}
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

}
