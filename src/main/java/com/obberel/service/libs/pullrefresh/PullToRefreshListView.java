/*
 * Adds scroll-load to the base class. The list's scroll listener starts a load when scrolling
 * settles with the last row in view, and mLoading and mHasMoreData allow one load at a time and
 * stop loads after the last page. doComplete ends both a refresh and a load, and a refresh resets
 * the no-more state through onPullDownRefreshStart.
 */
package com.obberel.service.libs.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView under a pull-to-refresh header. With scroll-load on, a footer ends the list and
 * scrolling to the end calls onPullUpToLoadMore, shown as loading until doComplete();
 * setHasMoreData(false) stops that and shows the no-more hint, and a pull-down refresh allows it
 * again. The footer is a ListView footer that cannot be tapped, so item positions equal the
 * adapter's indexes.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	/**
	 * Created hidden, and shown only when scroll-load is turned on.
	 */
	private LoadingLayout mFooterLayout;
	private boolean mScrollLoadEnabled;
	private boolean mHasMoreData = true;
	private boolean mLoading;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFooterLayout = new LoadingLayout(context, false);
		mFooterLayout.show(false);
		// Null data with isSelectable false makes the footer unclickable.
		mRefreshableView.addFooterView(mFooterLayout, null, false);
		mRefreshableView.setFooterDividersEnabled(false);
		mRefreshableView.setOnScrollListener(this);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		// An empty list counts as being at its top, so it can still be refreshed.
		if (mRefreshableView.getChildCount() == 0) {
			return true;
		}
		// The first row is at index 0 and its top is not above the padding, so nothing is scrolled
		// off.
		return mRefreshableView.getFirstVisiblePosition() == 0
				&& mRefreshableView.getChildAt(0).getTop() >= mRefreshableView.getPaddingTop();
	}

	@Override
	protected void onPullDownRefreshStart() {
		// A refresh starts over, so more data is allowed again and the footer returns to normal.
		setHasMoreData(true);
	}

	public ListView getListView() {
		return mRefreshableView;
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
		mFooterLayout.show(scrollLoadEnabled);
	}

	/** Also ends a load in progress; false shows the no-more hint until more data is allowed. */
	public void setHasMoreData(boolean hasMoreData) {
		mHasMoreData = hasMoreData;
		// Clearing mLoading lets the next scroll to the end start a load.
		mLoading = false;
		mFooterLayout.setState(hasMoreData ? LoadingLayout.STATE_RESET : LoadingLayout.STATE_NO_MORE_DATA);
	}

	public LoadingLayout getFooterLoadingLayout() {
		return mFooterLayout;
	}

	/** Ends a refresh and a load of more. */
	@Override
	public void doComplete() {
		super.doComplete();
		if (mLoading) {
			mLoading = false;
			mFooterLayout.setState(LoadingLayout.STATE_RESET);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Checked only when idle or flinging, not while the finger drags. getCount includes the
		// footer, so with 20 rows the count is 21 and a load starts once position 20, the footer,
		// is visible.
		if (mScrollLoadEnabled && mHasMoreData && !mLoading
				&& scrollState != SCROLL_STATE_TOUCH_SCROLL
				&& view.getLastVisiblePosition() >= view.getCount() - 1) {
			// Set before the listener runs, so scroll events during the load cannot start another.
			mLoading = true;
			mFooterLayout.setState(LoadingLayout.STATE_REFRESHING);
			if (getRefreshListener() != null) {
				getRefreshListener().onPullUpToLoadMore(this);
			}
		}
	}

	/**
	 * Required by OnScrollListener; nothing is done on each scroll.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
