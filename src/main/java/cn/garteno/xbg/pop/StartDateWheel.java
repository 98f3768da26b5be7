/*
 * Year, month and day wheels found inside a given view, with years from 1900 to the current year.
 * initDateTimePicker must run before getTime: it fills the wheels and selects today. From then on,
 * any year or month change rebuilds the day wheel for that month's length.
 */
package cn.garteno.xbg.pop;

import java.util.ArrayList;
import java.util.Calendar;

import android.view.View;

import cn.garteno.xbg.MyApplication;
import cn.garteno.xbg.adapter.SimpleWheelAdapter;

import com.garteno.xiaobaogao.R;
import com.gghl.view.wheelview.OnWheelChangedListener;
import com.gghl.view.wheelview.WheelView;

/**
 * 年月日三个滚轮，getTime 返回 yyyy-MM-dd
 */
public class StartDateWheel implements OnWheelChangedListener {

	private static final int START_YEAR = 1900;

	private WheelView year, month, day;

	public StartDateWheel(View view) {
		year = (WheelView) view.findViewById(R.id.year);
		month = (WheelView) view.findViewById(R.id.month);
		day = (WheelView) view.findViewById(R.id.day);
	}

	/**
	 * 初始为今天
	 */
	public void initDateTimePicker() {
		Calendar now = Calendar.getInstance();
		year.setAdapter(new SimpleWheelAdapter(numbers(START_YEAR, now.get(Calendar.YEAR))));
		month.setAdapter(new SimpleWheelAdapter(numbers(1, 12)));
		for (WheelView wv : new WheelView[] { year, month, day }) {
			wv.TEXT_SIZE = MyApplication.SCREEN_W / 20;
			wv.setVisibleItems(5);
		}
		year.setCurrentItem(now.get(Calendar.YEAR) - START_YEAR);
		month.setCurrentItem(now.get(Calendar.MONTH));
		updateDays();
		// The day is set after updateDays so that its adapter already has the current month's
		// length.
		day.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);
		year.addChangingListener(this);
		month.addChangingListener(this);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		updateDays();
	}

	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Year item 0 means 1900, and month items are zero-based like Calendar.MONTH. Month item 1
		// is February, so getActualMaximum gives 28 or 29 depending on the chosen year.
		c.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), 1);
		day.setAdapter(new SimpleWheelAdapter(numbers(1, c.getActualMaximum(Calendar.DAY_OF_MONTH))));
	}

	private static ArrayList<String> numbers(int from, int to) {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = from; i <= to; i++) {
			list.add(String.valueOf(i));
		}
		return list;
	}

	public String getTime() {
		// One is added back to the month and day indexes, so month item 0 prints as 01 and day
		// item 4 prints as 05.
		return String.format("%04d-%02d-%02d", START_YEAR + year.getCurrentItem(), month.getCurrentItem() + 1,
				day.getCurrentItem() + 1);
	}
}
