/*
 * Full-screen image viewer. It reads an array of image URLs and a starting index from the
 * launching Intent and shows each URL as a page in a ViewPager, keeping a "current/total" label in
 * step with the selected page. The inner adapter inflates one page per position and asks Universal
 * Image Loader for the image. A progress bar shows until loading ends, and the image is then sized
 * to the screen width. Tapping an image closes the viewer. The current page is saved when the
 * activity's state is saved and restored in onCreate.
 */
package cn.garteno.xbg.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.garteno.xbg.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.garteno.xiaobaogao.R;

public class ImageDetailsActivity extends Activity implements ViewPager.OnPageChangeListener {


    /**
     * Replaced in onCreate by the Intent's "imageUrls" extra; both the page count and the label
     * total read its length.
     */
    private String[] imageUrls={};

    /**
     * Index of the page to open on; it comes from the Intent unless saved state holds one.
     */
    private int imagePosition;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    private ViewPager viewPager;
	private TextView pageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //没有标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // requestWindowFeature must run before setContentView, which is why the no-title request
        // comes first.
        setContentView(R.layout.vp_image_detail);

        imageLoader = ImageLoader.getInstance();

        options = MyApplication.getDefaultOptions();

        imageUrls= getIntent().getStringArrayExtra("imageUrls");
        // The try only prints the first URL; an empty or missing array raises inside it and is
        // printed rather than thrown.
        try {
        	
        	System.out.println("imageUrls=="+imageUrls[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        imagePosition = getIntent().getExtras().getInt("imagePosition");
         
        // A saved position wins over the Intent's, so a recreated activity reopens on the page
        // that was showing.
        if (savedInstanceState != null) {
            imagePosition = savedInstanceState.getInt("imagePosition");
        }

        pageText = (TextView) findViewById(R.id.page_text);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        ViewPagerAdapter adapter = new ViewPagerAdapter();

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(imagePosition);
        viewPager.setOnPageChangeListener(this);
        // The label is 1-based: position 0 of four images shows "1/4".
        pageText.setText((imagePosition+1)+"/"+imageUrls.length);
    
    }



	@Override
    public void onPageScrollStateChanged(int arg0) {}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the live page rather than imagePosition, which is only set in onCreate.
        outState.putInt("imagePosition", viewPager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float arg1, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position){
        pageText.setText((position+1)+"/"+imageUrls.length);
    }

    /**
     * Builds pages on demand. Each page's root view doubles as its key object, which
     * isViewFromObject compares by identity and destroyItem removes.
     */
    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

          final String imagePath = imageUrls[position];
            // Inflated with a null parent, so the XML layout_* attributes of the root are not
            // applied; the view is attached to the container further down.
            View convertView = LayoutInflater.from(ImageDetailsActivity.this).inflate(R.layout.item_image_detail, null);
            ImageView  imageView=(ImageView) convertView.findViewById(R.id.zoom_image_view);
            
            imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A tap on any image closes the whole viewer, not just the page.
					finish();
				}
			});
            final ProgressBar pb_loading = (ProgressBar) convertView.findViewById(R.id.loading);
            imageLoader.displayImage(imagePath, imageView, options, new SimpleImageLoadingListener() {
				@Override
	               public void onLoadingStarted(String imageUri, View view) {
					pb_loading.setVisibility(View.VISIBLE);
				}
	            @Override
	            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	                // The bar is hidden on failure as well, so it does not stay visible when a
	                // load fails.
	                pb_loading.setVisibility(View.GONE);
	                
	            }

	            @Override
	            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	            	// The height is scaled to keep the aspect ratio at full screen width. For
	            	// example, an 800x600 bitmap on a 1080-pixel-wide screen gets 1080 by
	            	// 600*1080/800 = 810. Multiplying before dividing keeps integer rounding to
	            	// one step.
	            	int w = loadedImage.getWidth();
	        		int h = loadedImage.getHeight();
	        		ImageView img = (ImageView) view;
	        		WindowManager wm = getWindowManager();  
	                int width = wm.getDefaultDisplay().getWidth();  
	                wm.getDefaultDisplay().getHeight();  
	                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, h*width/w);
	                layoutParams.gravity = Gravity.CENTER;
	                img.setLayoutParams(layoutParams);
	        		img.setImageBitmap(
	        				 loadedImage);
	        		pb_loading.setVisibility(View.GONE);
	            }
	            
	           

	        });

            // The returned view is the object the pager later passes back to isViewFromObject and
            // destroyItem.
            container.addView(convertView, 0);
            return convertView;
        }

        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
