package com.jaltarex.bean;

/** Reply of Person/getInfo: the logged-in member's profile. */
public class PersonInfo {
	public String status;
	public String mess;
	public MemberInfo member_info;

	public static class MemberInfo {
		public String avatar;
		public String mobile;
		/** The guide application state; "通过" for an approved guide. */
		public String is_pass;
		public String nickname;
		/** "保密", "男" or "女". */
		public String gender;
		public String sign;
		public String address;
	}
}
