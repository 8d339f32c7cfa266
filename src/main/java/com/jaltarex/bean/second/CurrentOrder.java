/*
 * Response with status, message and a list of current orders; each item carries trip, destination,
 * price, contact and status fields plus isShowCheck and isChecked flags, the latter starting
 * false.
 */
package com.jaltarex.bean.second;

import java.util.List;

public class CurrentOrder {

	public String status;
	public String mess;
	public List<CurrentOrderItem> datalist;
	public class CurrentOrderItem{
		public String demand_id;
		public String order_time;
		public String is_complete;
		public String trip_end;
		public String price;
		public String mobile;
		public String destination;
		public String avatar;
		public String nickname;
		public int status;
		public String trip_start;
		public boolean isShowCheck;
		public boolean isChecked = false;// 标识是否选中
	}
}
