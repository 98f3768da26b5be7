/*
 * Serializable container for a request's status code, response text, URL and message; the
 * constructor sets the code, replacing the -1 default.
 */
package cn.garteno.xbg.net.base;

import java.io.Serializable;

public class HttpResult implements Serializable {

    private static final long serialVersionUID = 3289545910542470664L;
    public int resCode = -1;
    public String result;
    public String url;
    public String msg;

    public HttpResult(int resCode) {
        this.resCode = resCode;
    }


}
