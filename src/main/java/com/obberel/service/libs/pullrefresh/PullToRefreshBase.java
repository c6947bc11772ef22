/*
 * The header is laid out at the top, but a negative top padding hides it; a pull shows it by
 * scrolling this layout to a negative scrollY, so -getScrollY() is how much of the header shows.
 * Touches are intercepted only once a downward move passes the touch slop while isReadyForPullDown
 * holds. onTouchEvent then follows the finger and, on release, either holds the header fully out
 * and refreshes or scrolls back to 0. Animated moves share one Scroller, stepped by scrollStep on
 * animation frames.
 */
package com.obberel.service.libs.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A vertical LinearLayout holding a header strip and, below it, a refreshable view of type T. The
 * header sits above the top edge. With pull-refresh on, pulling down while the view is at its top
 * brings the header in; letting go once all of it shows starts a refresh, which calls
 * onPullDownToRefresh and lasts until doComplete(). Subclasses make the view, say when it is at its
 * top, and load more.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToLoadMore(PullToRefreshBase<V> refreshView);
	}

	/** A pull moves the header by half the finger's distance. */
	private static final float FRICTION = 2.0f;
	/**
	 * Each animated header move takes 200 ms.
	 */
	private static final int SCROLL_DURATION = 200;

	protected T mRefreshableView;
	private LoadingLayout mHeaderLayout;
	private OnRefreshListener<T> mRefreshListener;
	/**
	 * Pull-refresh is on by default.
	 */
	private boolean mPullRefreshEnabled = true;
	/**
	 * True from startRefreshing until doComplete; while it is true, onInterceptTouchEvent lets
	 * every touch through.
	 */
	private boolean mRefreshing;
	/**
	 * True while this layout owns the current gesture.
	 */
	private boolean mPulling;
	/**
	 * Measured in every onMeasure, and 0 before the first one.
	 */
	private int mHeaderHeight;
	private int mTouchSlop;
	/**
	 * mDownY is where the finger went down, used for the slop test; mLastY is the last y, used for
	 * per-move deltas.
	 */
	private float mDownY;
	private float mLastY;
	private Scroller mScroller;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScroller = new Scroller(context);
		mHeaderLayout = new LoadingLayout(context, true);
		// Called from this constructor, before a subclass's constructor body runs, so the
		// subclass's own fields are not yet set when it creates the view.
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 gives the view all the height left after the header.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the view shows its top, so a pull may begin. */
	protected abstract boolean isReadyForPullDown();

	/** Called as a pull-down refresh starts, before the listener hears of it. */
	protected void onPullDownRefreshStart() {
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mRefreshListener = listener;
	}

	protected OnRefreshListener<T> getRefreshListener() {
		return mRefreshListener;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		mPullRefreshEnabled = pullRefreshEnabled;
	}

	/**
	 * Pulling up to load is not offered (every caller turns it off); loading more comes from
	 * scroll-load.
	 */
	public void setPullLoadEnabled(boolean pullLoadEnabled) {
	}

	/**
	 * Still posted even with no delay, so it runs later on the UI thread rather than during this
	 * call.
	 */
	public void doPullRefreshing(boolean smoothScroll) {
		doPullRefreshing(smoothScroll, 0);
	}

	/**
	 * After delayMillis starts a refresh as a pull would, calling the listener set by then; the
	 * header shows only when pull-refresh is on, but the listener is called either way.
	 */
	public void doPullRefreshing(final boolean smoothScroll, long delayMillis) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				// With pull-refresh off, the header stays hidden.
				if (mPullRefreshEnabled) {
					if (smoothScroll) {
						smoothScrollHeaderTo(-mHeaderHeight);
					} else {
						// Stops any running animation so that it cannot move the header after the
						// jump.
						mScroller.forceFinished(true);
						scrollTo(0, -mHeaderHeight);
					}
				}
				startRefreshing();
			}
		}, delayMillis);
	}

	/** Ends a refresh: the header goes back above the top. */
	public void doComplete() {
		// Does nothing when no refresh is running, so it can be called after every load.
		if (mRefreshing) {
			mRefreshing = false;
			mHeaderLayout.setState(LoadingLayout.STATE_RESET);
			smoothScrollHeaderTo(0);
		}
	}

	/**
	 * Order matters: the flag, then the header state, then the subclass hook, then the listener,
	 * so the list's more-data reset happens before the listener starts loading.
	 */
	private void startRefreshing() {
		mRefreshing = true;
		mHeaderLayout.setState(LoadingLayout.STATE_REFRESHING);
		onPullDownRefreshStart();
		if (mRefreshListener != null) {
			mRefreshListener.onPullDownToRefresh(this);
		}
	}

	private void smoothScrollHeaderTo(int y) {
		// Scrolls from the current scrollY by the distance to the target: going from -50 to 0
		// gives dy 50.
		mScroller.startScroll(0, getScrollY(), 0, y - getScrollY(), SCROLL_DURATION);
		// Removing a pending step first keeps only one frame loop running.
		removeCallbacks(scrollStep);
		postOnAnimation(scrollStep);
	}

	/** One frame of the header's scroll. */
	private Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			// Once the scroll finishes, nothing more is posted, which ends the loop.
			if (mScroller.computeScrollOffset()) {
				scrollTo(0, mScroller.getCurrY());
				if (!mScroller.isFinished()) {
					postOnAnimation(this);
				}
			}
		}
	};

	/**
	 * The header is measured first with unbounded height, to get its natural height, before this
	 * layout measures itself.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A top padding of minus the header's height puts the header above the top edge.
		measureChild(mHeaderLayout, widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeaderLayout.getMeasuredHeight();
		// Padding is set only when it changes, because setPadding asks for layout again: a 120 px
		// header gives a top padding of -120.
		if (getPaddingTop() != -mHeaderHeight) {
			setPadding(getPaddingLeft(), -mHeaderHeight, getPaddingRight(), getPaddingBottom());
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While off or refreshing, no touches are intercepted, so the child scrolls normally.
		if (!mPullRefreshEnabled || mRefreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			// Every new gesture starts without a pull.
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Example with slop 8: down at 300, move to 310 gives 10 > 8, so a pull starts if the
			// view is at its top. mLastY takes the current y so the movement within the slop does
			// not move the header.
			if (!mPulling && ev.getY() - mDownY > mTouchSlop && isReadyForPullDown()) {
				mPulling = true;
				mLastY = ev.getY();
				// Stops any header animation so the finger takes over from the current position.
				mScroller.forceFinished(true);
			}
			break;
		}
		// Once this is true, the rest of the gesture goes to onTouchEvent instead of the child.
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mPulling) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Adds half the finger's move to the amount of header already showing, never going
			// below 0: showing 40 with a 30 px move down gives 55, so scrollY becomes -55.
			float offset = Math.max(0, -getScrollY() + (ev.getY() - mLastY) / FRICTION);
			mLastY = ev.getY();
			scrollTo(0, -(int) offset);
			// Switches to release-ready once more than the whole header shows.
			mHeaderLayout.setState(offset > mHeaderHeight ? LoadingLayout.STATE_RELEASE_TO_REFRESH
					: LoadingLayout.STATE_PULL_TO_REFRESH);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mPulling = false;
			// Only an UP past the full height refreshes, and a cancel never does. With a 120 px
			// header, 130 settles at -120 and refreshes, while exactly 120 scrolls back to 0.
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && -getScrollY() > mHeaderHeight) {
				smoothScrollHeaderTo(-mHeaderHeight);
				startRefreshing();
			} else {
				mHeaderLayout.setState(LoadingLayout.STATE_RESET);
				smoothScrollHeaderTo(0);
			}
			break;
		}
		// Consumes every event of the pull.
		return true;
	}
}
