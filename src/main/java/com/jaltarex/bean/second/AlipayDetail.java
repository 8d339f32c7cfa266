/*
 * Response wrapper with status, message and one Alipay account holding name and number.
 */
package com.jaltarex.bean.second;

public class AlipayDetail {

	public String status;
	public String mess;
	public AliAcount info;
	public class AliAcount{
		public String alipay_name;//支付宝的真实姓名
		public String alipay_no;//支付宝的账号
	}
}
