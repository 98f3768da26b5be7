package cn.garteno.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的 ListView：所有行全高显示
 */
public class ExtraListView extends ListView {

	public ExtraListView(Context context) {
		super(context);
	}

	public ExtraListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExtraListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
