/*
 * Fills the shared text page with the agreement's title and its terms text.
 */
package com.jaltarex.guidetalker2;

/** The user agreement. */
public class AgreementAty extends TextPageAty {
	@Override
	public void initData() {
		tv_title.setText("用户协议");
		tv_text.setText("使用道说，即表示您同意：如实填写个人信息；游客发布的需求与导游的服务均按平台规则进行；"
				+ "订单费用通过平台支付；评价应真实客观；平台依法保护您的个人信息。");
	}
}
