/*
 * Response with status, message and a list of demand summaries holding trip dates, destination,
 * price, head count, grade, remarks and id.
 */
package com.jaltarex.bean.second;

import java.util.List;

public class DemandTop {

	public String status;
	public String mess;
	public List<DemandTopItem> datalist;
	public class DemandTopItem{
		public String trip_start;
		public String remarks;
		public String grade;
		public String destination;
		public String price;
		public int peoples;
		public String demand_id;
		public String trip_end;
	}
}
