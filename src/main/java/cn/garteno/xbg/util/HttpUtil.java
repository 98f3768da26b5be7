/*
 * Sends GET and POST requests through one shared loopj client. The client uses the JVM's
 * http.proxyHost when it is set, with http.proxyPort defaulting to 80. Each request's handler is
 * placed in a set and stays there until a main-thread poll sees the request finished or cancelled.
 * A further posted task then removes it from the set.
 */
package cn.garteno.xbg.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

/**
 * 共用的异步 http 客户端，走系统的 http 代理
 */
public class HttpUtil {

	private static AsyncHttpClient client = new AsyncHttpClient();
	/** 请求中的回调：loopj 只弱引用它们，回调处理完之前由这里持有，免得应答丢失 */
	private static final Set<AsyncHttpResponseHandler> inFlight = Collections
			.synchronizedSet(new HashSet<AsyncHttpResponseHandler>());

	static {
		String host = System.getProperty("http.proxyHost");
		if (host != null && host.length() > 0) {
			// A non-numeric http.proxyPort throws here, which makes initialization of the class
			// fail.
			client.setProxy(host, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
		}
	}

	public static void get(String url, AsyncHttpResponseHandler handler) {
		hold(handler, client.get(url, handler));
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		hold(handler, client.post(url, params, handler));
	}

	/**
	 * 请求结束后，它的消息都已排进主线程，再排一个放开引用的任务
	 */
	private static void hold(final AsyncHttpResponseHandler handler, final RequestHandle request) {
		inFlight.add(handler);
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			@Override
			public void run() {
				if (request.isFinished() || request.isCancelled()) {
					main.post(new Runnable() {
						@Override
						public void run() {
							inFlight.remove(handler);
						}
					});
				} else {
					// The request is still running, so the main thread checks again 100 ms later.
					main.postDelayed(this, 100);
				}
			}
		});
	}
}
