package com.jaltarex.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jaltarex.application.GuideTalkerApplication;

/** The application context, toasts from any thread, and a masked mobile number. */
public class UIUtils {

	public static Context getContext() {
		return GuideTalkerApplication.getApplication();
	}

	public static void showToastSafe(final String text) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/** Hides the middle four digits of an 11-digit number: 13812345678 becomes 138****5678. */
	public static String mobileWithStar(String mobile) {
		if (mobile == null || mobile.length() != 11) {
			return mobile;
		}
		return mobile.substring(0, 3) + "****" + mobile.substring(7);
	}
}
