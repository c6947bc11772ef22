/*
 * Maps a touch's y position to one of 26 equal rows between the paddings and redraws with that
 * row's letter highlighted. touchedIndex is shared by touch handling and drawing, and -1 means no
 * finger is down. onFlip fires only when the index changes, so a drag inside one letter's row
 * reports it once.
 */
package com.obberel.service.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A side bar of the letters A to Z in a column. A touch or drag over it reports the letter under
 * the finger (onFlip, each time it changes) and marks it in colour; lifting the finger reports
 * onFlipUp.
 */
public class SlideBarBaseView extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	public interface OnSlideBarBaseViewFlipListener {
		void onFlip(int index, String letter);

		void onFlipUp();
	}

	private OnSlideBarBaseViewFlipListener flipListener;
	private Paint paint;
	private int touchedIndex = -1;

	public SlideBarBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	public void setFlipListener(OnSlideBarBaseViewFlipListener flipListener) {
		this.flipListener = flipListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			int height = getHeight() - getPaddingTop() - getPaddingBottom();
			// Example: with a content height of 520, each row is 20 px, and a touch 130 px below
			// the top padding gives 130·26/520 = 6, the letter G. Math.max(1, height) avoids
			// dividing by zero before the view has a height.
			int index = (int) ((event.getY() - getPaddingTop()) * LETTERS.length / Math.max(1, height));
			// Clamped so that a drag above or below the bar reports A or Z instead of going out of
			// range.
			index = Math.max(0, Math.min(LETTERS.length - 1, index));
			if (index != touchedIndex) {
				touchedIndex = index;
				invalidate();
				if (flipListener != null) {
					flipListener.onFlip(index, LETTERS[index]);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchedIndex = -1;
			invalidate();
			if (flipListener != null) {
				flipListener.onFlipUp();
			}
			break;
		}
		// True is returned for every event, DOWN included, so the view keeps receiving the MOVE
		// and UP events of the gesture.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float rowHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// drawText's y is the baseline, so this offset from a row's centre centres each glyph
		// vertically in its row.
		float baseline = -(metrics.ascent + metrics.descent) / 2;
		float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == touchedIndex ? 0xffff8a00 : 0xff666666);
			canvas.drawText(LETTERS[i], x, getPaddingTop() + rowHeight * (i + 0.5f) + baseline, paint);
		}
	}
}
