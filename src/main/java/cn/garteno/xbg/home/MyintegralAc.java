/*
 * Web screen that loads the URL from the intent extra "url" with JavaScript enabled. It intercepts
 * navigations whose action query parameter is share or login and hands them to the static
 * creditsListener instead of loading them. Every other URL loads normally.
 */
package cn.garteno.xbg.home;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.garteno.xbg.ZYActivity;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.garteno.xiaobaogao.R;

/**
 * 积分商城：打开 "url"。页面里 action=share 的链接交给 onShareClick，action=login 的交给 onLoginClick
 */
@SetContentView(R.layout.fragment_integral)
public class MyintegralAc extends ZYActivity {

	public interface CreditsListener {
		void onShareClick(WebView view, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle);

		void onLoginClick(WebView view, String currentUrl);
	}

	/**
	 * This field is static, so it outlives the activity. When it is null, share and login links
	 * are not intercepted and load as ordinary pages.
	 */
	public static CreditsListener creditsListener;

	@FindView
	private TextView tv_title;
	@FindView
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title.setText("积分商城");
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				String action = uri.getQueryParameter("action");
				if ("share".equals(action) && creditsListener != null) {
					creditsListener.onShareClick(view, uri.getQueryParameter("shareUrl"),
							uri.getQueryParameter("shareThumbnail"), uri.getQueryParameter("shareTitle"),
							uri.getQueryParameter("shareSubtitle"));
					return true;
				}
				if ("login".equals(action) && creditsListener != null) {
					// This passes the page currently shown, not the intercepted login link.
					creditsListener.onLoginClick(view, view.getUrl());
					return true;
				}
				return false;
			}
		});
		webview.loadUrl(getIntent().getStringExtra("url"));
	}
}
