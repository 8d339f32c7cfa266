/*
 * Response with status, message and a list of guides, each with double coordinates, avatar, grade
 * and name.
 */
package com.jaltarex.bean.second;

import java.util.List;

public class SearchGuide {
    public String status;
	public String mess;
	public List<SearchGuideItem> datalist;
	public class SearchGuideItem{
		public double longitude;
		public double latitude;
		public String avatar;
		public int grade;
		public String real_name;

	}
}
