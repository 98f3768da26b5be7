/*
 * Runs FileUpdateNet.form on a new thread and wraps the outcome in an HttpStringResult. Status 200
 * puts the body in the result; any other code, including -1 for an I/O failure, puts the body in
 * the error message.
 */
package cn.garteno.xbg.net.base;

import java.io.File;
import java.util.HashMap;

import cn.garteno.xbg.fileUpdata.FileUpdateNet;
import cn.garteno.xbg.fileUpdata.ResponseEntity;

/**
 * 在后台线程发表单（含文件），应答交给 HttpStringHandler
 */
public class HttpHelper {

	public interface HttpStringHandler {
		void handleResponse(HttpStringResult result);
	}

	public static void asyncFormPost(final String url, final HashMap<String, String> params,
			final HashMap<String, File> files, final HttpStringHandler handler) {
		new Thread() {
			@Override
			public void run() {
				ResponseEntity entity = new FileUpdateNet().form(url, params, files);
				HttpStringResult result = new HttpStringResult();
				result.resCode = entity.getCode();
				if (entity.getCode() == 200) {
					result.setResult(entity.getBody());
				} else {
					result.setErrorMsg(entity.getBody());
				}
				// The handler runs on this background thread, not on the UI thread.
				handler.handleResponse(result);
			}
		}.start();
	}
}
