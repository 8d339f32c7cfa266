package com.jaltarex.bean.second;

/**
 * Top-level item type, also used as the list element of MyPublishAndHistoryOrder.
 */
public class Demand {
	public String real_name;//真实姓名
	public String mobile;//手机号码
	public String trip_start;//出行开始时间
	public String trip_end;//出行结束时间
	public String demand_id;//订单id
	/**
	 * grade is a String here but an int in OrderDetailItem.
	 */
	public String grade;//要求导游评分
	public String is_complete;//是否签到
	public int status;//订单状态
	public int is_ready;//是否可以选择导游
	public int peoples;//人数
	public String order_time;//提交订单时间
	public String price;//价格
	public String destination;//目的地
	public String avatar;//头像
	public boolean isShowCheck;
	public String remarks;//备注
	public boolean isChecked = false;// 标识是否选中

}
