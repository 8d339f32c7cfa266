/*
 * Keeps only an adapter, a current index and the last touch Y. setCurrentItem wraps or clamps
 * every index change, onMeasure sizes the view from the item height, onDraw paints the rows around
 * the current item, and onTouchEvent turns vertical drags into whole item steps.
 */
package com.jaltarex.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical picker wheel: it shows a few items around the current one, which sits in the middle
 * between two lines. Dragging up or down turns it item by item; a cyclic wheel wraps around.
 */
public class WheelView extends View {
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private WheelAdapter adapter;
	/**
	 * The default of 5 draws the rows from -2 to 2 around the current item.
	 */
	private int visibleItems = 5;
	private boolean cyclic;
	private int currentItem;
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
		linePaint.setColor(0xff888888);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// A new adapter always starts at its first item.
		currentItem = 0;
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// With no adapter or no items the current item is left unchanged.
		if (count == 0) {
			return;
		}
		if (cyclic) {
			// The double modulo also wraps negative indexes. With 10 items, -1 becomes 9 and 23
			// becomes 3.
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		currentItem = index;
		invalidate();
	}

	private float itemHeight() {
		// Each row is twice the text size tall, so there is one text height of space per row.
		return textPaint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With a 32 px text size this asks for 64 × 5 = 320 px, which resolveSize may shrink to
		// fit the parent's limit.
		int height = (int) (itemHeight() * visibleItems);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		int count = adapter.getItemsCount();
		float h = itemHeight();
		float middle = getHeight() / 2f;
		// Integer halving makes an even count draw one extra row; 4 gives the rows -2 to 2, which
		// is five rows.
		for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
			int index = currentItem + i;
			if (cyclic && count > 0) {
				index = ((index % count) + count) % count;
			}
			// On a wheel that is not cyclic, the rows before the first item and after the last ask
			// for indexes outside the range. The adapter must return null for these, so that they
			// are skipped.
			String text = adapter.getItem(index);
			if (text != null) {
				textPaint.setAlpha(i == 0 ? 255 : 120);
				// Shifting the baseline down by a third of the text size puts the text roughly in
				// the middle of its row.
				canvas.drawText(text, getWidth() / 2f, middle + i * h + textPaint.getTextSize() / 3, textPaint);
			}
		}
		canvas.drawLine(0, middle - h / 2, getWidth(), middle - h / 2, linePaint);
		canvas.drawLine(0, middle + h / 2, getWidth(), middle + h / 2, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// This stops the parent from taking over the vertical drag, for example a scrolling
			// parent.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger up raises the index, and the value is truncated to whole rows.
			// With 64 px rows, 150 px up gives 2 steps and lastY moves by 128, so the remaining 22
			// px count towards the next step.
			int steps = (int) ((lastY - event.getY()) / itemHeight());
			if (steps != 0) {
				setCurrentItem(currentItem + steps);
				lastY -= steps * itemHeight();
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
