/*
 * Response with status, message and a list of rebate entries, each giving rebate amount, order
 * amount, the rebate person, destination, avatar and time.
 */
package com.jaltarex.bean.second;

import java.util.List;

public class IncomeDetail {

	public String status;
	public String mess;
	public List<IncomeDetailItem> datalist;

	public class IncomeDetailItem {
		public String avatar;
		public int rebate;// 返佣金额
		public String destination;// 目的地
		public String real_name;// 返佣人
		public int money;//订单金额
		public String time;//返佣时间
	}
}
