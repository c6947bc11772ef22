/*
 * A single posted Runnable drives the auto-advance: it moves to the next page when allowed and
 * always re-posts itself, so after startScroll the loop runs until the view leaves the window.
 * scrolling records that startScroll was called. isOutScroll gates only the move itself, so
 * turning it off pauses paging without stopping the loop. Touch, detach and attach each cancel
 * before re-posting, so at most one callback is pending.
 */
package com.obberel.service.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that can advance by itself: once startScroll() is called and out-scroll is on
 * (setIsOutScroll(true)), it moves to the next page every few seconds, from the last page back to
 * the first. A finger on the pager holds it until it is lifted.
 */
public class BaseViewPager extends ViewPager {

	private static final long SCROLL_INTERVAL = 4000;

	/** Whether the pager moves by itself, not only under the finger. */
	private boolean isOutScroll = false;
	private boolean scrolling = false;

	private Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			// More than one page is needed; with a single page the move would only reselect it.
			if (isOutScroll && getAdapter() != null && getAdapter().getCount() > 1) {
				// With 3 pages, page 2 goes to (2 + 1) % 3 = 0, wrapping back to the first page.
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
			}
			postDelayed(this, SCROLL_INTERVAL);
		}
	};

	public BaseViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIsOutScroll(boolean isOutScroll) {
		this.isOutScroll = isOutScroll;
	}

	/** Starts advancing a page every few seconds (while out-scroll is on). */
	public void startScroll() {
		scrolling = true;
		removeCallbacks(nextPage);
		postDelayed(nextPage, SCROLL_INTERVAL);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (scrolling) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN) {
				// A finger down cancels the pending move, and the full 4-second wait restarts only
				// when the finger lifts.
				removeCallbacks(nextPage);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				removeCallbacks(nextPage);
				postDelayed(nextPage, SCROLL_INTERVAL);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(nextPage);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (scrolling) {
			removeCallbacks(nextPage);
			postDelayed(nextPage, SCROLL_INTERVAL);
		}
	}
}
