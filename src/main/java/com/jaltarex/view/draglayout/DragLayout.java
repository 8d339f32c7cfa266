package com.jaltarex.view.draglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds two children: the side menu (first) and the main content (second). open() slides the
 * content aside to show the menu, and a drag on the content does the same by hand (or back). The
 * listener hears how far the menu is open (0..1) and when it is fully open or closed.
 */
public class DragLayout extends FrameLayout {

	public interface DragListener {
		void onOpen();

		void onClose();

		void onDrag(float percent);
	}

	private DragListener dragListener;
	private float percent;
	private float downX;
	private float downPercent;

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	private int range() {
		return (int) (getWidth() * 0.6f);
	}

	public void open() {
		setPercent(1f);
	}

	private void setPercent(float p) {
		float old = percent;
		percent = Math.max(0f, Math.min(1f, p));
		View menu = getChildAt(0);
		View main = getChildAt(1);
		if (menu != null) {
			menu.setVisibility(percent > 0f ? VISIBLE : INVISIBLE);
		}
		if (main != null) {
			main.setTranslationX(range() * percent);
		}
		if (dragListener != null) {
			dragListener.onDrag(percent);
			if (percent == 1f && old != 1f) {
				dragListener.onOpen();
			} else if (percent == 0f && old != 0f) {
				dragListener.onClose();
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildAt(0) != null) {
			getChildAt(0).setVisibility(INVISIBLE);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (percent > 0f && ev.getAction() == MotionEvent.ACTION_DOWN
				&& ev.getX() >= range() * percent) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downPercent = percent;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (range() > 0) {
				setPercent(downPercent + (ev.getX() - downX) / range());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setPercent(Math.abs(ev.getX() - downX) < 10 || percent < 0.5f ? 0f : 1f);
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}
}
