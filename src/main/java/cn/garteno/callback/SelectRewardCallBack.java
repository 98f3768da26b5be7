/*
 * Callback receiving a chosen type name plus industry and order numbers.
 */
package cn.garteno.callback;

public interface SelectRewardCallBack {
	void getSelectParams(String  typeName,int industry,int order);
}
