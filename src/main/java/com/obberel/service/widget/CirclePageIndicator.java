/*
 * Draws the page dots of a ViewPager and keeps currentPage in step with it. setViewPager must be
 * called first. It registers this view as the pager's only page-change listener, replacing any
 * listener set on the pager, so other code must use setOnPageChangeListener to keep hearing the
 * events. The dot count is read from the pager's adapter at measure and draw time, so
 * notifyDataSetChanged must be called after the adapter changes for the width to follow.
 */
package com.obberel.service.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one a page of its ViewPager, centred; the current page's dot is filled and the
 * others are rings. It listens to the pager itself and hands the pager's page changes on to the
 * listener given to setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;
	private float radius;
	private float gap;
	private Paint fillPaint;
	private Paint strokePaint;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		radius = 3.5f * density;
		gap = 8 * density;
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setColor(0xffffffff);
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(density);
		strokePaint.setColor(0xccffffff);
	}

	@Override
	public void setViewPager(ViewPager view) {
		viewPager = view;
		viewPager.setOnPageChangeListener(this);
		// The current page is read from the pager so the right dot is filled before any page
		// change.
		currentPage = viewPager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// Needs setViewPager first, because viewPager is used directly here.
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	private int getCount() {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return 0;
		}
		return viewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Example at density 2: radius 7, gap 16 and stroke 2, so 3 dots need 3·14 + 2·16 + 2 = 76
		// px, plus padding. The extra 1 px covers what the int cast truncates.
		int width = (int) (count * 2 * radius + Math.max(0, count - 1) * gap + strokePaint.getStrokeWidth())
				+ getPaddingLeft() + getPaddingRight() + 1;
		int height = (int) (2 * radius + strokePaint.getStrokeWidth()) + getPaddingTop()
				+ getPaddingBottom() + 1;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getCount();
		if (count == 0) {
			return;
		}
		float rowWidth = count * 2 * radius + (count - 1) * gap;
		// The row is centred in the padded width, and x starts at the first dot's centre, one
		// radius in from the row's left edge.
		float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + radius;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			if (i == currentPage) {
				canvas.drawCircle(x, y, radius, fillPaint);
			} else {
				// The ring's radius is cut by half the stroke width so its outer edge lines up
				// with a filled dot of the same radius.
				canvas.drawCircle(x, y, radius - strokePaint.getStrokeWidth() / 2, strokePaint);
			}
			x += 2 * radius + gap;
		}
	}
}
