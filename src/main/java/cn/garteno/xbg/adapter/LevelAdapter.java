/*
 * Lays out four rows, each with three level icons and their names. The constructor loads the name
 * array once. getView fills row p from entries 3p to 3p+2 and from drawables named level(3p+1) to
 * level(3p+3), found by name through Tools.getIdForName. A Holder keeps the looked-up views, so
 * reused rows only rebind their text and images.
 */
package cn.garteno.xbg.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garteno.xbg.util.Tools;

import com.garteno.xiaobaogao.R;

public class LevelAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Must hold at least twelve entries, because getCount is fixed at four rows of three.
	 */
	private String[] levels;
	public LevelAdapter(Context context){
		this.context=context;
		levels=this.context.getResources().getStringArray(R.array.level);
	}

	@Override
	public int getCount() {
		return 4;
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
		Holder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_level, null);
			holder=new Holder();
			holder.iv_level1=(ImageView) convertView.findViewById(R.id.iv_level1);
			holder.tv_level1=(TextView) convertView.findViewById(R.id.tv_level1);
			holder.iv_level2=(ImageView) convertView.findViewById(R.id.iv_level2);
			holder.tv_level2=(TextView) convertView.findViewById(R.id.tv_level2);
			holder.iv_level3=(ImageView) convertView.findViewById(R.id.iv_level3);
			holder.tv_level3=(TextView) convertView.findViewById(R.id.tv_level3);
			// Measures a fixed sample string at the label's text size, so every icon and label
			// gets the width that string needs.
			Paint paint=new Paint();
			paint.setTextSize(holder.tv_level1.getTextSize());
			String s="王牌特工AAA";
			float size=paint.measureText(s);
			System.out.println("size=="+size);
			LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) holder.iv_level1.getLayoutParams();
			// The same LayoutParams object goes to all six views, so they share one width. This
			// runs only when a row is first inflated.
			layoutParams.width=(int) size;
			holder.iv_level1.setLayoutParams(layoutParams);
			holder.iv_level2.setLayoutParams(layoutParams);
			holder.iv_level3.setLayoutParams(layoutParams);
			holder.tv_level1.setLayoutParams(layoutParams);
			holder.tv_level2.setLayoutParams(layoutParams);
			holder.tv_level3.setLayoutParams(layoutParams);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		
		// First array index for this row: position 2 gives 6, so the names are levels[6..8] and
		// the drawables are level7, level8 and level9.
		int count=3*position;
		
		holder.tv_level1.setText(levels[count]);
		holder.tv_level2.setText(levels[count+1]);
		holder.tv_level3.setText(levels[count+2]);
		System.out.println("id=="+(Tools.getIdForName(context, "level"+(count+1), "drawable")));
		holder.iv_level1.setImageResource(Tools.getIdForName(context, "level"+(count+1), "drawable"));
		holder.iv_level2.setImageResource(Tools.getIdForName(context, "level"+(count+2), "drawable"));
		holder.iv_level3.setImageResource(Tools.getIdForName(context, "level"+(count+3), "drawable"));
		return convertView;
	}
	
	private class Holder{
		private ImageView iv_level1;
		private ImageView iv_level2;
		private ImageView iv_level3;
		private TextView tv_level1;
		private TextView tv_level2;
		private TextView tv_level3;
	}
	
}
