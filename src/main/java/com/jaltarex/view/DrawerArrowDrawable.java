package com.jaltarex.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The menu icon of the home title bar: three bars (closed) that turn into a back arrow as the side
 * menu opens. setParameter takes how far it is open (0..1); setFlip mirrors the arrow once open.
 */
public class DrawerArrowDrawable extends Drawable {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float size;
	private float parameter;
	private boolean flip;

	public DrawerArrowDrawable(Resources resources) {
		size = 24 * resources.getDisplayMetrics().density;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(size / 10);
		paint.setColor(0xff000000);
	}

	public void setStrokeColor(int color) {
		paint.setColor(color);
		invalidateSelf();
	}

	public void setParameter(float parameter) {
		this.parameter = Math.max(0f, Math.min(1f, parameter));
		invalidateSelf();
	}

	public void setFlip(boolean flip) {
		this.flip = flip;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		float cx = b.exactCenterX();
		float cy = b.exactCenterY();
		float half = size / 2 - paint.getStrokeWidth();
		float gap = size / 4;
		canvas.save();
		canvas.rotate((flip ? -180f : 0f) + 180f * parameter, cx, cy);
		// middle bar
		canvas.drawLine(cx - half, cy, cx + half, cy, paint);
		// top and bottom bars fold towards the arrow's point as parameter grows
		float tipX = cx - half;
		float endX = cx + half - (half) * parameter;
		canvas.drawLine(cx - half + (tipX - (cx - half)) * parameter, cy - gap + gap * parameter * 0f,
				endX, cy - gap + (gap / 2) * parameter, paint);
		canvas.drawLine(cx - half, cy + gap, endX, cy + gap - (gap / 2) * parameter, paint);
		canvas.restore();
	}

	@Override
	public int getIntrinsicWidth() {
		return (int) size;
	}

	@Override
	public int getIntrinsicHeight() {
		return (int) size;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
