/*
 * Turns the pages from a self-reposting Runnable on the main-thread handler. The scrolling flag
 * gates both the page turn and the repost.
 */
package com.jaltarex.view.scrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** A ViewPager that turns to the next page every few seconds while auto scroll is on. */
public class AutoScrollViewPager extends ViewPager {
	public static final long DEFAULT_INTERVAL = 4000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean scrolling;
	private final Runnable next = new Runnable() {
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (scrolling && adapter != null && adapter.getCount() > 1) {
				// With 3 pages, page 2 goes to (2 + 1) % 3 = 0, back to the start.
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
			}
			// The Runnable reposts even when there is no adapter or only one page, so it keeps
			// checking until it is stopped.
			if (scrolling) {
				handler.postDelayed(this, DEFAULT_INTERVAL);
			}
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		// Removing any pending run first keeps repeated starts from running two chains at once.
		handler.removeCallbacks(next);
		scrolling = true;
		handler.postDelayed(next, DEFAULT_INTERVAL);
	}

	public void stopAutoScroll() {
		scrolling = false;
		handler.removeCallbacks(next);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stopping on detach keeps the handler from posting to a view that is no longer shown.
		stopAutoScroll();
		super.onDetachedFromWindow();
	}
}
