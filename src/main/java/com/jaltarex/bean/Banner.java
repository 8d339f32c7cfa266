package com.jaltarex.bean;

/** One home carousel page: the image URL and the page it links to. */
public class Banner {
	public String banner;
	public String url;
}
