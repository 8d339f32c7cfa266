/* Stand-in for xUtils 2 (not served by the registries here): the failure handed to RequestCallBack.onFailure. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private final int code;

	public HttpException(int code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public int getExceptionCode() {
		return code;
	}
}
