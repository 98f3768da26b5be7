/*
 * Fills a list view with rows built from a list of PrickBean, all using one layout. Each row shows
 * a title, a theme explanation, the integral with a " 积分" suffix, and the creation time cut at its
 * first space. The theme picture is loaded through Universal Image Loader with the application's
 * shared display options. setList replaces the list and refreshes the view, and child views are
 * cached in a Holder stored in each row's tag.
 */
package cn.garteno.xbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garteno.xbg.MyApplication;
import cn.garteno.xbg.bean.PrickBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.garteno.xiaobaogao.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardMitaRoAdapter extends BaseAdapter {
	List<PrickBean> list;
	Context context;

	public StartACCallback getStartAcCallback() {
		return startAcCallback;
	}

	public void setStartAcCallback(StartACCallback startAcCallback) {
		this.startAcCallback = startAcCallback;
	}

	StartACCallback startAcCallback;
	Map<String, String> map = new HashMap<String, String>();

	public RewardMitaRoAdapter(Context context) {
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
	

	}

	public void setList(List<PrickBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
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
		Holder holder = null;
		PrickBean bean = list.get(position);
		// Every row keeps BaseAdapter's default view type 0, so any recycled convertView already
		// has this layout and its Holder in the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_rewardqiadao, null);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
			holder.tv_introduction = (TextView) convertView.findViewById(R.id.tv_introduction);
			holder.tv_integral = (TextView) convertView.findViewById(R.id.tv_integral);

			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_content.setText(bean.getTitle());
		holder.tv_introduction.setText(bean.getTheme_explain());
		// Appends the unit to the integral, so 20 is shown as "20 积分".
		holder.tv_integral.setText(bean.getIntegral() + " 积分");
		holder.tv_time.setText(SubTime(bean.getCreate_time()));
		ImageLoader.getInstance().displayImage(bean.getTheme_picture(), holder.img_pic, MyApplication.getShitOptions());
		return convertView;
	}

	/**
	 * Returns the text before the first space, turning "yyyy-MM-dd HH:mm" into "yyyy-MM-dd". Text
	 * with no space comes back whole, and text starting with a space gives "". time must not be
	 * null.
	 */
	public String SubTime(String time){
		String str = time;
		if(time.indexOf(" ") >= 0){
			str = time.substring(0,time.indexOf(" "));
		}
		return str;
	}
	
	
	/**
	 * Holds a row's looked-up child views so that getView can refill a recycled row directly.
	 */
	private class Holder {
		private TextView tv_content;
		private ImageView img_pic;
		private TextView tv_introduction;
		private TextView tv_integral;
		private TextView tv_time;
	}

	public interface StartACCallback {
		public void startAc();

		public void showTaskCode();
	}

}
