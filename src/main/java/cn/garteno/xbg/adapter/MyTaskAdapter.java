/*
 * Lists the user's tasks as RewardBean rows and opens a detail screen from each row's report
 * button. Two maps built in the constructor turn industry codes and sample status codes into
 * display labels. setList replaces the data and getView binds each bean through a reused Holder.
 * The adapter itself is the click listener for every button, and it finds the row through the
 * position stored in the button's tag.
 */
package cn.garteno.xbg.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.garteno.xbg.bean.RewardBean;

import com.garteno.xiaobaogao.R;
import com.garteno.xiaobaogao.SampleAc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyTaskAdapter extends BaseAdapter implements View.OnClickListener {
	
	Context context;
	ArrayList<RewardBean> list;
	/**
	 * Maps industry codes "0" to "7" to labels. An unknown code yields null, which leaves the tag
	 * text empty.
	 */
	Map<String,String> map=new HashMap<String,String>();
	/**
	 * Maps sample status codes to labels, used only when the row is not expired.
	 */
	Map<String,String> status=new HashMap<String,String>();
	public MyTaskAdapter(Context context){
		this.context = context;
		initMap();
	}
	
	
	private void initMap() {
		map.put("1", "公共服务");
		map.put("2", "电商");
		map.put("3", "衣");
		map.put("4", "食");
		map.put("5", "住");
		map.put("6", "行");
		map.put("7", "玩");
		map.put("0", "其他");
		status.put("0", "未提交");
		status.put("1", "待审核");
		status.put("2", "已通过");
		status.put("3", "未通过");
		status.put("4", "未完成答题");
	}


	public void setList(ArrayList<RewardBean> list){
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list!=null?list.size():0;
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
		RewardBean bean=list.get(position);
		Holder holder;
		if(convertView==null){
			holder=new Holder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_my_task, null);
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_tag=(TextView) convertView.findViewById(R.id.tv_tag);
			holder.tv_shop_name=(TextView) convertView.findViewById(R.id.tv_shop_name);
			
			holder.tv_address=(TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_count=(TextView) convertView.findViewById(R.id.tv_count);
			holder.tv_money_reward=(TextView) convertView.findViewById(R.id.tv_money_reward);
			holder.tv_status=(TextView) convertView.findViewById(R.id.tv_status);
			holder.btn_see_report=(Button) convertView.findViewById(R.id.btn_see_report);
			
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		holder.btn_see_report.setOnClickListener(this);
		// The tag is set on every bind, not only on inflation, so a recycled row reports the
		// position it shows now.
		holder.btn_see_report.setTag(position);
		// Expiry wins over the status map: a sample status of "4" or a task status of "2" both
		// show the expired label.
		if(bean.getSample_status().equals("4")||bean.getTask_status().equals("2")){
			holder.tv_status.setText("已过期");
		}else{
			holder.tv_status.setText(status.get(bean.getSample_status()));
		}
		holder.tv_name.setText(bean.getTask_name());
		holder.tv_address.setText(bean.getCity());
		holder.tv_tag.setText(map.get(bean.getIndustry()));
		holder.tv_shop_name.setText(bean.getCreate_time());
		// Task content is parsed as HTML, so any markup in it is rendered rather than shown as
		// plain text.
		holder.tv_content.setText(Html.fromHtml(bean.getTaskContent())); 
		holder.tv_time.setText(bean.getTaskTime()+"\n"+"时限/小时");
		holder.tv_count.setText(bean.getApply_num()+"\n"+"申请/总人数");
		holder.tv_money_reward.setText(bean.getScore_num());
		
		return convertView;
	}
	
	private class Holder{
		
		private TextView tv_name;
		private TextView tv_tag;
		private TextView tv_shop_name;
		private TextView tv_address;
		private TextView tv_content;		
		private TextView tv_time;
		private TextView tv_count;
		private TextView tv_money_reward;
		private TextView tv_status;
		private Button btn_see_report;
		
	}


	@Override
	public void onClick(View v) {
		// Reads the position set in getView and passes that row's task id and create time to
		// SampleAc as the "id" and "time" extras.
		int position=(Integer) v.getTag();
		Intent intent=new Intent(context,SampleAc.class);
		intent.putExtra("id", list.get(position).getTask_id());
		intent.putExtra("time", list.get(position).getCreate_time());
		context.startActivity(intent);
	}
}
