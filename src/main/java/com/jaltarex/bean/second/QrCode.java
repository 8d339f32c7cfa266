/*
 * Response with status, message and a QR code image string.
 */
package com.jaltarex.bean.second;

public class QrCode {

	public String status;
	public String mess;
	public String image;//二维码图片
}
