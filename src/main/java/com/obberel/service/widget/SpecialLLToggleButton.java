/*
 * Inflates a password row, configures it from its XML attributes, and then wires in the text
 * watching from SpecialEditRow and a click handler on the switch image. A tap on the switch only
 * flips isOpen and its selected look. The field is masked or unmasked only when the caller answers
 * through changePwdVisible, which rewrites the input type and keeps isOpen in step. Text changes
 * flow from the base class's watcher through onTextChange to the registered MyChangeTextListener.
 */
package com.obberel.service.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obberel.user.app.R;

/**
 * A password row: label, password field, optional delete icon and a show/hide switch. A tap on the
 * switch flips its state and reports it to the OnChangeLister; the caller answers with
 * changePwdVisible. Text changes go to the MyChangeTextListener.
 */
public class SpecialLLToggleButton extends SpecialEditRow {

	/** Told the whole text after each change; isNull is true when it is empty. */
	public interface MyChangeTextListener {
		void afterTextChange(String text, boolean isNull);
	}

	/** Told the new switch state; isOpen = the password should be shown. */
	public interface OnChangeLister {
		void onChange(boolean isOpen);
	}

	/**
	 * Its selected state mirrors isOpen, so a state-list drawable given as toggleBg can show both
	 * looks.
	 */
	private ImageView tbCheck;
	/**
	 * True while the password should be shown; it starts false, which matches the default masked
	 * input type.
	 */
	private boolean isOpen;
	private MyChangeTextListener myChangeTextListener;
	private OnChangeLister onChangeLister;

	public SpecialLLToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.item_special_ll_toggle_button, this, true);
		TextView tvLeftTitle = (TextView) findViewById(R.id.tv_leftTitle);
		etValue = (EditText) findViewById(R.id.et_value);
		imgDel = (ImageView) findViewById(R.id.img_del);
		tbCheck = (ImageView) findViewById(R.id.tb_check);
		// Only a white fallback: an android:background from the layout, applied by the superclass
		// constructor, stays.
		if (getBackground() == null) {
			setBackgroundColor(0xffffffff);
		}

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.specialLLToggleButton);
		String leftTitle = a.getString(R.styleable.specialLLToggleButton_stb_leftTitle);
		tvLeftTitle.setText(leftTitle);
		// hasText overrides the default, which shows the label only when a title is given.
		tvLeftTitle.setVisibility(a.getBoolean(R.styleable.specialLLToggleButton_hasText, !TextUtils.isEmpty(leftTitle))
				? VISIBLE : GONE);
		if (a.hasValue(R.styleable.specialLLToggleButton_stb_leftTitleSize)) {
			tvLeftTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.specialLLToggleButton_stb_leftTitleSize, 0));
		}
		if (a.hasValue(R.styleable.specialLLToggleButton_stb_leftTitleColor)) {
			tvLeftTitle.setTextColor(a.getColor(R.styleable.specialLLToggleButton_stb_leftTitleColor, 0));
		}
		findViewById(R.id.hasTopLine).setVisibility(
				a.getBoolean(R.styleable.specialLLToggleButton_stb_hasTopLine, false) ? VISIBLE : GONE);
		findViewById(R.id.hasBottomLine).setVisibility(
				a.getBoolean(R.styleable.specialLLToggleButton_stb_hasBottomLine, true) ? VISIBLE : GONE);
		etValue.setHint(a.getString(R.styleable.specialLLToggleButton_stb_hintText));
		if (a.hasValue(R.styleable.specialLLToggleButton_stb_hintColor)) {
			etValue.setHintTextColor(a.getColor(R.styleable.specialLLToggleButton_stb_hintColor, 0));
		}
		if (a.hasValue(R.styleable.specialLLToggleButton_stb_valueColor)) {
			etValue.setTextColor(a.getColor(R.styleable.specialLLToggleButton_stb_valueColor, 0));
		}
		if (a.hasValue(R.styleable.specialLLToggleButton_stb_valueSize)) {
			etValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.specialLLToggleButton_stb_valueSize, 0));
		}
		// Without stb_inputType the field starts as a masked text password.
		etValue.setInputType(a.getInt(R.styleable.specialLLToggleButton_stb_inputType,
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
		if (!a.getBoolean(R.styleable.specialLLToggleButton_stb_editor, true)) {
			etValue.setEnabled(false);
		}
		Drawable toggleBg = a.getDrawable(R.styleable.specialLLToggleButton_toggleBg);
		if (toggleBg != null) {
			tbCheck.setImageDrawable(toggleBg);
		}
		isNeedShowDel = a.getBoolean(R.styleable.specialLLToggleButton_stb_isNeedShowDel, false);

		// Must follow the findViewById calls, because watchText uses etValue and imgDel.
		watchText();
		tbCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isOpen = !isOpen;
				tbCheck.setSelected(isOpen);
				if (onChangeLister != null) {
					onChangeLister.onChange(isOpen);
				}
			}
		});
		// Set after watchText so the initial value already shows or hides imgDel. No listener can
		// be registered yet at this point, so onTextChange tells nobody.
		etValue.setText(a.getString(R.styleable.specialLLToggleButton_stb_value));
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

	public void setOnChangeListener(OnChangeLister onChangeLister) {
		this.onChangeLister = onChangeLister;
	}

	/**
	 * Shows the password as plain text (true) or masks it (false), keeping a numeric field numeric,
	 * and sets the switch to match.
	 */
	public void changePwdVisible(boolean visible) {
		// Keeps isOpen in step, so the next tap on the switch flips from the state the caller
		// chose.
		isOpen = visible;
		tbCheck.setSelected(visible);
		// TYPE_MASK_CLASS keeps only the class bits. A masked number field, TYPE_CLASS_NUMBER |
		// TYPE_NUMBER_VARIATION_PASSWORD, therefore compares equal to TYPE_CLASS_NUMBER and stays
		// numeric.
		if ((etValue.getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER) {
			etValue.setInputType(visible ? InputType.TYPE_CLASS_NUMBER
					: InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		} else {
			etValue.setInputType(visible ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
					: InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		// Puts the cursor back at the end of the text after the type change, e.g. at 6 for six
		// characters.
		etValue.setSelection(etValue.length());
	}

	public String getValue() {
		return etValue.getText().toString();
	}
}
