/*
 * Fills the shared text page with the title and description of the app.
 */
package com.jaltarex.guidetalker2;

/** About the app. */
public class AboutDaoshuoAty extends TextPageAty {
	@Override
	public void initData() {
		tv_title.setText("关于道说");
		tv_text.setText("道说为游客寻找身边的导游：在地图上查看附近导游，发布游玩需求，在线支付并评价；"
				+ "导游可以抢单、服务并管理自己的钱包。");
	}
}
