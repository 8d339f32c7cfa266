/*
 * Response with status, message and one past demand's details: trip dates, destination, people,
 * price, remarks and requester, plus an int score and an int is_comment flag.
 */
package com.jaltarex.bean.second;

public class HistoryOrderDetail {

	public String status;
	public String mess;
	public HistoryOrderDetailItem demand_info;

	public class HistoryOrderDetailItem {
		public int score;
		public String avatar;
		public String demand_no;
		public int is_comment;
		public String price;
		public String trip_start;
		public String remarks;
		public String peoples;
		public String real_name;
		public String order_time;
		public String demand_id;
		public String trip_end;
		public String destination;
	}
}
