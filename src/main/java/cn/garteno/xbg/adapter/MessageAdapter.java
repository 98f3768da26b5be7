package cn.garteno.xbg.adapter;

import java.util.ArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garteno.xbg.bean.MessageBean;

import com.garteno.xiaobaogao.R;

/**
 * 系统消息列表，未读的带提醒
 */
public class MessageAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MessageBean> list = new ArrayList<MessageBean>();

	public MessageAdapter(Context context) {
		this.context = context;
	}

	public void setList(ArrayList<MessageBean> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
		}
		TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
		ImageView iv_tixing = (ImageView) convertView.findViewById(R.id.iv_tixing);
		MessageBean bean = list.get(position);
		tv_content.setText(bean.getContent());
		tv_date.setText(bean.getCreate_time());
		// 未读的显示提醒
		iv_tixing.setVisibility("0".equals(bean.getStatus()) ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
