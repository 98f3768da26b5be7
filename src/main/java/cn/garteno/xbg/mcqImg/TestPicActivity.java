/*
 * Two-level image picker inside one activity. It reads every image from the media store, newest
 * first, and groups them into albums by album name. It then swaps the content view between the
 * album grid and one album's image grid. bucket is null while albums are shown and points at the
 * open album otherwise, which decides what onItemClick and back do. New picks collect in chosen
 * and never in Bimp.drr. Images already in Bimp.drr are marked and cannot be toggled, and the two
 * lists together are capped at Bimp.MAX.
 */
package cn.garteno.xbg.mcqImg;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garteno.xbg.MyApplication;
import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.adapter.SimpleListAdapter;

import com.garteno.xiaobaogao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 多图选择：先选相册，再选图片（已选的 Bimp.drr 除外，合计不超过 Bimp.MAX），
 * 完成时以 RESULT_OK 返回新选的路径（extra "list"）
 */
public class TestPicActivity extends ZYActivity implements AdapterView.OnItemClickListener {

	private List<ImageBucket> buckets = new ArrayList<ImageBucket>();
	private ImageBucket bucket;
	/**
	 * This list persists across albums, so picks from several albums are returned together.
	 * ImageItem.isSelected mirrors the same state on each item for drawing.
	 */
	private ArrayList<String> chosen = new ArrayList<String>();
	private Button bt;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadBuckets();
		showBuckets();
	}

	private void loadBuckets() {
		// LinkedHashMap keeps albums in the order their first image was met; since rows arrive
		// newest first, that image is each album's most recent.
		Map<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		while (c != null && c.moveToNext()) {
			// An image with a null album name is grouped with any image whose album name is empty.
			String name = c.getString(2) == null ? "" : c.getString(2);
			ImageBucket b = map.get(name);
			if (b == null) {
				b = new ImageBucket();
				b.bucketName = name;
				b.imageList = new ArrayList<ImageItem>();
				map.put(name, b);
			}
			ImageItem item = new ImageItem();
			item.imageId = c.getString(0);
			item.imagePath = c.getString(1);
			// The full image path doubles as the thumbnail; no separate thumbnail is looked up.
			item.thumbnailPath = item.imagePath;
			b.imageList.add(item);
			b.count++;
		}
		if (c != null) {
			c.close();
		}
		buckets.addAll(map.values());
	}

	private void showBuckets() {
		bucket = null;
		setContentView(R.layout.activity_image_bucket);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		SimpleListAdapter<ImageBucket> bucketAdapter = new SimpleListAdapter<ImageBucket>(this, R.layout.item_image_bucket) {
			@Override
			protected void bind(View v, ImageBucket b) {
				// Item 0 always exists, because an album is created only while an image is being
				// added to it.
				display(b.imageList.get(0), (ImageView) v.findViewById(R.id.image));
				((TextView) v.findViewById(R.id.name)).setText(b.bucketName);
				((TextView) v.findViewById(R.id.count)).setText(String.valueOf(b.count));
			}
		};
		bucketAdapter.setList(buckets);
		adapter = bucketAdapter;
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
	}

	private void showImages(ImageBucket b) {
		bucket = b;
		setContentView(R.layout.activity_image_grid);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		bt = (Button) findViewById(R.id.bt);
		SimpleListAdapter<ImageItem> imageAdapter = new SimpleListAdapter<ImageItem>(this, R.layout.item_image_grid) {
			@Override
			protected void bind(View v, ImageItem item) {
				display(item, (ImageView) v.findViewById(R.id.image));
				boolean had = Bimp.drr.contains(item.imagePath);
				// The check mark shows for both new and earlier picks. Only earlier picks also get
				// the "已选" label.
				v.findViewById(R.id.isselected).setVisibility(item.isSelected || had ? View.VISIBLE : View.GONE);
				((TextView) v.findViewById(R.id.item_image_grid_text)).setText(had ? "已选" : "");
			}
		};
		imageAdapter.setList(bucket.imageList);
		adapter = imageAdapter;
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the paths picked in this session are returned, not those already in
				// Bimp.drr.
				finishAc(new Intent().putStringArrayListExtra("list", chosen), RESULT_OK);
			}
		});
		updateButton();
	}

	private void updateButton() {
		// Earlier and new picks count together against the cap. For example, 2 earlier picks and 1
		// new pick with MAX 6 show 完成(3/6).
		bt.setText("完成(" + (Bimp.drr.size() + chosen.size()) + "/" + Bimp.MAX + ")");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (bucket == null) {
			showImages(buckets.get(position));
			return;
		}
		ImageItem item = bucket.imageList.get(position);
		if (Bimp.drr.contains(item.imagePath)) {
			return;
		}
		if (item.isSelected) {
			item.isSelected = false;
			chosen.remove(item.imagePath);
		} else if (Bimp.drr.size() + chosen.size() < Bimp.MAX) {
			item.isSelected = true;
			chosen.add(item.imagePath);
		} else {
			showToast("最多选择" + Bimp.MAX + "张图片");
		}
		adapter.notifyDataSetChanged();
		updateButton();
	}

	@Override
	public void onBackPressed() {
		// Back from an album returns to the album grid. Only back from the album grid leaves the
		// activity, and no result is set here.
		if (bucket != null) {
			showBuckets();
		} else {
			super.onBackPressed();
		}
	}

	private void display(ImageItem item, ImageView iv) {
		ImageLoader.getInstance().displayImage("file://" + item.thumbnailPath, iv, MyApplication.getDefaultOptions());
	}
}
