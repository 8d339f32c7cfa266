/*
 * Builds a one-line search bar in code. On a click it takes the trimmed keyword. It warns when the
 * keyword is empty; otherwise it returns the keyword, with a fixed city code, as the result and
 * finishes.
 */
package com.jaltarex.guidetalker2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jaltarex.base.BaseActivity;
import com.jaltarex.utils.UIUtils;

/** Place search: the user types a keyword; the home map gets it with the city code (Beijing, 010). */
public class SearchAty extends BaseActivity {
	private static final String CITYCODE = "010";
	private EditText et_keyword;
	private Button bt_search;

	@Override
	public void initView() {
		LinearLayout root = new LinearLayout(this);
		et_keyword = new EditText(this);
		et_keyword.setHint("搜索地点");
		// Width 0 with weight 1 lets the text field take all the width the button leaves.
		root.addView(et_keyword, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		bt_search = new Button(this);
		bt_search.setText("搜索");
		root.addView(bt_search);
		setContentView(root);
	}

	@Override
	public void initListener() {
		bt_search.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		String keyword = et_keyword.getText().toString().trim();
		// Input of only spaces counts as empty because it was trimmed first.
		if (TextUtils.isEmpty(keyword)) {
			UIUtils.showToastSafe("请输入搜索地点");
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("keyword", keyword).putExtra("citycode", CITYCODE));
		finish();
	}
}
