// Stand-in for the source-copied wheel picker library: told when the current item changes.
package com.gghl.view.wheelview;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
