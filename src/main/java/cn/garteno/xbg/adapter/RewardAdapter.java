/*
 * Fills a list view with reward task rows built from a list of RewardBean. getItemViewType parses
 * each task type: "0" becomes a header row, and any other value becomes a task card. A header row
 * holds a search image and a task-code panel sized from the screen width, and tapping either one
 * calls the StartACCallback given to setStartAcCallback. A task card is filled through a cached
 * Holder. setList swaps in a new list and refreshes the view, and the callback has to be set
 * before a header row is tapped.
 */
package cn.garteno.xbg.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garteno.xbg.MyApplication;
import cn.garteno.xbg.bean.RewardBean;
import cn.garteno.xbg.util.Tools;

import com.garteno.xiaobaogao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RewardAdapter extends BaseAdapter
{
	ArrayList<RewardBean> list;
	Context context;

	public StartACCallback getStartAcCallback()
	{
		return startAcCallback;
	}

	public void setStartAcCallback(StartACCallback startAcCallback)
	{
		this.startAcCallback = startAcCallback;
	}

	StartACCallback startAcCallback;
	/**
	 * Maps an industry code to its category label for tv_tag; a code missing from the map gives
	 * null, so the tag shows no text.
	 */
	Map<String, String> map = new HashMap<String, String>();

	public RewardAdapter(Context context)
	{
		this.context = context;
		initMap();
	}

	private void initMap()
	{
		map.put("1", "公共服务");
		map.put("2", "电商");
		map.put("3", "衣");
		map.put("4", "食");
		map.put("5", "住");
		map.put("6", "行");
		map.put("7", "玩");
		map.put("0", "其他");
	}

	public void setList(ArrayList<RewardBean> list)
	{
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return list != null ? list.size() : 0;
	}

	@Override
	public int getViewTypeCount()
	{
		// The list view sizes its recycling pools by this count, so it must exceed every value
		// getItemViewType returns.
		return 3;
	}

	@Override
	public int getItemViewType(int position)
	{
		// "0" gives type 0, and any other integer gives 1, including negatives and values above 4.
		// A non-numeric string gives 1 through the catch, and so does null, because parseInt
		// throws NumberFormatException on null. For example "3" gives 1 and "abc" gives 1.
		int type;
		try
		{
			type = Integer.parseInt(list.get(position).getTask_type());
			if (type == 0)
			{
				return 0;
			}
			else if (type > 0 && type < 5)
			{
				return 1;
			}
			else
			{
				return 1;
			}
		} catch (NumberFormatException e)
		{
			return 1;
		}
	}


	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder = null;
		// getCount reports 0 for a null list, so getView is only asked for positions inside the
		// current list.
		RewardBean bean = list.get(position);
		int type = getItemViewType(position);
		if (type == 0)
		{
			// The header row is inflated anew on every call and convertView is ignored, so each
			// header gets fresh sizes and listeners without a holder.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_people, null);
			ImageView iv_search = (ImageView) convertView.findViewById(R.id.iv_search);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_search.getLayoutParams();
			// The height is 37% of the screen width less 40 px, truncated to an int. With SCREEN_W
			// = 1080 that is 1040 × 0.37 = 384.8, giving 384, and the panel below is 540 wide.
			params.height = (int) ((MyApplication.SCREEN_W - 40) * 0.37);
			iv_search.setLayoutParams(params);

			RelativeLayout rl_task_code = (RelativeLayout) convertView.findViewById(R.id.rl_task_code);
			RelativeLayout.LayoutParams paramsRl = (RelativeLayout.LayoutParams) rl_task_code.getLayoutParams();
			paramsRl.width = MyApplication.SCREEN_W/2;
			paramsRl.height = (int) ((MyApplication.SCREEN_W - 40) * 0.37);
			rl_task_code.setLayoutParams(paramsRl);
			iv_search.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					// The callback field is read at click time, so a callback set after the row
					// was built still receives the tap.
					startAcCallback.startAc();
				}
			});
			rl_task_code.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					startAcCallback.showTaskCode();
				}
			});
		}
		else if (type == 2)
		{
			// Reusing convertView here is sound only because getItemViewType keeps the types
			// apart, so a recycled view always has this row's layout.
			if (convertView == null)
			{
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_people_search, null);
				holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				convertView.setTag(holder);
			}
			else
			{
				holder = (Holder) convertView.getTag();
			}
			holder.tv_content.setText(bean.getTaskContent());
			holder.tv_name.setText(bean.getTask_name());

		}
		else if (type == 1)
		{
			if (convertView == null)
			{
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_reward, null);
				holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
				holder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
				holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
				holder.tv_money_reward = (TextView) convertView.findViewById(R.id.tv_money_reward);
				convertView.setTag(holder);
			}
			else
			{
				holder = (Holder) convertView.getTag();
			}
			holder.tv_name.setText(bean.getTask_name());
			holder.tv_address.setText(bean.getTaskAddress());
			holder.tv_tag.setText(map.get(bean.getIndustry()));
			String date = "";
			// A begin date longer than 10 characters is cut to its first 10, turning "yyyy-MM-dd
			// HH:mm:ss" into "yyyy-MM-dd". A shorter value or null is shown as it is.
			if (!Tools.isNull(bean.getBegin_date()) && bean.getBegin_date().length() > 10)
			{
				date = bean.getBegin_date().substring(0, 10);
			}
			else
			{
				date = bean.getBegin_date();
			}
			holder.tv_shop_name.setText(date);
			// The task content is parsed as HTML so that its markup renders as styled text instead
			// of raw tags.
			holder.tv_content.setText(Html.fromHtml(bean.getTaskContent()));
			holder.tv_time.setText(bean.getTaskTime() + "h" + "\n领取->完成"); // 任务期限
			// Shows applied over total followed by a caption line; 3 applicants of a 10-person
			// quota reads "3/10".
			holder.tv_count.setText(bean.getApply_num() + "/" + bean.getQuota_total() + "\n申请/总人数"); // 任务人数
			holder.tv_money_reward.setText(bean.getScore_num()); // 任务积分

		}
		return convertView;
	}
	/**
	 * Caches the child views of an inflated task row in its tag, so recycled rows skip
	 * findViewById; header rows do not use it.
	 */
	private class Holder
	{
		private ImageView iv_head;
		private TextView tv_name;
		private TextView tv_tag;
		private TextView tv_shop_name;
		private TextView tv_address;
		private TextView tv_content;
		private TextView tv_time;
		private TextView tv_count;
		private TextView tv_money_reward;
		private RelativeLayout rl_task_code;
	}
	/**
	 * The adapter calls startAc when the search image is tapped and showTaskCode when the
	 * task-code panel is tapped.
	 */
	public interface StartACCallback{
		public void startAc();
		public void showTaskCode();
	}

}
