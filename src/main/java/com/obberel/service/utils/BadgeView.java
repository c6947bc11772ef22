/*
 * Draws a rounded red label through the ViewOverlay of a host. The host is the target itself when
 * the target is a ViewGroup, and otherwise the target's parent. show() adds the badge to the
 * overlay once and places it, hide() removes it, and isShown records which of the two was last
 * done. Text changes and layout changes of the target re-place the badge only while it is shown.
 * Placing measures the badge at its natural size and lays it out by hand, because overlay children
 * take no part in layout passes.
 */
package com.obberel.service.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A small red count badge drawn at the top-right corner of a target view. It lives in the overlay of
 * the target (a ViewGroup) or of the target's parent, so the target's own layout is untouched; it
 * follows the target when that is laid out again.
 */
public class BadgeView extends TextView {

	private View target;
	private ViewGroup host;
	private boolean isShown;

	public BadgeView(Context context, View target) {
		super(context);
		this.target = target;
		float density = context.getResources().getDisplayMetrics().density;
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.RED);
		bg.setCornerRadius(9 * density);
		setBackground(bg);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		setTypeface(Typeface.DEFAULT_BOLD);
		setGravity(Gravity.CENTER);
		setMinWidth((int) (9 * density));
		setMinHeight((int) (9 * density));
		setPadding((int) (5 * density), 0, (int) (5 * density), 0);
		// The host is fixed here and never recomputed, so a target that is not a ViewGroup must
		// already have a parent when the badge is built.
		host = target instanceof ViewGroup ? (ViewGroup) target : (ViewGroup) target.getParent();
		target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {
				if (isShown) {
					place();
				}
			}
		});
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// TextView's own constructor calls this method before this class's fields are set. The
		// isShown check keeps place() from running then, while host is still null.
		super.setText(text, type);
		if (isShown) {
			place();
		}
	}

	public void show() {
		if (!isShown) {
			isShown = true;
			host.getOverlay().add(this);
		}
		place();
	}

	public void hide() {
		if (isShown) {
			isShown = false;
			host.getOverlay().remove(this);
		}
	}

	/**
	 * Overrides View.isShown, which would report visibility up the view tree; here it reports only
	 * whether the badge is in the overlay.
	 */
	@Override
	public boolean isShown() {
		return isShown;
	}

	/** Measures the badge and puts it on the target's top-right corner, in the host's coordinates. */
	private void place() {
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// When the host is the target, coordinates are relative to the target itself, so the right
		// edge is its width and the top is 0. Otherwise they are the target's position in its
		// parent. For example, a target spanning left 100 to right 148 in its parent, with a badge
		// measured 20 px wide, gets the badge from 128 to 148.
		int right = host == target ? target.getWidth() : target.getRight();
		int top = host == target ? 0 : target.getTop();
		layout(right - getMeasuredWidth(), top, right, top + getMeasuredHeight());
		// The host is invalidated so the overlay redraws at the new bounds.
		host.invalidate();
	}
}
