package cn.garteno.xbg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.garteno.xbg.bean.ShitBackBean;
import cn.garteno.xbg.home.FeedBackDetailAc;

import com.garteno.xiaobaogao.R;

/**
 * 吐槽下的反馈，点一行看反馈详情
 */
public class ShitFeedBackAdapter extends SimpleListAdapter<ShitBackBean> {

	public ShitFeedBackAdapter(Context context) {
		super(context, R.layout.item_feedback);
	}

	@Override
	protected void bind(View view, final ShitBackBean bean) {
		((TextView) view.findViewById(R.id.tv_name)).setText(bean.getCreate_by());
		((TextView) view.findViewById(R.id.tv_date)).setText(bean.getCreate_time());
		((TextView) view.findViewById(R.id.tv_content)).setText(bean.getContent());
		// 打开反馈详情
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, FeedBackDetailAc.class).putExtra("id", bean.getFeedback_id()));
			}
		});
	}
}
