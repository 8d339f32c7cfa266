/*
 * Response with status, message and one order's details: trip dates, destination, people, price,
 * required guide grade, both remark fields, and int status and readiness flags.
 */
package com.jaltarex.bean.second;

public class OrderDetail {
	public String status;
	public String mess;
	public OrderDetailItem order_info;

	public class OrderDetailItem {
		public String trip_end;
		public String destination;
		public int is_ready;// 是否准备就绪
		public String guide_remarks;//导游备注
		public int status;// 订单状态
		public String is_complete;// 是否打卡
		public int grade;// 要求的导游评分
		public int peoples;//人数
		public String price;//价格
		public String demand_id;
		public String remarks;//备注
		public String trip_start;
	}
}
