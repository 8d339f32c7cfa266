/*
 * Flat response with status, message, and order price, grade and both remark fields.
 */
package com.jaltarex.bean.second;

public class ResForOrder {
	public String price;
	public String remarks;
	public String status;
	public String mess;
	public String grade;
	public String guide_remarks;
}
