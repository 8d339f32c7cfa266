/*
 * Response with status, message and one order's payment view: requester and trip details plus
 * price, total_fee, preference and ticket, all kept as strings except the int grade.
 */
package com.jaltarex.bean.second;

public class PayDetail {
	
	public String status;
	public String mess;
	public PayDetailItem order_info;
	public class PayDetailItem{
		public String real_name;
		public String avatar;
		public String demand_id;
		public String demand_no;
		public String trip_start;
		public String trip_end;
		public String destination;
		public String peoples;
		public String remarks;
		public int grade;
		public String price;
		public String total_fee;
		public String preference;
		public String ticket;
		
	}
}
