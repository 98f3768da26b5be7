/*
 * Builds a multipart/form-data POST by hand over HttpURLConnection: first each text field, then
 * each file streamed in full, then the closing boundary. The call blocks until the response
 * arrives. The status code and body come back as a ResponseEntity; an I/O failure is not thrown
 * but becomes code -1 with the exception text as the body.
 */
package cn.garteno.xbg.fileUpdata;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 表单上传（multipart/form-data），同步执行，不要在 UI 线程调用
 */
public class FileUpdateNet {

	/**
	 * This is computed once, when the class loads, so every request in the process uses the same
	 * boundary string.
	 */
	private static final String BOUNDARY = "----xiaobaogao" + System.currentTimeMillis();

	public ResponseEntity form(String url, Map<String, String> texts, Map<String, File> files) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (texts != null) {
				for (Map.Entry<String, String> e : texts.entrySet()) {
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (Map.Entry<String, File> e : files.entrySet()) {
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"; filename=\"" + e.getValue().getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					InputStream in = new FileInputStream(e.getValue());
					copy(in, out);
					in.close();
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			// For status 400 and above the body is read from the error stream, which can be null;
			// the null check below covers that case.
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				copy(in, body);
				in.close();
			}
			conn.disconnect();
			// The body is decoded as UTF-8 whatever charset the response headers declare.
			return new ResponseEntity(code, body.toString("UTF-8"));
		} catch (IOException e) {
			return new ResponseEntity(-1, e.toString());
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
	}
}
