/*
 * Comment list adapter: each row shows a commenter's avatar, name, level icon, text, date and
 * praise count. The praise icon and count color depend on whether the comment is already praised.
 * The adapter itself is the click listener for both praise views, and it hands the position stored
 * in their tags to OnClickCallBack. Images load through the shared ImageLoader.
 */
package cn.garteno.xbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garteno.view.RoundImageView;
import cn.garteno.xbg.bean.CommentBean;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.util.PreferencesUtil;
import cn.garteno.xbg.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.garteno.xiaobaogao.R;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter implements View.OnClickListener {
	ArrayList<CommentBean> list;
	Context context;
	OnClickCallBack callBack;

	public CommentListAdapter(Context context, OnClickCallBack callBack) {
		this.context = context;
		this.callBack = callBack;
	}

	/**
	 * Receives the list position of the comment whose praise count or icon was tapped.
	 */
	public interface OnClickCallBack {
		void clickCallBack(int position);
	}

	public void setList(ArrayList<CommentBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_comment, null);
			holder.iv_head = (RoundImageView) convertView
					.findViewById(R.id.iv_head);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.iv_zan = (ImageButton) convertView.findViewById(R.id.iv_zan);
			holder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.iv_level = (ImageView) convertView
					.findViewById(R.id.iv_level);
			holder.tv_zan.setOnClickListener(this);
			holder.iv_zan.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CommentBean bean = list.get(position);
		holder.tv_content.setText(bean.getContent());
		holder.tv_date.setText(bean.getCreate_date());
		holder.tv_name
				.setText(Constants.isThridLogin ? PreferencesUtil
						.getUserName(context) : bean.getUser_name());
		holder.tv_zan.setText(bean.getPraise_num());
		// 是否点赞
		if (bean.getIs_used().equals("1")) {
			holder.tv_zan.setTextColor(context.getResources().getColor(
					R.color.btn_bg_red));
			ImageLoader.getInstance().displayImage(
					"drawable://" + R.drawable.thumbsup, holder.iv_zan);
		} else {
			holder.tv_zan.setTextColor(context.getResources().getColor(
					R.color.grey_deep));
			ImageLoader.getInstance().displayImage(
					"drawable://" + R.drawable.thumbsdown, holder.iv_zan);
		}
		ImageLoader.getInstance().displayImage(bean.getUser_icon(),
				holder.iv_head);

		String level = bean.getLevel();
		// Cleared first so a recycled row does not keep the previous comment's level icon when
		// this one has no level or no match.
		holder.iv_level.setImageDrawable(null);
		if (!Tools.isNull(level)) { // 等级图标
			Integer id = Tools.getLevel(context, level);
			if (id != null) {
				// The drawable is looked up by name; for example, a level mapped to 3 loads the
				// drawable named level3.
				holder.iv_level.setImageResource(Tools.getIdForName(context, "level"
						+ id, "drawable"));

			}
		}

		// Tags are refreshed on every bind so onClick reports this row's position, not the one the
		// recycled view last showed.
		holder.tv_zan.setTag(position);
		holder.iv_zan.setTag(position);
		return convertView;
	}

	private class Holder {
		private TextView tv_name, tv_content, tv_date, tv_zan;
		private RoundImageView iv_head;
		private ImageButton iv_zan;
		ImageView iv_level;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		callBack.clickCallBack(position);
	}
}
