/*
 * Shows the bundled help page help.htm from the app assets in a WebView, with JavaScript and file
 * access turned on.
 */
package cn.garteno.xbg.about;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.garteno.xbg.ZYActivity;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.garteno.xiaobaogao.R;

@SetContentView(R.layout.fragment_help)
public class HelpAc extends ZYActivity {
	@FindView
	private WebView wv_help;
	@FindView
	private TextView tv_title;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title.setText("使用帮助");
		// Settings are applied before loadUrl so the page is laid out as a single column, zoomed
		// out to fit its width, with the zoom buttons hidden.
		WebSettings webSettings = wv_help.getSettings();
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setDisplayZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setLoadWithOverviewMode(true);

		wv_help.loadUrl("file:///android_asset/help.htm");
	}
}
