package cn.garteno.xbg.adapter;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 一行一个 bean 的列表：setList 换数据并刷新，每行由 bind 填
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {

	protected Context context;
	private final int layout;
	private List<T> list = new ArrayList<T>();

	public SimpleListAdapter(Context context, int layout) {
		this.context = context;
		this.layout = layout;
	}

	public void setList(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		bind(convertView, list.get(position));
		return convertView;
	}

	protected abstract void bind(View view, T bean);
}
