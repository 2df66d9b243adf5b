package cn.smssdk;

/**
 * Stand-in for the SMS SDK's event handler: SMSSDK calls afterEvent on the main thread.
 */
public class EventHandler {

	public void afterEvent(int event, int result, Object data) {
	}
}
