package cn.garteno.xbg.adapter;

import java.util.ArrayList;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.garteno.xbg.bean.ShitBackBean;
import cn.garteno.xbg.home.FeedBackDetailAc;

import com.garteno.xiaobaogao.R;

/**
 * 吐槽下的反馈，点一行看反馈详情
 */
public class ShitFeedBackAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ShitBackBean> list = new ArrayList<ShitBackBean>();

	public ShitFeedBackAdapter(Context context) {
		this.context = context;
	}

	public void setList(ArrayList<ShitBackBean> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_feedback, parent, false);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
		TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		final ShitBackBean bean = list.get(position);
		tv_name.setText(bean.getCreate_by());
		tv_date.setText(bean.getCreate_time());
		tv_content.setText(bean.getContent());
		// 打开反馈详情
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, FeedBackDetailAc.class).putExtra("id", bean.getFeedback_id()));
			}
		});
		return convertView;
	}
}
