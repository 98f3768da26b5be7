/*
 * Level screen that fills a list from LevelAdapter and shows a bundled level.htm page in a
 * WebView. Tapping the ll_top header collapses or expands that page and swaps the arrow icon to
 * match. Clicks on any other view go to ZYActivity's handler.
 */
package cn.garteno.person;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garteno.view.ExtraListView;
import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.adapter.LevelAdapter;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.garteno.xiaobaogao.R;

@SetContentView(R.layout.ac_level)
public class LevelAc extends ZYActivity {
	@FindView
	private TextView tv_title;
	@FindView
	private RelativeLayout bg_title;
	@FindView
	private ImageButton ibtn_back;
	@FindView
	private LinearLayout ll_top;
	@FindView
	private ImageView iv_arrow;
	@FindView
	private Button ibutright;
	@FindView
	private ExtraListView lv;
	private LevelAdapter myAdapter;
	@FindView
	private WebView wv_level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title.setText("等级");
		myAdapter = new LevelAdapter(this);
		wv_level.loadUrl("file:///android_asset/level.htm");
		lv.setAdapter(myAdapter);
	}

	@Override
	public void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.ll_top:
			// The arrow points down while the page is hidden and up while it is visible, so the
			// icon always follows the new visibility.
			if (wv_level.isShown()) {
				wv_level.setVisibility(View.GONE);
				iv_arrow.setImageResource(R.drawable.arrow_grey_under);
			} else {
				wv_level.setVisibility(View.VISIBLE);
				iv_arrow.setImageResource(R.drawable.arrow_grey_top);
			}
			break;
		default:
			// Any other view id falls through to ZYActivity's shared click handling.
			super.onBtnClick(v);
			break;
		}
	}
}
