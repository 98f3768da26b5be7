/*
 * Loads one theme from the server by the id extra and renders its title, optional picture and
 * explanation as a small HTML page in the WebView. The button opens GaoAc for that theme with both
 * ids and isView set.
 */
package com.mitaro.activity;

import org.apache.http.Header;
import org.json.JSONObject;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.home.GaoAc;
import cn.garteno.xbg.util.HttpUtil;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.garteno.xiaobaogao.R;
import com.loopj.android.http.JsonHttpResponseHandler;

/**
 * 主题详情：显示服务器上的主题，可以就这个主题去吐槽
 */
@SetContentView(R.layout.ac_webview)
public class WebViewActivity extends ZYActivity {

	@FindView
	private TextView tv_title;
	@FindView
	private WebView webView;

	private String id;
	private int themeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title.setText("主题详情");
		id = getIntent().getStringExtra("id");
		// themeId is 0 when the extra is absent, and it is only passed on to GaoAc.
		themeId = getIntent().getIntExtra("theme_id", 0);
		loadTheme();
	}

	private void loadTheme() {
		pDialog.show();
		HttpUtil.get("http://203.0.113.10:80/littleReport/app/theme/getThemeById.do?theme_id=" + id,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						pDialog.dismiss();
						// A missing data object or tbTheme field shows the server's msg instead of
						// rendering anything.
						JSONObject theme = response.optJSONObject("data") == null ? null
								: response.optJSONObject("data").optJSONObject("tbTheme");
						if (theme == null) {
							showToast(response.optString("msg"));
							return;
						}
						// The title is HTML-escaped before it goes into the heading.
						StringBuilder html = new StringBuilder("<h3>").append(TextUtils.htmlEncode(theme.optString("title")))
								.append("</h3>");
						// The picture tag is added only when theme_picture is non-empty, and it is
						// stretched to the full width.
						if (!TextUtils.isEmpty(theme.optString("theme_picture"))) {
							html.append("<img style=\"width:100%\" src=\"").append(theme.optString("theme_picture")).append("\"/>");
						}
						html.append("<div>").append(theme.optString("theme_explain")).append("</div>");
						webView.loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						// On failure only the progress dialog is closed and nothing is shown.
						pDialog.dismiss();
					}
				});
	}

	@Override
	public void onBtnClick(View view) {
		switch (view.getId()) {
		case R.id.bt:// 就这个主题吐槽
			Intent intent = new Intent(this, GaoAc.class);
			intent.putExtra("id", id);
			intent.putExtra("themeid", themeId);
			intent.putExtra("isView", true);
			startAc(intent);
			break;
		default:
			super.onBtnClick(view);
			break;
		}
	}
}
