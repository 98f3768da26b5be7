/*
 * Previews at most the first three OptionsBean questions, each row showing the question
 * description and its type text. getView inflates a fresh row on every call and reads the bean at
 * that position.
 */
package cn.garteno.xbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.garteno.xbg.bean.OptionsBean;

import com.garteno.xiaobaogao.R;

import java.util.ArrayList;

public class PreviewAdapter extends BaseAdapter {
	
	Context context;
	ArrayList<OptionsBean> list;
	public PreviewAdapter(Context context){
		this.context = context;
	}
	
	public void setList(ArrayList<OptionsBean> list){
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Caps the count at three: five questions give 3, two give 2, and a null list gives 0.
		return list!=null?3>list.size()?list.size():3:0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView=LayoutInflater.from(context).inflate(R.layout.item_preview, null);
		TextView tv_content=(TextView) convertView.findViewById(R.id.tv_content);
		TextView tv_type=(TextView) convertView.findViewById(R.id.tv_type);
		tv_content.setText(list.get(position).getQuestion_desc());
		tv_type.setText(list.get(position).getStringType());
		return convertView;
	}
}
