package cn.garteno.xbg.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 共用的异步 http 客户端，走系统的 http 代理
 */
public class HttpUtil {

	private static AsyncHttpClient client = new AsyncHttpClient();

	static {
		String host = System.getProperty("http.proxyHost");
		if (host != null && host.length() > 0) {
			client.setProxy(host, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
		}
	}

	public static void get(String url, AsyncHttpResponseHandler handler) {
		client.get(url, handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, params, handler);
	}
}
