package cn.garteno.xbg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garteno.xiaobaogao.R;

/**
 * 个人中心的标签
 */
public class PersonTagAdapter extends SimpleListAdapter<String> {

	public PersonTagAdapter(Context context) {
		super(context, R.layout.item_persontag);
	}

	@Override
	protected void bind(View view, String tag) {
		((TextView) view.findViewById(R.id.textpersontag)).setText(tag);
	}
}
