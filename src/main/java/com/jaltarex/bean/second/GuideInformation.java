/*
 * Response with status, message and one guide profile: ID card and card photo images, name, city,
 * and string flags for guide, real-info and review state.
 */
package com.jaltarex.bean.second;

public class GuideInformation {

	public String status;
	public String mess;
	public GuideInfo guide_info;
	public class GuideInfo{
		public String id_card_front;
		public String id_card_back;
		public String card_photo;
		public String is_guide;//是否是导游
		public String real_name;//真实姓名
		public String city;//城市
		public String is_really;//是否填写了真实信息
		public String is_pass;//是否通过了审核
	}
}
