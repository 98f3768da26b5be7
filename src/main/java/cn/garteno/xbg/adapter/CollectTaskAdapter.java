/*
 * List adapter for reward tasks: getView fills a recycled row holder from each RewardBean. It
 * turns the industry code into a label through a fixed map and renders the task content from HTML
 * into styled text. Tapping a row's cancel icon reports the row's position to the PopListen with 0
 * as the second argument. setList replaces the data and refreshes the list.
 */
package cn.garteno.xbg.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garteno.xbg.bean.RewardBean;
import cn.garteno.xbg.pop.PopListen;

import com.garteno.xiaobaogao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CollectTaskAdapter extends BaseAdapter {
	ArrayList<RewardBean> list;
	Context context;
	/**
	 * Industry codes are strings from "0" to "6"; a code not in the table gives null from map.get.
	 */
	Map<String, String> map = new HashMap<String, String>();
	PopListen popListen;

	public CollectTaskAdapter(Context context, PopListen popListen) {
		this.context = context;
		this.popListen = popListen;
		initMap();
	}

	private void initMap() {
		map.put("1", "电商");
		map.put("2", "食");
		map.put("3", "住");
		map.put("4", "行");
		map.put("5", "玩");
		map.put("6", "公共服务");
		map.put("0", "其他");
	}

	public void setList(ArrayList<RewardBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, before setList is called, shows no rows.
		return list != null ? list.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A new row inflates the layout, caches its child views in a Holder stored as the view's
		// tag and attaches the click listener once; recycled rows reuse both.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_collect_task, null);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
			holder.tv_shop_name = (TextView) convertView
					.findViewById(R.id.tv_shop_name);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_count = (TextView) convertView
					.findViewById(R.id.tv_count);
			holder.tv_money_reward = (TextView) convertView
					.findViewById(R.id.tv_money_reward);
			holder.checkBoxCancelCollect = (ImageView) convertView
					.findViewById(R.id.checkBoxCancelCollect);
			holder.checkBoxCancelCollect
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 复用的视图取当前绑定的位置
							popListen.callBack((Integer) v.getTag(), 0);
						}
					});

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Set on every bind, including recycled rows, so the listener above reads the current
		// position; for example, a row reused from position 2 for position 9 reports 9.
		holder.checkBoxCancelCollect.setTag(position);

		RewardBean bean = list.get(position);
		holder.tv_name.setText(bean.getTask_name()); // 名称
		holder.tv_address.setText(bean.getCity()); // 地址
		holder.tv_tag.setText(map.get(bean.getIndustry())); // 标签
		holder.tv_shop_name.setText(bean.getCreate_time()); // 店名

		// Html.fromHtml renders markup in the task content, so tags such as <br> become line
		// breaks rather than visible text.
		holder.tv_content.setText(Html.fromHtml(bean.getTaskContent())); // 描述
		holder.tv_time.setText(bean.getTaskTime() + "\n时限/小时"); // 时间
		holder.tv_count.setText(bean.getApply_num() + "\n申请/总人数"); // 人数

		holder.tv_money_reward.setText(bean.getScore_num()); // 奖励
		return convertView;
	}

	private class Holder {
		private TextView tv_name, tv_tag, tv_shop_name, tv_address, tv_content,
				tv_time, tv_count, tv_money_reward;
		private ImageView checkBoxCancelCollect;
	}

}
