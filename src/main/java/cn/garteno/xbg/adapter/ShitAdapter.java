/*
 * Fills a list view with one row per ShitsBean. Each row shows the first picture, a liked or
 * unliked icon, an industry tag, HTML content, comment and praise counts, the brand, the date and
 * a feedback-status marker. The list comes in through the constructor or setList. setList does not
 * refresh the view, so after replacing the list the caller has to call notifyDataSetChanged.
 * getItem returns the bean, and the item id is the position.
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

import cn.garteno.xbg.MyApplication;
import cn.garteno.xbg.bean.ShitsBean;
import cn.garteno.xbg.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.garteno.xiaobaogao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShitAdapter extends BaseAdapter
{

	/**
	 * Maps an industry code to its tag label; this map also knows "8". An unknown code gives null
	 * and an empty tag.
	 */
	Map<String, String> map = new HashMap<String, String>();

	public ArrayList<ShitsBean> getList()
	{
		return list;
	}

	public void setList(ArrayList<ShitsBean> list)
	{
		// The list is only swapped here; rows change only after notifyDataSetChanged is called.
		this.list = list;
	}

	/**
	 * The constructor replaces this empty list; if a null list is passed in, getCount returns 0.
	 */
	ArrayList<ShitsBean> list = new ArrayList<ShitsBean>();

	Context context;

	public ShitAdapter(Context context, ArrayList<ShitsBean> list)
	{
		super();
		this.list = list;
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
		map.put("8", "创业中国");
		map.put("0", "其他");
	}

	@Override
	public int getCount()
	{
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder;
		// Every row uses the same layout, so a recycled view is reused with the Holder cached in
		// its tag.
		if (convertView == null)
		{
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shit, null);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
			holder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
			holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
			holder.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
			holder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder) convertView.getTag();
		}
		ShitsBean bean = list.get(position);
		// When the bean is null none of the views are touched, so a recycled row keeps what it
		// showed before.
		if (null != bean)
		{
			// The picture field is a comma-separated list, and only the first entry is shown, so
			// "a.jpg,b.jpg" displays "a.jpg". With no picture the default drawable is set, which
			// also clears an image left on a recycled row.
			if (bean.getRidicule_picture() != null && bean.getRidicule_picture().length() > 0)
			{
				ImageLoader.getInstance().displayImage(bean.getRidicule_picture().split(",")[0], holder.iv_img, MyApplication.getShitOptions());
			}
			else
			{
				holder.iv_img.setImageResource(R.drawable.default_png);
			}
			// An is_used value of "1" shows the selected like icon; anything else, including null,
			// shows the normal one.
			if(!Tools.isNull(bean.getIs_used()) && bean.getIs_used().equals("1")){//赞
				holder.iv_zan.setImageResource(R.drawable.zan_sel);
			}else{
				holder.iv_zan.setImageResource(R.drawable.zan_nor);
			}
			
			holder.tv_tag.setText(map.get(bean.getIndustry()));
			holder.tv_content.setText(Html.fromHtml(bean.getContent()));
			holder.tv_message.setText(bean.getComment_num());
			holder.tv_shop_name.setText(bean.getBrand());
			holder.tv_zan.setText(bean.getPraise_num());
			// The date part of the time, at most its first 10 characters; a row without one shows none.
			if(!Tools.isNull(bean.getCreate_time())&& bean.getCreate_time().length()>0){
				holder.tv_date.setText(bean.getCreate_time().subSequence(0, Math.min(10, bean.getCreate_time().length())));
			} else {
				holder.tv_date.setText("");
			}
		// The marker is set in both branches so that a recycled row never keeps an old row's
		// visibility; "1".equals also copes with a null status.
		if ("1".equals(bean.getFeedBack_status())) {
			holder.iv_status.setVisibility(View.VISIBLE);
		
		} else {
			holder.iv_status.setVisibility(View.GONE);
			
		}
		}
		return convertView;
	}

	/**
	 * Caches the child views of a row so that getView can refill a recycled row without looking
	 * them up again.
	 */
	private class Holder
	{
		private ImageView iv_img;
		private ImageView iv_status;
		private TextView tv_shop_name;
		private TextView tv_tag;
		private TextView tv_content;
		private TextView tv_message;
		private TextView tv_date;
		private ImageView iv_zan;
		private TextView tv_zan;
	}

}
