package com.obberel.service.libs.swipebacklayout;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * An activity that a drag from the left edge closes (see {@link SwipeBackLayout}). The layout is
 * made in onCreate, so subclasses may use it there, and is put around the window's content in
 * onPostCreate, once the content view is set.
 */
public class SwipeBackActivity extends FragmentActivity {

	private SwipeBackLayout swipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		swipeBackLayout = new SwipeBackLayout(this, null);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		swipeBackLayout.attachToActivity(this);
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}

	public void setSwipeBackEnable(boolean enable) {
		swipeBackLayout.setEnableGesture(enable);
	}
}
