package com.jaltarex.bean.scenic;

import java.util.List;

/** Reply of Person/scenic: the scenic spots that a guide can be ordered for. */
public class ScenicBean {
	private String status;
	private String mess;
	private List<DatalistBean> datalist;

	public String getStatus() {
		return status;
	}

	public List<DatalistBean> getDatalist() {
		return datalist;
	}
}
