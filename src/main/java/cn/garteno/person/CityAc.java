package cn.garteno.person;

import java.util.ArrayList;
import java.util.Collections;

import net.sourceforge.pinyin4j.PinyinHelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.config.Constants;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.garteno.xbg.db.util.DBDaoUtil;
import com.garteno.xiaobaogao.PinyinComparator;
import com.garteno.xiaobaogao.R;
import com.garteno.xiaobaogao.SortModel;

/**
 * 选城市：定位城市、按首字母分组的城市（引导页存进数据库的）和热门城市。选中后以 RESULT_OK 返回 "city"
 */
@SetContentView(R.layout.fragment_city)
public class CityAc extends ZYActivity implements AdapterView.OnItemClickListener, TextWatcher {

	@FindView
	private TextView tv_title;
	@FindView
	private EditText clearEditText1;
	@FindView
	private ListView sortListView;
	@FindView
	private TextView dialog;
	@FindView
	private LinearLayout sideBar;

	private ArrayList<SortModel> all = new ArrayList<SortModel>();
	private ArrayList<SortModel> shown = new ArrayList<SortModel>();
	private CityAdapter adapter = new CityAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title.setText("选择城市");
		if (Constants.addressStr.length() > 0) {
			all.add(new SortModel(Constants.addressStr, "GPS"));
		}
		DBDaoUtil db = new DBDaoUtil(this);
		for (String city : db.getCities()) {
			all.add(new SortModel(city, firstLetter(city)));
		}
		db.closeDB();
		for (String city : getResources().getStringArray(R.array.hot_city)) {
			all.add(new SortModel(city, "热门"));
		}
		Collections.sort(all, new PinyinComparator());
		shown.addAll(all);
		sortListView.setAdapter(adapter);
		sortListView.setOnItemClickListener(this);
		clearEditText1.addTextChangedListener(this);
		initSideBar();
	}

	/**
	 * 城市名第一个字的拼音首字母，大写
	 */
	private static String firstLetter(String name) {
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(name.charAt(0));
		String s = pinyin != null && pinyin.length > 0 ? pinyin[0] : name;
		return s.substring(0, 1).toUpperCase();
	}

	private void initSideBar() {
		for (char c = 'A'; c <= 'Z'; c++) {
			TextView tv = new TextView(this);
			tv.setText(String.valueOf(c));
			tv.setTextSize(11);
			sideBar.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1));
		}
		sideBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int index = (int) (event.getY() / v.getHeight() * 26);
				if (event.getAction() == MotionEvent.ACTION_UP || index < 0 || index > 25) {
					dialog.setVisibility(View.GONE);
					return true;
				}
				String letter = String.valueOf((char) ('A' + index));
				dialog.setText(letter);
				dialog.setVisibility(View.VISIBLE);
				for (int i = 0; i < shown.size(); i++) {
					if (shown.get(i).getSortLetters().equals(letter)) {
						sortListView.setSelection(i);
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		finishAc(new Intent().putExtra("city", shown.get(position).getName()), RESULT_OK);
	}

	@Override
	public void afterTextChanged(Editable s) {
		String key = s.toString().trim().toUpperCase();
		shown.clear();
		for (SortModel m : all) {
			if (m.getName().contains(key) || m.getSortLetters().equals(key)) {
				shown.add(m);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	private class CityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return shown.size();
		}

		@Override
		public Object getItem(int position) {
			return shown.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_sort, parent, false);
			}
			SortModel m = shown.get(position);
			TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
			boolean first = position == 0 || !shown.get(position - 1).getSortLetters().equals(m.getSortLetters());
			catalog.setVisibility(first ? View.VISIBLE : View.GONE);
			catalog.setText("GPS".equals(m.getSortLetters()) ? "定位城市" : "热门".equals(m.getSortLetters()) ? "热门城市"
					: m.getSortLetters());
			((TextView) convertView.findViewById(R.id.title)).setText(m.getName());
			return convertView;
		}
	}
}
