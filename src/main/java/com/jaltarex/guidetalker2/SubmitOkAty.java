package com.jaltarex.guidetalker2;

/** Shown after a withdrawal is submitted. */
public class SubmitOkAty extends TextPageAty {
	@Override
	public void initData() {
		tv_title.setText("申请提现");
		tv_text.setText("提现申请已提交，请等待处理。");
	}
}
