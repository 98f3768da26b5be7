/*
 * Share panel whose four share buttons all send the same plain-text intent through the system
 * chooser. The intent is built from the extras title, content and url, and the panel then closes.
 * All other buttons go to the base class.
 */
package cn.garteno.xbg.pop;

import android.content.Intent;
import android.view.View;

import cn.garteno.xbg.ZYActivity;
import cn.zy.inject.inter.SetContentView;

import com.garteno.xiaobaogao.R;

/**
 * 分享面板：把 title、content、url 交给系统的分享（ACTION_SEND）
 */
@SetContentView(R.layout.ac_select_pop)
public class ShareAc extends ZYActivity {

	@Override
	public void onBtnClick(View view) {
		switch (view.getId()) {
		case R.id.wx_pyq:
		case R.id.wx:
		case R.id.sina:
		case R.id.qq:
			String title = getIntent().getStringExtra("title");
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_SUBJECT, title);
			// The content and the URL are joined by a newline into one text.
			send.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("content") + "\n" + getIntent().getStringExtra("url"));
			startActivity(Intent.createChooser(send, title));
			finishAc();
			break;
		default:
			super.onBtnClick(view);
			break;
		}
	}
}
