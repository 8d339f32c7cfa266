/*
 * Response with status, message and pay_info holding total fee in fen, client IP, trade number,
 * notify URL and product body, all as strings.
 */
package com.jaltarex.bean.second;

public class WxOrder {

	public String status;
	public String mess;
	public WxOrderItem pay_info;
	public class WxOrderItem{
		public String total_fee;//	 总价（分）	 	
		public String spbill_create_ip;//	 ip	 	
		public String out_trade_no;//	 订单号	 	
		public String notify_url;//	 通知地址	 
		public String body;//	 产品描述

	}
}
