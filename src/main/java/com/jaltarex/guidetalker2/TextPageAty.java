/*
 * Builds, in code, a bar with a back button and a title above a scrolling text view, and exposes
 * both text views to subclasses. Subclasses fill them in initData; BaseActivity runs initView and
 * initListener first, so the views exist by then.
 */
package com.jaltarex.guidetalker2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaltarex.base.BaseActivity;

/** A titled page of text with a back button; the screens below give the title and the text. */
public abstract class TextPageAty extends BaseActivity {
	protected Button bt_back;
	protected TextView tv_title;
	protected TextView tv_text;

	@Override
	public void initView() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		bt_back = new Button(this);
		bt_back.setText("返回");
		bar.addView(bt_back);
		tv_title = new TextView(this);
		tv_title.setTextSize(18);
		bar.addView(tv_title);
		root.addView(bar);
		tv_text = new TextView(this);
		// Padding is 24 pixels, not dp, so it looks smaller on dense screens.
		tv_text.setPadding(24, 24, 24, 24);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(tv_text);
		root.addView(scroll);
		setContentView(root);
	}

	@Override
	public void initListener() {
		bt_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == bt_back) {
			finish();
		}
	}
}
