package com.jaltarex.bean;

/** The plain reply of the server: status "1" for success, and a message. */
public class CommonJson {
	public String status;
	public String mess;
}
