/*
 * Shows up to six image thumbnails as square cells sized from the screen width. setList stores the
 * image path or URL strings and refreshes, and getView inflates a new row on each call, sizes the
 * image, hides the delete button and leaves loading to the shared ImageLoader.
 */
package cn.garteno.xbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.garteno.xbg.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.garteno.xiaobaogao.R;

import java.util.ArrayList;

public class ImgAdapter extends BaseAdapter {
	
	Context context;
	ArrayList<String> list;
	/**
	 * Screen width in pixels, read once in the constructor, from which every cell size is
	 * computed.
	 */
	int screenWidth;
	public ImgAdapter(Context context){
		this.context = context;
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}
	
	public void setList(ArrayList<String> list){
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Caps the count at six: a list of 9 gives 6, a list of 4 gives 4, and null gives 0.
		return list!=null?6>list.size()?list.size():6:0;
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
		int hight=context.getResources().getDimensionPixelSize(R.dimen.dim100);
		// Three cells share the width left after subtracting dim100, so a 1080 px screen with a
		// 300 px dimension gives 260 px squares.
		int rwidth=(screenWidth-hight)/3;
		convertView=LayoutInflater.from(context).inflate(R.layout.item_img, null);
		ImageView iv_img=(ImageView) convertView.findViewById(R.id.iv_img);
		LinearLayout.LayoutParams ll= (LinearLayout.LayoutParams) iv_img.getLayoutParams();
		ll.height = rwidth;
		ll.width = rwidth;
		ll.setMargins(0, 15, 0, 0);
		iv_img.setLayoutParams(ll);
		Button btn_delete=(Button) convertView.findViewById(R.id.btn_delete);
		btn_delete.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(list.get(position), iv_img,MyApplication.getDefaultOptions());
		return convertView;
	}
}
