package cn.garteno.xbg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.garteno.xbg.bean.TagBean;

import com.garteno.xiaobaogao.R;

/**
 * 标签格子。编辑时带删除角标；空位（null）留白，给移动动画占位
 */
public class TagAdapter extends SimpleListAdapter<TagBean> {

	private boolean edit;

	public TagAdapter(Context context) {
		super(context, R.layout.item_text);
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}

	@Override
	protected void bind(View view, TagBean bean) {
		((TextView) view.findViewById(R.id.text)).setText(bean == null ? "" : bean.getLabel_name());
		view.findViewById(R.id.iv_delete).setVisibility(edit && bean != null ? View.VISIBLE : View.GONE);
		view.setVisibility(bean == null ? View.INVISIBLE : View.VISIBLE);
	}
}
