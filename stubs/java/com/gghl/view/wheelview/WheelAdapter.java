// Stand-in for the source-copied wheel picker library: the items a WheelView shows.
package com.gghl.view.wheelview;

public interface WheelAdapter {

	int getItemsCount();

	String getItem(int index);

	int getMaximumLength();
}
