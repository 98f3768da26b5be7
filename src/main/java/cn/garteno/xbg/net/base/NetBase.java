/*
 * Base for network classes; turns a parsed BaseBean into an Android Message and sends it to the
 * given Handler.
 */
package cn.garteno.xbg.net.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.garteno.xbg.bean.BaseBean;

import java.io.Serializable;

public class NetBase {


	/**
	 * what is 0 when t is null and otherwise the bean's status; data is bundled only when the
	 * status is 1, while the message is always set and is empty when t is null; msg.obj carries
	 * the request URL, e.g. status 1 gives what 1 with both the D and M entries.
	 */
	protected void setHandler(Handler handler, BaseBean<?> t, String what) {
		Message msg = new Message();
		msg.what = 0;
		msg.obj = what;
		Bundle bundle = new Bundle();
		if (t != null) {
			if (t.getStatus() == 1)
				bundle.putSerializable(NetField.DATA, (Serializable) t.getData());
			msg.what = t.getStatus();
			bundle.putSerializable(NetField.MSG, t.getMsg());
		} else {
			bundle.putString(NetField.MSG, "");
		}
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
