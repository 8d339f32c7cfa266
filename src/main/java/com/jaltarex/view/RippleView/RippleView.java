package com.jaltarex.view.RippleView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** The app's flat submit button (a Button with the app's touch feedback). */
public class RippleView extends Button {
	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
