/*
 * Grid adapter for picked images: it shows at most six cells, each a square thumbnail with a
 * delete button. A null entry in the list shows an add button instead. Clicks report the cell
 * position and an action to ClickListen, 1 for add and 0 for delete.
 */
package cn.garteno.xbg.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.garteno.xiaobaogao.R;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter implements View.OnClickListener {
	ArrayList<String> list;
	Context context;
	int screenWidth;
	ClickListen listen;

	public ImageAdapter(Context context, ClickListen listen) {
		this.context = context;
		this.listen = listen;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
	}

	public interface ClickListen {
		void clickListen(int position, int action);
	}

	public void setList(ArrayList<String> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		// Caps the count at 6, so entries beyond the sixth are never shown; for example, 8 paths
		// give 6 cells.
		return list != null ? (list.size() > 6 ? 6 : list.size()) : 0;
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

		// A fresh view is inflated on every call and convertView is not reused, so the two cell
		// layouts are never mixed up.
		View view = null;
		int min = context.getResources().getDimensionPixelSize(R.dimen.dim130);
		// Three cells share the screen width left after subtracting dim130; for example, 1080 px
		// minus 390 px gives 230 px per side.
		int width = (screenWidth - min) / 3;
		if (list.get(position) != null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_img,
					null);
			ImageView iv_img = (ImageView) view
					.findViewById(R.id.iv_img);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_img
					.getLayoutParams();
			params.height = width;
			params.width = width;
			iv_img.setLayoutParams(params);
			Button btn_delete = (Button) view
					.findViewById(R.id.btn_delete);
			LinearLayout.LayoutParams btn_params = (LinearLayout.LayoutParams) btn_delete
					.getLayoutParams();
			btn_params.width = width;
			btn_delete.setLayoutParams(btn_params);
			btn_delete.setOnClickListener(this);
			btn_delete.setTag(position);
			if (!list.get(position).startsWith("http://")) {
				Uri uri = Uri.parse("file://" + list.get(position));
				ImageLoader.getInstance().displayImage(uri.toString(),
						iv_img);
			} else {
				ImageLoader.getInstance().displayImage(list.get(position),
						iv_img);
			}

		} else {

			view = LayoutInflater.from(context).inflate(
					R.layout.img_button, null);
			ImageButton ibtn_add = (ImageButton) view
					.findViewById(R.id.ibtn_add);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ibtn_add
					.getLayoutParams();
			params.height = width;
			params.width = width;
			ibtn_add.setLayoutParams(params);
			ibtn_add.setOnClickListener(this);
			ibtn_add.setTag(position);

		}

		return view;
	}

	public void onClick(View v) {

		// Both buttons carry their position as a tag set in getView.
		int position = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.ibtn_add: // 添加
			listen.clickListen(position, 1);
			break;

		case R.id.btn_delete: // 删除
			listen.clickListen(position, 0);
			break;
		}
	}
}
