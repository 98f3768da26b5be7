package cn.garteno.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单
 */
public class SwipeMenu {

	private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return items;
	}
}
