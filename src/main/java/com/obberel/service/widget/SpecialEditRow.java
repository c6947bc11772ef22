/*
 * Shared base of the input rows. Subclasses assign etValue and imgDel from their inflated layout,
 * set isNeedShowDel, and then call watchText. From then on each text change updates imgDel's
 * visibility and calls onTextChange.
 */
package com.obberel.service.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Common part of the input rows SpecialLLWithEditText and SpecialLLToggleButton: reports every text
 * change of etValue and shows the delete icon imgDel (when isNeedShowDel) while there is text.
 */
abstract class SpecialEditRow extends LinearLayout {

	protected EditText etValue;
	protected ImageView imgDel;
	protected boolean isNeedShowDel;

	SpecialEditRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Called after each change; isNull is true when the text is empty. */
	protected abstract void onTextChange(String text, boolean isNull);

	/** Starts watching etValue and makes imgDel clear it; call once both are found. */
	protected void watchText() {
		etValue.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recomputed on every change, including setText from code, so the icon also
				// follows text set in a constructor.
				imgDel.setVisibility(isNeedShowDel && s.length() > 0 ? VISIBLE : GONE);
				onTextChange(s.toString(), s.length() == 0);
			}
		});
		imgDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing fires afterTextChanged in turn, which hides imgDel and reports an empty
				// text with isNull true.
				etValue.setText("");
			}
		});
	}
}
