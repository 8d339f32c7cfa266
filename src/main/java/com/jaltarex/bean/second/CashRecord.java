/*
 * Response with status, message and a list of withdrawal entries giving amount, integer status and
 * time.
 */
package com.jaltarex.bean.second;

import java.util.List;

public class CashRecord {

	public String status;
	public String mess;
	public List<CashRecordItem> datalist;
	public class CashRecordItem{
		public int money;
		public int status;//提现状态
		public String time;
	}
}
