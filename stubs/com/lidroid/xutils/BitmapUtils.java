/*
 * Stand-in for xUtils 2's BitmapUtils (not served by the registries here). display() reads the image
 * at an http URL (through the JVM proxy settings) or a file path on a worker thread, decodes it and
 * hands it to the view, or to the callback, on the main looper.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private final Context context;
	private final BitmapDisplayConfig config = new BitmapDisplayConfig();

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext();
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		config.setLoadFailedDrawable(context.getResources().getDrawable(resId));
		return this;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, new DefaultBitmapLoadCallBack<T>());
	}

	public <T extends View> void display(final T container, final String uri,
			final BitmapLoadCallBack<T> callBack) {
		new Thread(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				try {
					if (uri != null && (uri.startsWith("http://") || uri.startsWith("https://"))) {
						InputStream in = new URL(uri).openStream();
						bitmap = BitmapFactory.decodeStream(in);
						in.close();
					} else if (uri != null) {
						bitmap = BitmapFactory.decodeFile(uri);
					}
				} catch (Exception e) {
					bitmap = null;
				}
				final Bitmap result = bitmap;
				MAIN.post(new Runnable() {
					public void run() {
						if (result != null) {
							callBack.onLoadCompleted(container, uri, result, config, BitmapLoadFrom.URI);
						} else {
							callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
						}
					}
				});
			}
		}, "BitmapUtils").start();
	}
}
