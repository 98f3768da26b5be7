/*
 * Full-screen popup for choosing camera or album, reported through PopListen.callBack with 1 for
 * camera and 2 for album as the second argument. Every click dismisses it first, including clicks
 * on the dimmed background and on the cancel item.
 */
package cn.garteno.xbg.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garteno.xiaobaogao.R;

/**
 * 选图片来源：拍照回调 callBack(0, 1)，相册回调 callBack(0, 2)，取消关闭
 */
public class ImgPop extends PopupWindow implements View.OnClickListener {

	private PopListen listen;

	public ImgPop(Activity activity, PopListen listen) {
		super(LayoutInflater.from(activity).inflate(R.layout.item_popupwindows, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		this.listen = listen;
		View v = getContentView();
		v.findViewById(R.id.item_popupwindows_camera).setOnClickListener(this);
		v.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(this);
		v.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(this);
		// The root view also listens, so a tap outside the items dismisses the popup without a
		// callback.
		v.setOnClickListener(this);
		setBackgroundDrawable(new ColorDrawable(0x80000000));
	}

	@Override
	public void onClick(View v) {
		dismiss();
		switch (v.getId()) {
		case R.id.item_popupwindows_camera:
			listen.callBack(0, 1);
			break;
		case R.id.item_popupwindows_Photo:
			listen.callBack(0, 2);
			break;
		}
	}
}
