/*
 * Response with status, message and a list of tickets, each with worth, start and end times and an
 * integer is_lose flag.
 */
package com.jaltarex.bean.second;

import java.util.List;

public class Coupon {
	
	public String status;
	public String mess;
	public List<CouponItem> ticket_info;
	public class CouponItem{
		public int worth;
		public String end_time;
		public int is_lose;
		public String start_time;
	}

}
