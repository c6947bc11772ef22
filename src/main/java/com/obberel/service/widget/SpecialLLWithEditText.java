/*
 * Inflates a general input row, applies each XML attribute only when it is present, and adds
 * optional right-hand widgets to the inner row at runtime. Text watching and the delete icon come
 * from SpecialEditRow, and onTextChange forwards each change to the registered
 * MyChangeTextListener. The public setters act directly on the label and the EditText after
 * construction, e.g. to line up labels or to switch a field to a numeric password.
 */
package com.obberel.service.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberel.user.app.R;

/**
 * An input row: optional left image, a label, an EditText, an optional delete icon (isNeedShowDel,
 * shown while there is text) and an optional right image or button, with lines above and below.
 * Every text change is reported to the MyChangeTextListener.
 */
public class SpecialLLWithEditText extends SpecialEditRow {

	/** Told the whole text after each change; isNull is true when it is empty. */
	public interface MyChangeTextListener {
		void afterTextChange(String text, boolean isNull);
	}

	/**
	 * Kept as a field, unlike the other inflated views, because setLeftText changes it after
	 * construction.
	 */
	private TextView tvLeftTitle;
	private MyChangeTextListener myChangeTextListener;

	public SpecialLLWithEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.layout_spcial_with_edittext, this, true);
		LinearLayout row = (LinearLayout) findViewById(R.id.ll);
		ImageView imgLeftImage = (ImageView) findViewById(R.id.img_leftImage);
		tvLeftTitle = (TextView) findViewById(R.id.tv_leftTitle);
		etValue = (EditText) findViewById(R.id.et_value);
		imgDel = (ImageView) findViewById(R.id.img_del);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.special_ll_with_eidttext);
		Drawable background = a.getDrawable(R.styleable.special_ll_with_eidttext_background);
		if (background != null) {
			// The background attribute goes on the inner row, not on this layout. The white
			// fallback applies only when neither it nor an android:background on this layout is
			// given.
			row.setBackground(background);
		} else if (getBackground() == null) {
			row.setBackgroundColor(0xffffffff);
		}
		Drawable leftImage = a.getDrawable(R.styleable.special_ll_with_eidttext_leftImage);
		if (leftImage != null) {
			imgLeftImage.setImageDrawable(leftImage);
			imgLeftImage.setVisibility(VISIBLE);
		}
		String leftTitle = a.getString(R.styleable.special_ll_with_eidttext_leftTitle);
		tvLeftTitle.setText(leftTitle);
		// A missing or empty title hides the label, so the field takes its space.
		tvLeftTitle.setVisibility(TextUtils.isEmpty(leftTitle) ? GONE : VISIBLE);
		if (a.hasValue(R.styleable.special_ll_with_eidttext_leftTitleColor)) {
			tvLeftTitle.setTextColor(a.getColor(R.styleable.special_ll_with_eidttext_leftTitleColor, 0));
		}
		if (a.hasValue(R.styleable.special_ll_with_eidttext_leftTitleSize)) {
			tvLeftTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.special_ll_with_eidttext_leftTitleSize, 0));
		}
		etValue.setHint(a.getString(R.styleable.special_ll_with_eidttext_editHint));
		if (a.hasValue(R.styleable.special_ll_with_eidttext_editTextColor)) {
			etValue.setTextColor(a.getColor(R.styleable.special_ll_with_eidttext_editTextColor, 0));
		}
		if (a.hasValue(R.styleable.special_ll_with_eidttext_editTextSize)) {
			etValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.special_ll_with_eidttext_editTextSize, 0));
		}
		if (a.hasValue(R.styleable.special_ll_with_eidttext_editInputType)) {
			// Set only when given, so otherwise the layout's own input type stays.
			etValue.setInputType(a.getInt(R.styleable.special_ll_with_eidttext_editInputType, InputType.TYPE_CLASS_TEXT));
		}
		// A missing value or 0 means no limit; e.g. 11 caps the input at 11 characters. setFilters
		// replaces any filters the layout set.
		int length = a.getInt(R.styleable.special_ll_with_eidttext_editLength, 0);
		if (length > 0) {
			etValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
		}
		// These are two separate switches: editable false disables the field, while foucusable
		// false leaves it enabled but unable to take focus.
		if (!a.getBoolean(R.styleable.special_ll_with_eidttext_editable, true)) {
			etValue.setEnabled(false);
		}
		if (!a.getBoolean(R.styleable.special_ll_with_eidttext_foucusable, true)) {
			etValue.setFocusable(false);
		}
		isNeedShowDel = a.getBoolean(R.styleable.special_ll_with_eidttext_isNeedShowDel, false);
		findViewById(R.id.topLine).setVisibility(
				a.getBoolean(R.styleable.special_ll_with_eidttext_topLine, false) ? VISIBLE : GONE);
		findViewById(R.id.bottomLine).setVisibility(
				a.getBoolean(R.styleable.special_ll_with_eidttext_bottomLine, true) ? VISIBLE : GONE);

		// Right-hand widgets are appended after the row's inflated children, the image before the
		// button when both are given.
		Drawable rightImage = a.getDrawable(R.styleable.special_ll_with_eidttext_rightImage);
		if (rightImage != null) {
			ImageView imgRight = new ImageView(context);
			Drawable selected = a.getDrawable(R.styleable.special_ll_with_eidttext_rightImageSelected);
			if (selected != null) {
				// The selected entry goes first, since the first matching state wins and the empty
				// set matches everything.
				StateListDrawable states = new StateListDrawable();
				states.addState(new int[] { android.R.attr.state_selected }, selected);
				states.addState(new int[] {}, rightImage);
				rightImage = states;
			}
			imgRight.setImageDrawable(rightImage);
			row.addView(imgRight);
		}
		String rightButtonText = a.getString(R.styleable.special_ll_with_eidttext_rightButtonText);
		// The button is skipped only when rightButtonText is missing.
		if (rightButtonText != null) {
			Button btnRight = new Button(context);
			btnRight.setText(rightButtonText);
			Drawable rightButtonBg = a.getDrawable(R.styleable.special_ll_with_eidttext_rightButtonBg);
			if (rightButtonBg != null) {
				btnRight.setBackground(rightButtonBg);
			}
			if (a.hasValue(R.styleable.special_ll_with_eidttext_rightButtonTextColor)) {
				btnRight.setTextColor(a.getColor(R.styleable.special_ll_with_eidttext_rightButtonTextColor, 0));
			}
			if (a.hasValue(R.styleable.special_ll_with_eidttext_rightButtonTextSize)) {
				btnRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.special_ll_with_eidttext_rightButtonTextSize, 0));
			}
			row.addView(btnRight);
		}

		// Runs before the initial editText is set, so that text already shows imgDel when
		// isNeedShowDel is on.
		watchText();
		etValue.setText(a.getString(R.styleable.special_ll_with_eidttext_editText));
		a.recycle();
	}

	public void setMyChangeTextListener(MyChangeTextListener myChangeTextListener) {
		this.myChangeTextListener = myChangeTextListener;
	}

	@Override
	protected void onTextChange(String text, boolean isNull) {
		if (myChangeTextListener != null) {
			myChangeTextListener.afterTextChange(text, isNull);
		}
	}

	public String getText() {
		return etValue.getText().toString();
	}

	public void setText(String text) {
		etValue.setText(text);
	}

	public void setHint(String hint) {
		etValue.setHint(hint);
	}

	/**
	 * Sets the label and gives it a fixed width in px, so that the inputs of several rows line up.
	 */
	public void setLeftText(String label, int widthPx) {
		tvLeftTitle.setText(label);
		tvLeftTitle.setVisibility(VISIBLE);
		// The existing layout params are changed in place, and requestLayout then makes the new
		// width take effect.
		tvLeftTitle.getLayoutParams().width = widthPx;
		tvLeftTitle.requestLayout();
	}

	/**
	 * Makes the field numeric: digits shown (true) or masked as a numeric password (false).
	 */
	public void changeNumberPwdVisible(boolean visible) {
		// Overwrites the whole input type, so any text class or variation set before is replaced.
		// The length filter stays.
		etValue.setInputType(visible ? InputType.TYPE_CLASS_NUMBER
				: InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		etValue.setSelection(etValue.length());
	}

	/** Padding of the EditText, in px. */
	public void setEditTextPadding(int left, int top, int right, int bottom) {
		etValue.setPadding(left, top, right, bottom);
	}
}
