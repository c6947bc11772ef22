/*
 * Reuses GuidAdapter's paging unchanged for the home banners and adds no behaviour. The Activity
 * argument is never stored or passed to the superclass.
 */
package com.obberel.service.module.adapter;

import android.app.Activity;
import android.view.View;

import java.util.List;

/**
 * Banner pages of the home tab, one prepared view each, paged as GuidAdapter does; one page per
 * banner, so the indicator shows one dot per banner.
 */
public class HomePageAdapter extends GuidAdapter {

	/**
	 * The activity is not needed: the views are built by the caller.
	 */
	public HomePageAdapter(Activity context, List<View> views) {
		super(views);
	}
}
