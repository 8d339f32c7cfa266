/*
 * Flips a view about a vertical line through the given centre, over 800 ms on an
 * accelerate-decelerate curve. Each frame first reports its interpolated time to the optional
 * listener, then builds that frame's matrix with a Camera, which initialize creates.
 */
package com.jaltarex.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A 3D flip of a view around its vertical axis through (centerX, centerY). The listener hears the
 * interpolated time of each frame, so the caller can swap the content at the half-way point.
 */
public class RotateAnimation extends Animation {

	public interface InterpolatedTimeListener {
		void interpolatedTime(float interpolatedTime);
	}

	private static final long DURATION = 800L;
	private final float centerX;
	private final float centerY;
	private final boolean rotateRight;
	private Camera camera;
	private InterpolatedTimeListener listener;

	public RotateAnimation(float centerX, float centerY, boolean rotateRight) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.rotateRight = rotateRight;
		setDuration(DURATION);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
		this.listener = listener;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (listener != null) {
			listener.interpolatedTime(interpolatedTime);
		}
		// The angle runs from 0 to 90 over the first half, then jumps to -90 and comes back to 0.
		// At 0.25 it is 45; at 0.75 it is 135 - 180 = -45. The view is edge-on at the half-way
		// point and never shows its mirrored back.
		float degrees = 180f * interpolatedTime;
		if (interpolatedTime > 0.5f) {
			degrees -= 180f;
		}
		if (!rotateRight) {
			degrees = -degrees;
		}
		Matrix matrix = t.getMatrix();
		// Saving and restoring the camera makes each frame start unrotated; without this the
		// rotations would add up frame after frame.
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// The camera rotates about the origin, so the pivot is shifted to (centerX, centerY)
		// before the rotation and shifted back after it.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
