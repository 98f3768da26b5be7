/*
 * Callback receiving a check state, an anonymity flag and an index.
 */
package cn.garteno.callback;

public interface SelectShitsCallBack {
	void selectShit(boolean ischeck, boolean isAnonymous, int index);
}
