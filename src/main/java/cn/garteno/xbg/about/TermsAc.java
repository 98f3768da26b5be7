/*
 * Shows the bundled terms page index.html from the assets in a WebView.
 */
package cn.garteno.xbg.about;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.garteno.xbg.ZYActivity;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.garteno.xiaobaogao.R;

@SetContentView(R.layout.fragment_terms)
public class TermsAc extends ZYActivity {
	@FindView
	private WebView wv_help;
	@FindView
	private TextView tv_title;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title.setText("服务条款");
		wv_help.loadUrl("file:///android_asset/index.html");
		wv_help.getSettings().setJavaScriptEnabled(true);
		wv_help.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
				view.loadUrl(url);
				// Returning true marks the URL as handled by this code, and the explicit loadUrl
				// above performs the navigation in the same view.
				return true;
			}
		});

	}
}
