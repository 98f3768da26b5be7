/*
 * Immutable pair of an HTTP status code and the response body text, as produced by
 * FileUpdateNet.form.
 */
package cn.garteno.xbg.fileUpdata;

/**
 * 一次请求的应答：状态码和正文
 */
public class ResponseEntity {

	private int code;
	private String body;

	public ResponseEntity(int code, String body) {
		this.code = code;
		this.body = body;
	}

	public int getCode() {
		return code;
	}

	public String getBody() {
		return body;
	}

	@Override
	public String toString() {
		return "ResponseEntity{code=" + code + ", body=" + body + "}";
	}
}
