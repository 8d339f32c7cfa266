package com.jaltarex.view.wheelview;

/** The items of a WheelView. */
public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);
}
