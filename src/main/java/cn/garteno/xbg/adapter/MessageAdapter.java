package cn.garteno.xbg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.garteno.xbg.bean.MessageBean;

import com.garteno.xiaobaogao.R;

/**
 * 系统消息列表，未读的带提醒
 */
public class MessageAdapter extends SimpleListAdapter<MessageBean> {

	public MessageAdapter(Context context) {
		super(context, R.layout.item_message);
	}

	@Override
	protected void bind(View view, MessageBean bean) {
		((TextView) view.findViewById(R.id.tv_content)).setText(bean.getContent());
		((TextView) view.findViewById(R.id.tv_date)).setText(bean.getCreate_time());
		// 未读的显示提醒
		view.findViewById(R.id.iv_tixing).setVisibility("0".equals(bean.getStatus()) ? View.VISIBLE : View.INVISIBLE);
	}
}
