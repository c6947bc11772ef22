/*
 * Gives fragments the host activity, captured on attach, plus two helpers: a forward slide
 * transition that uses that activity, and a layout-size override for any view.
 */
package com.obberel.service.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.obberel.user.app.R;

/**
 * Base for the tab and list fragments: keeps the host activity in context and offers the same
 * transition and size helpers as BaseActivity.
 */
public class BaseFragment extends Fragment {

	/**
	 * The host activity, set in onAttach, so it is null before the fragment is attached.
	 */
	public Activity context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored after super so the framework's attach work runs first; overridePendingTransition
		// below depends on this field.
		context = activity;
	}

	/**
	 * Forward transition for a screen just started from this fragment.
	 */
	protected void overridePendingTransition() {
		// context is null until onAttach, so calling this before the fragment is attached throws a
		// NullPointerException.
		context.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	/**
	 * A value of 0 keeps the current height or width. The view must already have layout params.
	 */
	public void setView(View view, int heigth, int width) {
		ViewGroup.LayoutParams param = view.getLayoutParams();
		if (heigth != 0) {
			param.height = heigth;
		}
		if (width != 0) {
			param.width = width;
		}
		// Setting the params back is what makes the view lay out again; changing the fields alone
		// would not. Example: setView(v, 120, 0) sets the height to 120 and leaves the width as it
		// was.
		view.setLayoutParams(param);
	}
}
