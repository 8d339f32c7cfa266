/*
 * Minimal response holding a text message and an integer status, reached only through getter and
 * setter pairs.
 */
package com.jaltarex.bean.second;

public class CommonResponse {
	private String mess;
	private int status;
	public void setMess(String mess) {
		this.mess = mess;
	}
	public String getMess() {
		return mess;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getStatus() {
		return status;
	}
	
}
