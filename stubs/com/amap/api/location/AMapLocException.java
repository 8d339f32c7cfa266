/* Stand-in for AMap location 1.x (a device service; not served): the error state of a fix, 0 for none. */
package com.amap.api.location;

public class AMapLocException {
	private final int errorCode;

	public AMapLocException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
