package com.jaltarex.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** Writes the pictures that are uploaded (avatar, ID card, guide card) as JPEG files in a temp folder. */
public class ImageUtils {

	/** The folder of the files that compressImage writes. */
	public static final String PIC_PRODUCT_TEMP = new File(UIUtils.getContext().getCacheDir(), "pic_temp").getPath();

	/**
	 * Writes the bitmap as PIC_PRODUCT_TEMP/fileName in JPEG, lowering the quality step by step until
	 * the file is at most maxSizeKb kilobytes (or the quality reaches 10). Returns whether it was
	 * written.
	 */
	public static boolean compressImage(Bitmap bitmap, int maxSizeKb, String fileName) {
		if (bitmap == null) {
			return false;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() / 1024 > maxSizeKb && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		File dir = new File(PIC_PRODUCT_TEMP);
		if (!dir.exists() && !dir.mkdirs()) {
			return false;
		}
		try {
			FileOutputStream fos = new FileOutputStream(new File(dir, fileName));
			fos.write(out.toByteArray());
			fos.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
