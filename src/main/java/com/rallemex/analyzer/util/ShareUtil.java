/*
 * Builds an ACTION_SEND intent from the title, text and drawable set by initShare, and opens the
 * system chooser for it. Controller is an inner class that reads the outer instance's fields, so
 * initShare must run before openShare.
 */
package com.rallemex.analyzer.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a text with its title and image through Android's share sheet.
 */
public class ShareUtil {

	public Controller mController = new Controller();
	private Activity activity;
	private String content;
	private String title;
	private int image;

	public ShareUtil(Activity activity) {
		this.activity = activity;
	}

	public void initShare(String content, String title, int drawable) {
		this.content = content;
		this.title = title;
		this.image = drawable;
	}

	public class Controller {

		public void openShare(Activity from, boolean forceLogin) {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_SUBJECT, title);
			send.putExtra(Intent.EXTRA_TEXT, title + "\n" + content);
			// When the drawable decodes, it is written as PNG to share.png in the external cache,
			// replacing any earlier file, and the intent becomes an image share that carries it.
			// If writing fails, the text-only share still opens.
			Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), image);
			File file = new File(activity.getExternalCacheDir(), "share.png");
			if (bitmap != null) {
				try {
					FileOutputStream out = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
					send.setType("image/png");
					send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				} catch (IOException e) {
					LogUtil.e("ShareUtil", "image not written: " + e);
				}
			}
			from.startActivity(Intent.createChooser(send, title));
		}
	}
}
