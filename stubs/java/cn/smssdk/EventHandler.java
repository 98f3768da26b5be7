// Stand-in for the SMS verification SDK's callback: the app overrides afterEvent.
package cn.smssdk;

public class EventHandler {

	public void afterEvent(int event, int result, Object data) {
	}
}
