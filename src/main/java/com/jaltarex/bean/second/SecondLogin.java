/*
 * Login response with status, message and the session id string.
 */
package com.jaltarex.bean.second;

public class SecondLogin {

	public String status;
	public String mess;
	public String session_id;
}
