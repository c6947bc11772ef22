package com.obberel.service.libs.wheel;

/**
 * Told by a {@link WheelView} each time its current item changes, whether by a drag, a fling or
 * {@link WheelView#setCurrentItem(int)}.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
