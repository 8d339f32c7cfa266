/*
 * Builds a nickname field, a three-choice gender group and save and back buttons in code, and
 * pre-fills them from the intent. On save it sends the trimmed nickname and chosen gender label
 * through SecondEngine.changeInfo with the session id. On success it posts an EventBus event
 * tagged updateMyinfo and closes.
 */
package com.jaltarex.guidetalker2;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jaltarex.Engine.Impl.SecondEngine;
import com.jaltarex.application.GuideTalkerApplication;
import com.jaltarex.base.BaseActivity;
import com.jaltarex.bean.CommonJson;
import com.jaltarex.utils.GsonUtil;
import com.jaltarex.utils.UIUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.simple.eventbus.EventBus;

/**
 * Edits the nickname and gender that the "nickname" and "gender" extras bring, saves them through
 * Person/updInfo and tells MyAty (updateMyinfo) to reload.
 */
public class TitleAty extends BaseActivity {
	/**
	 * Index order matters: each radio button's id is its index plus one, and the checked id minus
	 * one maps back to the label sent to the server.
	 */
	private static final String[] GENDERS = { "保密", "男", "女" };
	private EditText ed_nickname;
	private RadioGroup rg_gender;
	private Button bt_save;
	private Button bt_back;

	@Override
	public void initView() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		bt_back = new Button(this);
		bt_back.setText("返回");
		root.addView(bt_back);
		ed_nickname = new EditText(this);
		ed_nickname.setHint("昵称");
		root.addView(ed_nickname);
		rg_gender = new RadioGroup(this);
		rg_gender.setOrientation(RadioGroup.HORIZONTAL);
		for (int i = 0; i < GENDERS.length; i++) {
			RadioButton rb = new RadioButton(this);
			// For example "女" at index 2 gets id 3, and save maps id 3 back to GENDERS[2].
			rb.setId(i + 1);
			rb.setText(GENDERS[i]);
			rg_gender.addView(rb);
		}
		root.addView(rg_gender);
		bt_save = new Button(this);
		bt_save.setText("保存");
		root.addView(bt_save);
		setContentView(root);
	}

	@Override
	public void initListener() {
		bt_save.setOnClickListener(this);
		bt_back.setOnClickListener(this);
	}

	@Override
	public void initData() {
		String nickname = getIntent().getStringExtra("nickname");
		if (nickname != null) {
			ed_nickname.setText(nickname);
		}
		String gender = getIntent().getStringExtra("gender");
		// An absent or unknown gender falls back to index 0, "保密", so a button is always checked
		// and save can read it.
		int index = 0;
		for (int i = 0; i < GENDERS.length; i++) {
			if (GENDERS[i].equals(gender)) {
				index = i;
			}
		}
		rg_gender.check(index + 1);
	}

	@Override
	public void onClick(View v) {
		if (v == bt_back) {
			finish();
		} else if (v == bt_save) {
			save();
		}
	}

	private void save() {
		String nickname = ed_nickname.getText().toString().trim();
		// A blank nickname stops the save before any request is sent.
		if (TextUtils.isEmpty(nickname)) {
			UIUtils.showToastSafe("请填写昵称");
			return;
		}
		String gender = GENDERS[rg_gender.getCheckedRadioButtonId() - 1];
		String session_id = GuideTalkerApplication.getApplication().getSessionId();
		new SecondEngine().changeInfo(session_id, "", nickname, "", gender, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				CommonJson json = GsonUtil.jsonToBean(responseInfo.result, CommonJson.class);
				// The server's message is shown for success and failure alike; only status "1"
				// posts the update event and closes the screen.
				UIUtils.showToastSafe(json.mess);
				if (json.status.equals("1")) {
					EventBus.getDefault().post("h", "updateMyinfo");
					finish();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				UIUtils.showToastSafe("保存失败了");
			}
		});
	}
}
