/*
 * Reward filter dialog that shows itself from its constructor, so the caller attaches its callback
 * with setCallBack while the dialog is already visible. The three category labels act as a
 * single-choice group, and the chosen label's text becomes typeName. Two single-choice grids
 * record the clicked industry and order positions. On confirm, the callback receives the category
 * text and the two positions; cancel discards them.
 */
package cn.garteno.xbg.dialog;

import java.util.ArrayList;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.garteno.callback.SelectRewardCallBack;

import com.garteno.xiaobaogao.R;

/**
 * 悬赏筛选：类别（商业潮点、政府炒点、蛋挑槽点）、行业和排序。一创建就显示，确定时回调所选
 */
public class SelectRewardDialog extends Dialog implements View.OnClickListener {

	private TextView[] types;
	/**
	 * The constructor overwrites this through select(types[0]) with that label's text.
	 */
	private String typeName = "商业潮点";
	private int industry, order;
	private SelectRewardCallBack callBack;

	public SelectRewardDialog(Activity activity, ArrayList<String> industries, ArrayList<String> orders) {
		super(activity, R.style.dialog_base);
		setContentView(R.layout.dialog_select_reward);
		types = new TextView[] { (TextView) findViewById(R.id.tv_business), (TextView) findViewById(R.id.tv_gm),
				(TextView) findViewById(R.id.tv_egg) };
		for (TextView tv : types) {
			tv.setOnClickListener(this);
		}
		select(types[0]);
		initGrid((GridView) findViewById(R.id.gridview), industries, true);
		initGrid((GridView) findViewById(R.id.gridview_order), orders, false);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_ok).setOnClickListener(this);
		show();
	}

	public void setCallBack(SelectRewardCallBack callBack) {
		this.callBack = callBack;
	}

	private void initGrid(GridView grid, ArrayList<String> items, final boolean isIndustry) {
		grid.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		grid.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.simple_list_item, R.id.tv_text, items));
		// This only sets the highlight. The matching industry or order field keeps its initial 0,
		// which agrees with this first item until the user clicks another.
		grid.setItemChecked(0, true);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isIndustry) {
					industry = position;
				} else {
					order = position;
				}
			}
		});
	}

	private void select(TextView chosen) {
		for (TextView tv : types) {
			tv.setSelected(tv == chosen);
		}
		typeName = chosen.getText().toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			if (callBack != null) {
				callBack.getSelectParams(typeName, industry, order);
			}
			dismiss();
			break;
		case R.id.tv_cancel:
			dismiss();
			break;
		// Any other click must come from one of the three category labels, because they are the
		// only other views given this listener.
		default:
			select((TextView) v);
			break;
		}
	}
}
