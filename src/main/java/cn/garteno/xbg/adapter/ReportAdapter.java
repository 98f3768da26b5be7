package cn.garteno.xbg.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.garteno.xbg.bean.ReportBean;

import com.garteno.xiaobaogao.R;

/**
 * 报告列表
 */
public class ReportAdapter extends SimpleListAdapter<ReportBean> {

	public ReportAdapter(Context context) {
		super(context, R.layout.item_report);
	}

	@Override
	protected void bind(View view, ReportBean bean) {
		((TextView) view.findViewById(R.id.tv_title)).setText(bean.getTitle());
		((TextView) view.findViewById(R.id.tv_content)).setText(Html.fromHtml(bean.getText_content() == null ? ""
				: bean.getText_content()));
		((TextView) view.findViewById(R.id.tv_zan)).setText(bean.getPraise_num());
		((TextView) view.findViewById(R.id.tv_comment)).setText(bean.getComment_num());
	}
}
