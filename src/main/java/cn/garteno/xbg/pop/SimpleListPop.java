/*
 * Drop-down list popup keyed by an int tag, so one PopListen can serve several lists. Picking a
 * row stores its position, reports callBack(position, tag) and dismisses. Every dismissal then
 * reports dismiss(position, tag), where position is still -1 if no row has been picked yet.
 */
package cn.garteno.xbg.pop;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garteno.xiaobaogao.R;

/**
 * 下拉列表。点一项回调 callBack(position, tag) 并关闭；关闭时回调 dismiss(position, tag)
 */
public class SimpleListPop extends PopupWindow implements AdapterView.OnItemClickListener,
		PopupWindow.OnDismissListener {

	private int tag;
	/**
	 * This is not reset when the popup is shown again, so a later dismissal without a pick reports
	 * the last picked row.
	 */
	private int position = -1;
	private PopListen listen;
	private ListView lv_list;

	public SimpleListPop(Context context, int tag, ArrayList<String> list, PopListen listen, boolean outsideTouchable) {
		super(LayoutInflater.from(context).inflate(R.layout.listview, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.tag = tag;
		this.listen = listen;
		lv_list = (ListView) getContentView().findViewById(R.id.lv_list);
		lv_list.setAdapter(new ArrayAdapter<String>(context, R.layout.simple_list_item, R.id.tv_text, list));
		lv_list.setOnItemClickListener(this);
		setOutsideTouchable(outsideTouchable);
		setBackgroundDrawable(new ColorDrawable(0));
		setOnDismissListener(this);
	}

	public void setContentViewBg(int resId) {
		lv_list.setBackgroundResource(resId);
	}

	public void show(View anchor) {
		showAsDropDown(anchor);
	}

	public void showSameWidth(View anchor) {
		// This uses the anchor's current width, so it needs an anchor that has already been laid
		// out.
		setWidth(anchor.getWidth());
		showAsDropDown(anchor);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.position = position;
		listen.callBack(position, tag);
		dismiss();
	}

	@Override
	public void onDismiss() {
		listen.dismiss(position, tag);
	}
}
