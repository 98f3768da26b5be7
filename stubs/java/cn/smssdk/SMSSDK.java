// Stand-in for the SMS verification SDK. The app never asks it to send or check a code (its codes come
// from its own server), so it only keeps the registered handlers.
package cn.smssdk;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

public class SMSSDK {

	public static final int RESULT_COMPLETE = -1;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	private static final List<EventHandler> handlers = new ArrayList<EventHandler>();

	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}
}
