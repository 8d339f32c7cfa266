/*
 * Response with status, message and an integer count of entries.
 */
package com.jaltarex.bean.second;

public class ResForDemand {
	public String status;
	public String mess;
	public int number;//条数
}
