package cn.garteno.xbg.adapter;

import java.util.ArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.text.Html;
import android.widget.TextView;

import cn.garteno.xbg.bean.ReportBean;

import com.garteno.xiaobaogao.R;

/**
 * 报告列表
 */
public class ReportAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ReportBean> list = new ArrayList<ReportBean>();

	public ReportAdapter(Context context) {
		this.context = context;
	}

	public void setList(ArrayList<ReportBean> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_report, parent, false);
		}
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		TextView tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
		TextView tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
		ReportBean bean = list.get(position);
		tv_title.setText(bean.getTitle());
		tv_content.setText(Html.fromHtml(bean.getText_content() == null ? "" : bean.getText_content()));
		tv_zan.setText(bean.getPraise_num());
		tv_comment.setText(bean.getComment_num());
		return convertView;
	}
}
