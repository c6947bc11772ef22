/*
 * Builds a settings row from XML attributes. specialType picks one of two layouts before
 * inflation; then the title, right text, icon, lines, arrow and paddings are set from the
 * attributes. Finally the background becomes a pressed/unpressed colour list. Afterwards the
 * setters change only the title, the right text and the arrow.
 */
package com.obberel.service.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberel.user.app.R;

/**
 * A settings-style row: optional icon, title, right-hand text and a "next" arrow, with optional
 * lines above and below; its background turns clickColor while pressed. specialType 1 uses the
 * wrapping layout for long right texts.
 */
public class SpecialLinearLayout extends LinearLayout {

	private ImageView imgTitleIcon;
	private TextView tvTitle;
	private TextView tvRightValue;
	private ImageView imgNextIcon;

	public SpecialLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.specialLinearLayout);
		// Read before inflating because it decides which layout is used: 1 selects the wrapping
		// layout, any other value the standard one.
		int type = a.getInt(R.styleable.specialLinearLayout_specialType, 0);
		LayoutInflater.from(context).inflate(type == 1 ? R.layout.layout_special_linearlayout_wrap
				: R.layout.layout_special_linearlayout, this, true);
		imgTitleIcon = (ImageView) findViewById(R.id.img_titleIcon);
		tvTitle = (TextView) findViewById(R.id.tv_leftTitle);
		tvRightValue = (TextView) findViewById(R.id.tv_rightValue);
		imgNextIcon = (ImageView) findViewById(R.id.img_nextIcon);

		tvTitle.setText(a.getString(R.styleable.specialLinearLayout_titleText));
		tvRightValue.setText(a.getString(R.styleable.specialLinearLayout_rightText));
		tvRightValue.setHint(a.getString(R.styleable.specialLinearLayout_sll_rightTextHint));
		if (a.hasValue(R.styleable.specialLinearLayout_titleTextSize)) {
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.specialLinearLayout_titleTextSize, 0));
		}
		if (a.hasValue(R.styleable.specialLinearLayout_rightTextSize)) {
			tvRightValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.specialLinearLayout_rightTextSize, 0));
		}
		if (a.hasValue(R.styleable.specialLinearLayout_titleTextColor)) {
			tvTitle.setTextColor(a.getColor(R.styleable.specialLinearLayout_titleTextColor, 0));
		}
		if (a.hasValue(R.styleable.specialLinearLayout_rightTextColor)) {
			tvRightValue.setTextColor(a.getColor(R.styleable.specialLinearLayout_rightTextColor, 0));
		}
		if (a.hasValue(R.styleable.specialLinearLayout_sll_rightTextHintColor)) {
			tvRightValue.setHintTextColor(a.getColor(R.styleable.specialLinearLayout_sll_rightTextHintColor, 0));
		}
		Drawable icon = a.getDrawable(R.styleable.specialLinearLayout_imageIcon);
		imgTitleIcon.setImageDrawable(icon);
		// hasImage overrides the default, which shows the icon only when imageIcon is given.
		imgTitleIcon.setVisibility(a.getBoolean(R.styleable.specialLinearLayout_hasImage, icon != null) ? VISIBLE : GONE);
		findViewById(R.id.topLineView).setVisibility(
				a.getBoolean(R.styleable.specialLinearLayout_hasTopLine, false) ? VISIBLE : GONE);
		findViewById(R.id.bottomLineView).setVisibility(
				a.getBoolean(R.styleable.specialLinearLayout_hasBottomLine, true) ? VISIBLE : GONE);
		setNextImageVisible(a.getBoolean(R.styleable.specialLinearLayout_hasNextArrow, true));
		// Single-line by default for the standard layout and multi-line for type 1, unless
		// singleLine says otherwise.
		tvRightValue.setSingleLine(a.getBoolean(R.styleable.specialLinearLayout_singleLine, type != 1));
		int titlePaddingLeft = a.getDimensionPixelSize(R.styleable.specialLinearLayout_tvTitlePaddingLef, 0);
		// Replaces all four paddings, so top, right and bottom become 0 whatever the layout set.
		// The right text below likewise keeps only its right padding.
		tvTitle.setPadding(titlePaddingLeft, 0, 0, 0);
		int rightTextRight = a.getDimensionPixelSize(R.styleable.specialLinearLayout_rightTextRight, 0);
		tvRightValue.setPadding(0, 0, rightTextRight, 0);

		// An android:background from the layout stays unless the two colours are given.
		if (getBackground() == null || a.hasValue(R.styleable.specialLinearLayout_clickColor)
				|| a.hasValue(R.styleable.specialLinearLayout_unClickColor)) {
			// The pressed colour defaults to 0xffeeeeee and the unpressed one to opaque white.
			// Giving only one of the two still replaces the whole background, with the other
			// taking its default.
			StateListDrawable bg = new StateListDrawable();
			bg.addState(new int[] { android.R.attr.state_pressed },
					new ColorDrawable(a.getColor(R.styleable.specialLinearLayout_clickColor, 0xffeeeeee)));
			bg.addState(new int[] {}, new ColorDrawable(a.getColor(R.styleable.specialLinearLayout_unClickColor, 0xffffffff)));
			setBackground(bg);
		}
		a.recycle();
	}

	public void setTitleText(String text) {
		tvTitle.setText(text);
	}

	public void setRightText(String text) {
		tvRightValue.setText(text);
	}

	/**
	 * Sets a long right text, wrapping over at most maxLines lines.
	 */
	public void setRightText(String text, int maxLines) {
		// Turns single-line mode off for good, so later setRightText(String) calls can wrap too.
		tvRightValue.setSingleLine(false);
		tvRightValue.setMaxLines(maxLines);
		tvRightValue.setText(text);
	}

	public String getRightText() {
		return tvRightValue.getText().toString();
	}

	public void setNextImageVisible(boolean visible) {
		// GONE rather than INVISIBLE, so the right text can take the arrow's space.
		imgNextIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
