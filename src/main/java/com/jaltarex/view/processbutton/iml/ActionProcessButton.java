package com.jaltarex.view.processbutton.iml;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that draws a progress bar along its bottom edge: as a share of its width (PROGRESS), or
 * across its width while the progress is between 1 and 99 (ENDLESS).
 */
public class ActionProcessButton extends Button {
	public enum Mode {
		PROGRESS, ENDLESS
	}

	private final Paint paint = new Paint();
	private Mode mode = Mode.PROGRESS;
	private int progress;

	public ActionProcessButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xff2e7d32);
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (progress > 0 && progress < 100) {
			float w = mode == Mode.ENDLESS ? getWidth() : getWidth() * progress / 100f;
			canvas.drawRect(0, getHeight() - getHeight() / 10f, w, getHeight(), paint);
		}
	}
}
