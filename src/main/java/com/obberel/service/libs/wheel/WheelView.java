package com.obberel.service.libs.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the adapter's items in a column, the middle row being the current item. A
 * drag or fling scrolls it and it settles on the nearest item; the changing listeners hear each
 * change of the current item as it happens.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;
	private static final int SETTLE_DURATION = 200;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private Paint textPaint;
	private Paint linePaint;
	private int itemHeight;
	/** Scroll position in pixels; item i sits in the middle row when it equals i * itemHeight. */
	private int scrollPos = 0;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private float lastY;
	private int minFling;
	private int maxFling;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17,
				getResources().getDisplayMetrics()));
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint = new Paint();
		linePaint.setColor(0xffdddddd);
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		itemHeight = (int) (textPaint.getTextSize() * 2.4f);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		minFling = configuration.getScaledMinimumFlingVelocity();
		maxFling = configuration.getScaledMaximumFlingVelocity();
	}

	/**
	 * Shows new items and goes back to the first one without telling the listeners.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scroller.forceFinished(true);
		currentItem = 0;
		scrollPos = 0;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/** Index of the item in the middle row. */
	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves straight to the item at index, telling the listeners when it changes; an index outside
	 * the items is ignored.
	 */
	public void setCurrentItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return;
		}
		scroller.forceFinished(true);
		moveTo(index * itemHeight);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/** Sets the scroll position, kept within the items, and the item nearest to it. */
	private void moveTo(int pos) {
		int max = Math.max(0, (getItemsCount() - 1) * itemHeight);
		scrollPos = Math.max(0, Math.min(max, pos));
		int index = Math.round(scrollPos / (float) itemHeight);
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	/** Scrolls to the middle of the current item. */
	private void settle() {
		int target = currentItem * itemHeight;
		if (target != scrollPos) {
			scroller.startScroll(0, scrollPos, 0, target - scrollPos, SETTLE_DURATION);
			removeCallbacks(scrollStep);
			postOnAnimation(scrollStep);
		}
	}

	/** One frame of a fling or settle; a finished fling is followed by a settle. */
	private Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				moveTo(scroller.getCurrY());
				if (scroller.isFinished()) {
					settle();
				} else {
					postOnAnimation(this);
				}
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			moveTo(scrollPos + (int) (lastY - event.getY()));
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000, maxFling);
			int velocity = (int) velocityTracker.getYVelocity();
			if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(velocity) > minFling) {
				scroller.fling(0, scrollPos, 0, -velocity, 0, 0, 0,
						Math.max(0, (getItemsCount() - 1) * itemHeight));
				removeCallbacks(scrollStep);
				postOnAnimation(scrollStep);
			} else {
				settle();
			}
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			String text = adapter.getItem(i);
			if (text != null) {
				width = Math.max(width, (int) textPaint.measureText(text));
			}
		}
		width += itemHeight + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int centerY = getHeight() / 2;
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		float baseline = -(metrics.ascent + metrics.descent) / 2;
		int first = Math.max(0, (scrollPos - centerY) / itemHeight);
		int last = Math.min(getItemsCount() - 1, (scrollPos + centerY) / itemHeight + 1);
		for (int i = first; i <= last; i++) {
			String text = adapter.getItem(i);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight - scrollPos;
			// Rows fade towards the top and bottom edges.
			float distance = Math.min(1f, Math.abs(y - centerY) / Math.max(1, centerY));
			textPaint.setColor(i == currentItem ? 0xff333333 : 0xff999999);
			textPaint.setAlpha((int) (255 * (1 - 0.7f * distance)));
			canvas.drawText(text, getWidth() / 2, y + baseline, textPaint);
		}
	}
}
