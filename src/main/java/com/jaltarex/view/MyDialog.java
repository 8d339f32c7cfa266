/*
 * Builds its whole layout in code inside the constructor. The layout is a vertical white panel
 * with a title row, the caller's content view and a row of two equal buttons. The two setters only
 * change the visibility of views kept in fields.
 */
package com.jaltarex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltarex.guidetalker.R;

/**
 * The app's confirm dialog: a title row with an icon, the given content view, and OK and cancel
 * buttons. OK runs the given listener; cancel dismisses. The title row and its icon can be hidden.
 */
public class MyDialog extends Dialog {
	private final RelativeLayout titleRow;
	private final ImageView icon;

	public MyDialog(Context context, String title, View content, View.OnClickListener okListener) {
		super(context, R.style.MyDialog);
		Context c = getContext();
		LinearLayout root = new LinearLayout(c);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xffffffff);
		// The padding is 16 dp in pixels; at density 2 this is 32 px.
		int pad = (int) (16 * c.getResources().getDisplayMetrics().density);
		root.setPadding(pad, pad, pad, pad);
		titleRow = new RelativeLayout(c);
		icon = new ImageView(c);
		icon.setImageResource(android.R.drawable.ic_dialog_info);
		titleRow.addView(icon);
		TextView titleView = new TextView(c);
		titleView.setText(title);
		RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The title is centred in the row, while the icon keeps the row's default top-left place.
		tp.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleRow.addView(titleView, tp);
		root.addView(titleRow);
		// The content view is added as given, so it must not already have a parent, or addView
		// throws.
		root.addView(content);
		LinearLayout buttons = new LinearLayout(c);
		Button cancel = new Button(c);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cancel only dismisses the dialog. OK runs okListener alone and closes nothing
				// itself, so that listener must call dismiss if the dialog should close.
				dismiss();
			}
		});
		Button ok = new Button(c);
		ok.setText("确定");
		ok.setOnClickListener(okListener);
		// A zero width with weight 1 on both buttons splits the row into two equal halves, with
		// cancel on the left and OK on the right.
		LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		buttons.addView(cancel, bp);
		buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root);
	}

	/**
	 * GONE takes the row out of the layout, icon and title together, so the content moves up into
	 * its place.
	 */
	public void setHideRelative(boolean hide) {
		titleRow.setVisibility(hide ? View.GONE : View.VISIBLE);
	}

	/**
	 * Only the icon is hidden; the title stays centred in its row.
	 */
	public void setHideImageView(boolean hide) {
		icon.setVisibility(hide ? View.GONE : View.VISIBLE);
	}
}
