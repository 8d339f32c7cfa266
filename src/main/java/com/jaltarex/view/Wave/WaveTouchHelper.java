package com.jaltarex.view.Wave;

import android.graphics.Point;
import android.view.View;

/** Touch feedback hooks: a listener hears where a touch on a view was released. */
public class WaveTouchHelper {
	public interface OnWaveTouchHelperListener {
		void onWaveTouchUp(View view, Point locationInView, Point locationInScreen);
	}
}
