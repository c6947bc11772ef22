package com.obberel.service.libs.wheel;

/**
 * The items a {@link WheelView} shows, as text.
 */
public interface WheelAdapter {
	int getItemsCount();

	/** The text of the item at index, or null outside 0..count-1. */
	String getItem(int index);
}
