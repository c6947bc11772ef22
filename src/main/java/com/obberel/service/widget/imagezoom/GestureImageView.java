/*
 * Gives an image pinch zoom and pan. On the first zoom step, the ScaleGestureDetector callback
 * saves the matrix the current scale type produced as baseMatrix and switches to MATRIX; pinches
 * and pans then build up in zoomMatrix. applyMatrix combines the two and shifts both so the image
 * keeps covering the view or stays centred. onTouchEvent feeds every event to the detector,
 * decides when the parent may intercept, and passes events to the normal click handling only until
 * a drag or pinch is seen.
 */
package com.obberel.service.widget.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * An ImageView that zooms with a pinch (up to 4x, around the fingers) and, while zoomed, pans
 * under one finger and keeps its drags from the pager it sits in; at normal size the pager gets
 * the horizontal drags. Pinched back to normal size it draws as its scale type says again (a
 * matrix-based one such as the default fitCenter). A tap or long press without a drag or pinch
 * still reaches the click listeners.
 */
public class GestureImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private ScaleGestureDetector scaleDetector;
	/**
	 * baseMatrix is the fit at scale 1, zoomMatrix is the user's zoom and pan on top of it, and
	 * drawMatrix is their product handed to setImageMatrix.
	 */
	private Matrix baseMatrix = new Matrix();
	private Matrix zoomMatrix = new Matrix();
	private Matrix drawMatrix = new Matrix();
	private RectF rect = new RectF();
	private ScaleType normalScaleType;
	/**
	 * Total zoom, clamped to [1, MAX_SCALE]. Exactly 1f means not zoomed, and the clamp returns
	 * exactly that value.
	 */
	private float scale = 1f;
	private float downX;
	private float downY;
	private float lastX;
	private float lastY;
	/** A drag or pinch happened in this gesture, so it is no click. */
	private boolean moved;
	private int touchSlop;

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						if (getDrawable() == null) {
							return true;
						}
						// E.g. scale 3 with factor 1.5 gives min(4, 4.5) = 4; pinching in never
						// goes below 1.
						float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
						if (scale == 1f && newScale > 1f) {
							// Zooming starts from what the scale type shows now.
							normalScaleType = getScaleType();
							baseMatrix.set(getImageMatrix());
							zoomMatrix.reset();
							setScaleType(ScaleType.MATRIX);
						}
						// The step from the old scale to the new one, e.g. 4 / 3 in the case
						// above, or 1 while the clamp holds the scale.
						float factor = newScale / scale;
						scale = newScale;
						if (scale == 1f) {
							zoomMatrix.reset();
							// Back at 1, the saved scale type takes over again and computes its
							// own matrix.
							setScaleType(normalScaleType);
						} else {
							zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
							applyMatrix();
						}
						return true;
					}
				});
	}

	/** Draws with the zoom, keeping the image over the view (or centred where it is smaller). */
	private void applyMatrix() {
		Drawable drawable = getDrawable();
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(zoomMatrix);
		rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		float dx = fit(rect.left, rect.right, getWidth());
		float dy = fit(rect.top, rect.bottom, getHeight());
		// The correction also goes into zoomMatrix, so the next pan or pinch starts from the
		// corrected position.
		zoomMatrix.postTranslate(dx, dy);
		drawMatrix.postTranslate(dx, dy);
		setImageMatrix(drawMatrix);
	}

	/** The shift that centres the span [start, end] in size, or closes a gap at either side. */
	private static float fit(float start, float end, int size) {
		if (end - start <= size) {
			// E.g. a span 600px wide starting at 100 in a 1000px view: (1000 - 600) / 2 - 100 =
			// 100, which moves it to 200..800.
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			lastX = downX;
			lastY = downY;
			moved = false;
			if (scale > 1f) {
				// While zoomed the parent must not take this drag, so the image can pan.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			getParent().requestDisallowInterceptTouchEvent(true);
			cancelClick();
			break;
		case MotionEvent.ACTION_MOVE:
			// Measured from the down point, so small jitter within touchSlop still lets a click
			// through.
			if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
				cancelClick();
			}
			// Panning is skipped during a pinch, because the detector's focus-point scaling
			// already moves the image.
			if (scale > 1f && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
				zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				applyMatrix();
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger left on the screen goes on panning from where it is.
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(remaining);
			lastY = event.getY(remaining);
			break;
		}
		// Once moved is set, the superclass gets no more events; cancelClick has already sent it a
		// cancel.
		if (!moved) {
			super.onTouchEvent(event);
		}
		// Always consumes the event, so the rest of the gesture keeps arriving even without click
		// listeners.
		return true;
	}

	/** Tells the click handling the gesture is over, so no click or long press follows. */
	private void cancelClick() {
		if (!moved) {
			moved = true;
			// A cancel event makes the superclass's click handling drop the pressed state and any
			// pending long press.
			MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
	}
}
