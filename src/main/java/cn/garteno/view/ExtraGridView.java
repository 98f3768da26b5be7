package cn.garteno.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 ScrollView 里的 GridView：所有格子全高显示
 */
public class ExtraGridView extends GridView {

	public ExtraGridView(Context context) {
		super(context);
	}

	public ExtraGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExtraGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
