package cn.garteno.xbg.adapter;

import java.util.ArrayList;

import com.gghl.view.wheelview.WheelAdapter;

/**
 * 文字列表的滚轮数据
 */
public class SimpleWheelAdapter implements WheelAdapter {

	private ArrayList<String> list;

	public SimpleWheelAdapter(ArrayList<String> list) {
		this.list = list;
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	public String getItem(int index) {
		return list.get(index);
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (String s : list) {
			max = Math.max(max, s.length());
		}
		return max;
	}
}
