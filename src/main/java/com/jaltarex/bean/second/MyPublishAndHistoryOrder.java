/*
 * Response with status, message and a list of Demand records.
 */
package com.jaltarex.bean.second;

import java.util.List;

public class MyPublishAndHistoryOrder {

	public String status;
	public String mess;
	public List<Demand> datalist;
}
