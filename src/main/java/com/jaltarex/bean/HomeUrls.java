package com.jaltarex.bean;

import java.util.List;

/** Reply of Banner/getBanner: the home carousel. */
public class HomeUrls {
	public String status;
	public String mess;
	public List<Banner> banners;
}
