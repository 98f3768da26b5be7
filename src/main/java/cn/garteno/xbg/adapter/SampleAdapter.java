package cn.garteno.xbg.adapter;

import java.util.ArrayList;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.garteno.xbg.bean.QuestionBean;

import com.garteno.xiaobaogao.R;

/**
 * 样本：用户答过的题和答案
 */
public class SampleAdapter extends SimpleListAdapter<QuestionBean> {

	public SampleAdapter(Context context) {
		super(context, R.layout.item_samole);
	}

	public void setlist(ArrayList<QuestionBean> list) {
		setList(list);
	}

	@Override
	protected void bind(View view, QuestionBean bean) {
		((TextView) view.findViewById(R.id.smoletv)).setText(bean.getQuestion_order() + "、" + bean.getQuestion_desc());
		((TextView) view.findViewById(R.id.tv_content)).setText(bean.getAnswer_content());
	}
}
