package cn.garteno.xbg.adapter;

import java.util.ArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.xiaobaogao.R;

/**
 * 个人中心的标签
 */
public class PersonTagAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> list = new ArrayList<String>();

	public PersonTagAdapter(Context context) {
		this.context = context;
	}

	public void setList(ArrayList<String> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_persontag, parent, false);
		}
		((TextView) convertView.findViewById(R.id.textpersontag)).setText(list.get(position));
		return convertView;
	}
}
