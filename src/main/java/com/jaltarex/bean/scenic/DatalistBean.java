package com.jaltarex.bean.scenic;

/** One scenic spot: its id, name and picture. */
public class DatalistBean {
	private String scenic_id;
	private String name;
	private String image;

	public String getScenic_id() {
		return scenic_id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}
}
