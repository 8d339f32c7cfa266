/* Stand-in for xUtils 2 (not served by the registries here): the display settings handed to load callbacks. */
package com.lidroid.xutils.bitmap;

import android.graphics.drawable.Drawable;

public class BitmapDisplayConfig {
	private Drawable loadFailedDrawable;

	public Drawable getLoadFailedDrawable() {
		return loadFailedDrawable;
	}

	public void setLoadFailedDrawable(Drawable drawable) {
		this.loadFailedDrawable = drawable;
	}
}
