package com.obberel.service.libs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obberel.user.app.R;

/**
 * A disc in bgColor with a sector in fgColor over it. The sector starts at startAngle (degrees,
 * clockwise from three o'clock) and spans percent of the full circle, e.g. 25 = a quarter; a
 * negative percent runs counter-clockwise.
 */
public class SectorProgressView extends View {

	private Paint bgPaint;
	private Paint fgPaint;
	private float percent;
	private float startAngle;
	private RectF oval = new RectF();

	public SectorProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SectorProgressView);
		bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bgPaint.setColor(a.getColor(R.styleable.SectorProgressView_bgColor, 0xffe0e0e0));
		fgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fgPaint.setColor(a.getColor(R.styleable.SectorProgressView_fgColor, 0xffff9800));
		percent = a.getFloat(R.styleable.SectorProgressView_percent, 0);
		startAngle = a.getFloat(R.styleable.SectorProgressView_startAngle, 270);
		a.recycle();
	}

	public void setPercent(float percent) {
		this.percent = percent;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
		oval.set(left, top, left + size, top + size);
		canvas.drawOval(oval, bgPaint);
		canvas.drawArc(oval, startAngle, percent * 3.6f, true, fgPaint);
	}
}
