package cn.garteno.xbg.adapter;

import java.util.ArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.garteno.xbg.bean.TagBean;

import com.garteno.xiaobaogao.R;

/**
 * 标签格子。编辑时带删除角标；空位（null）留白，给移动动画占位
 */
public class TagAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<TagBean> list = new ArrayList<TagBean>();
	private boolean edit;

	public TagAdapter(Context context) {
		this.context = context;
	}

	public void setList(ArrayList<TagBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_text, parent, false);
		}
		TagBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.text)).setText(bean == null ? "" : bean.getLabel_name());
		convertView.findViewById(R.id.iv_delete).setVisibility(edit && bean != null ? View.VISIBLE : View.GONE);
		convertView.setVisibility(bean == null ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}
}
