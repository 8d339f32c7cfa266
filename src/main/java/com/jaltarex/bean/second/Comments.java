/*
 * Response with status, message and a list of comment entries giving score, nickname, avatar,
 * content and time.
 */
package com.jaltarex.bean.second;

import java.util.List;

public class Comments {

	public String status;
	public List<CommentItem> datalist;
	public String mess;

	public class CommentItem {
		public String score;
		public String nickname;
		public String avatar;
		public String content;
		public String time;
	}
}
