package cn.garteno.callback;

public interface Myclooect {
	void mycollect(int position);
}
