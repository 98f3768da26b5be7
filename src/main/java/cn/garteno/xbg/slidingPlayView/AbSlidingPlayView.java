/*
 * Shows a list of views as swipeable ViewPager pages, with a row of indicator images along the
 * bottom, and can turn the pages on a timer. Callers fill it with addViews, which rebuilds the
 * indicators and jumps to the first real page. startPlay then reposts the next runnable every five
 * seconds until the view is detached. When there are more than two pages, the first and last are
 * edge pages: selecting one jumps without animation to the real page at the other end, and their
 * indicators are hidden.
 */
package cn.garteno.xbg.slidingPlayView;

import java.util.ArrayList;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garteno.xiaobaogao.R;

/**
 * 自动翻页的广告位：一组页面，底部圆点。首尾各是一张空白页时，翻到空白页就接回另一头
 */
public class AbSlidingPlayView extends FrameLayout {

	/** 点击某一页 */
	public interface AbOnItemClickListener extends cn.garteno.xbg.slidingPlayView.AbOnItemClickListener {
	}

	private static final int INTERVAL = 5000;

	private final ViewPager pager;
	private final LinearLayout dots;
	private final ArrayList<View> pages = new ArrayList<View>();
	private AbOnItemClickListener itemClickListener;
	private boolean playing;

	/**
	 * Moves one page forward and reschedules itself. The modulo wraps the last index to 0. With 4
	 * pages the item goes 1, 2, 3, and selecting 3 snaps back to 1. Rescheduling stops once
	 * playing is false or there is at most one page.
	 */
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (playing && pages.size() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
				postDelayed(this, INTERVAL);
			}
		}
	};

	public AbSlidingPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				View v = pages.get(position);
				container.addView(v);
				v.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (itemClickListener != null) {
							itemClickListener.onClick(position);
						}
					}
				});
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes notifyDataSetChanged drop and re-create every page, which
				// removeAllViews and addViews rely on after they change the list.
				return POSITION_NONE;
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				int n = pages.size();
				// With 5 pages, landing on 0 jumps to 3 and landing on 4 jumps to 1. showDot reads
				// getCurrentItem, so it marks the page reached after the jump.
				if (n > 2 && position == 0) {
					pager.setCurrentItem(n - 2, false);
				} else if (n > 2 && position == n - 1) {
					pager.setCurrentItem(1, false);
				}
				showDot(pager.getCurrentItem());
			}
		});
		dots = new LinearLayout(context);
		dots.setGravity(Gravity.CENTER);
		super.addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		super.addView(dots, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	public void setOnItemClickListener(AbOnItemClickListener listener) {
		itemClickListener = listener;
	}

	/** 去掉所有页面 */
	@Override
	public void removeAllViews() {
		pages.clear();
		dots.removeAllViews();
		pager.getAdapter().notifyDataSetChanged();
	}

	public void addViews(ArrayList<View> views) {
		pages.addAll(views);
		dots.removeAllViews();
		for (int i = 0; i < pages.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(6, 6, 6, 6);
			// Edge pages keep an indicator view but hide it, so indicator index still equals page
			// index.
			dot.setVisibility(pages.size() > 2 && (i == 0 || i == pages.size() - 1) ? GONE : VISIBLE);
			dots.addView(dot);
		}
		pager.getAdapter().notifyDataSetChanged();
		// Starts on page 1 when edge pages exist, otherwise on page 0.
		pager.setCurrentItem(pages.size() > 2 ? 1 : 0, false);
		showDot(pager.getCurrentItem());
	}

	private void showDot(int position) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			((ImageView) dots.getChildAt(i)).setImageResource(i == position ? R.drawable.point_bg_enable
					: R.drawable.point_bg_normal);
		}
	}

	public void startPlay() {
		// Clearing any pending run first keeps repeated calls from stacking several timers.
		removeCallbacks(next);
		playing = true;
		postDelayed(next, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		playing = false;
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
