package com.jaltarex.view.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A side-menu container; the home screen keeps a field of this type (the menu itself lives in DragLayout). */
public class SlidingMenu extends FrameLayout {
	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
