package cn.garteno.xbg.adapter;

import java.util.ArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.garteno.xbg.bean.QuestionBean;

import com.garteno.xiaobaogao.R;

/**
 * 样本：用户答过的题和答案
 */
public class SamoleAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<QuestionBean> list = new ArrayList<QuestionBean>();

	public SamoleAdapter(Context context) {
		this.context = context;
	}

	public void setlist(ArrayList<QuestionBean> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_samole, parent, false);
		}
		TextView smoletv = (TextView) convertView.findViewById(R.id.smoletv);
		TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		QuestionBean bean = list.get(position);
		smoletv.setText(bean.getQuestion_order() + "、" + bean.getQuestion_desc());
		tv_content.setText(bean.getAnswer_content());
		return convertView;
	}
}
