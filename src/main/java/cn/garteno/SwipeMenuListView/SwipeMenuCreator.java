/*
 * Callback that fills a SwipeMenu with its items.
 */
package cn.garteno.SwipeMenuListView;

public interface SwipeMenuCreator {

	public void create(SwipeMenu menu);
}
