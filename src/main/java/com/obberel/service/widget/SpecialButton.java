/*
 * Builds a rounded background that reacts to presses from XML attributes. The constructor reads
 * the corner radii and two ready colours, then setIsNeedCheck picks either the grey pair or the
 * ready pair. applyColors wraps two roundRect drawables in a StateListDrawable, so every change
 * replaces the whole background. All of them share the radii array read once at construction.
 */
package com.obberel.service.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.obberel.user.app.R;

/**
 * Button with a rounded two-colour (normal / pressed) background. While "need check" is on it is
 * grey (btndefault); turned off, it shows its ready colours (attrs unclicked / clicked). Clicks are
 * never blocked here: callers call setClickable themselves.
 */
public class SpecialButton extends Button {

	/** Corner radii in px: top-left, top-right, bottom-right, bottom-left. */
	private float[] radii;
	private int unClickedColor;
	private int clickedColor;

	public SpecialButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SPECIAL_BUTTON);
		// The fallback 5 * density is 5dp in px, e.g. 10px on a density-2 screen. Each corner
		// falls back to this value, so angle_all sets all four unless a corner attribute overrides
		// it.
		float all = a.getDimension(R.styleable.SPECIAL_BUTTON_angle_all, 5 * getResources().getDisplayMetrics().density);
		float topLeft = a.getDimension(R.styleable.SPECIAL_BUTTON_angle_top_left, all);
		float topRight = a.getDimension(R.styleable.SPECIAL_BUTTON_angle_top_right, all);
		float bottomLeft = a.getDimension(R.styleable.SPECIAL_BUTTON_angle_bottom_left, all);
		float bottomRight = a.getDimension(R.styleable.SPECIAL_BUTTON_angle_bottom_right, all);
		// GradientDrawable takes an x and a y radius per corner, so each value appears twice,
		// clockwise from top-left.
		radii = new float[] { topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft };
		unClickedColor = a.getColor(R.styleable.SPECIAL_BUTTON_unclicked, getResources().getColor(R.color.btnStartUnClicked));
		clickedColor = a.getColor(R.styleable.SPECIAL_BUTTON_clicked, getResources().getColor(R.color.btnStartClicked));
		boolean needCheck = a.getBoolean(R.styleable.SPECIAL_BUTTON_isNeedCheck, false);
		a.recycle();
		// Runs last because applyColors needs the radii and colours read above.
		setIsNeedCheck(needCheck);
	}

	/**
	 * Sets the background from two colour resources, e.g. (R.color.btndefault, R.color.btndefault).
	 */
	public void setBackGround(int normalColor, int pressedColor) {
		applyColors(getResources().getColor(normalColor), getResources().getColor(pressedColor));
	}

	/**
	 * true: grey "not ready" background; false: the ready colours, whatever setBackGround set
	 * before.
	 */
	public void setIsNeedCheck(boolean isNeedCheck) {
		if (isNeedCheck) {
			setBackGround(R.color.btndefault, R.color.btndefault);
		} else {
			applyColors(unClickedColor, clickedColor);
		}
	}

	private void applyColors(int normal, int pressed) {
		StateListDrawable states = new StateListDrawable();
		// The pressed entry goes first. StateListDrawable uses the first matching entry, and the
		// empty set matches every state, so in the other order the pressed colour would never
		// show.
		states.addState(new int[] { android.R.attr.state_pressed }, roundRect(pressed));
		states.addState(new int[] {}, roundRect(normal));
		setBackground(states);
	}

	private GradientDrawable roundRect(int color) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(color);
		d.setCornerRadii(radii);
		return d;
	}
}
