package cn.garteno.callback;

public interface SelectRewardCallBack {
	void getSelectParams(String  reward_id,int reward_index,int group_index);
}
