/*
 * Offers three buttons built in code: taking a photo starts the camera with a new cache file as
 * output, picking starts the gallery, and any other click finishes. onActivityResult turns either
 * result into a file path and returns it to the caller. It stays open if no path is found.
 */
package com.jaltarex.guidetalker.subactivity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;

/**
 * Picks a picture: take a photo with the camera, choose one from the gallery, or cancel. Returns
 * RESULT_OK with the picture's file path as the "photo_path" extra.
 */
public class SelectPicPopupWindow extends Activity implements View.OnClickListener {
	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;
	private File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(button(com.jaltarex.guidetalker.R.id.btn_take_photo, "拍照"));
		root.addView(button(com.jaltarex.guidetalker.R.id.btn_pick_photo, "从相册选择"));
		root.addView(button(com.jaltarex.guidetalker.R.id.btn_cancel, "取消"));
		setContentView(root);
	}

	private Button button(int id, String text) {
		Button b = new Button(this);
		b.setId(id);
		b.setText(text);
		b.setOnClickListener(this);
		return b;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.jaltarex.guidetalker.R.id.btn_take_photo:
			// The file name carries the current time in milliseconds, so each shot gets its own
			// file; the external cache dir is used when available, else the internal one.
			photoFile = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
					"photo_" + System.currentTimeMillis() + ".jpg");
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(camera, TAKE_PHOTO);
			break;
		case com.jaltarex.guidetalker.R.id.btn_pick_photo:
			Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			pick.setType("image/*");
			startActivityForResult(pick, PICK_PHOTO);
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick returns without finishing, leaving the chooser open so the
		// user can try again.
		if (resultCode != RESULT_OK) {
			return;
		}
		String path = null;
		if (requestCode == TAKE_PHOTO && photoFile != null) {
			path = photoFile.getPath();
		} else if (requestCode == PICK_PHOTO && data != null && data.getData() != null) {
			path = pathOf(data.getData());
		}
		if (path != null) {
			setResult(RESULT_OK, new Intent().putExtra("photo_path", path));
			finish();
		}
	}

	private String pathOf(Uri uri) {
		// A file URI already carries its path; content URIs are resolved through the media store's
		// DATA column, giving null when the query or its first row is missing.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor c = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (c == null) {
			return null;
		}
		// The cursor is closed in finally, whether a row was found or not.
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}
}
