/*
 * Clips each draw of the image to a circle centred in the view, whose diameter is the shorter
 * side.
 */
package com.jaltarex.view.circle.circleWithBorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that shows its picture clipped to a circle (avatars). */
public class CircularImageView extends ImageView {
	private final Path clip = new Path();

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For a 200 × 100 view the radius is 50 and the centre is (100, 50).
		float r = Math.min(getWidth(), getHeight()) / 2f;
		clip.reset();
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
		// The clip is undone after the image draws, so it does not affect later drawing on the
		// canvas.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
