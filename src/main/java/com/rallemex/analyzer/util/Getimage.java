/*
 * Fetches the first url passed to execute on a background thread and decodes it into a Bitmap,
 * which is set on the view on the UI thread. A failed download is logged and leaves the view
 * unchanged, as does a stream that doesn't decode.
 */
package com.rallemex.analyzer.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads a picture and shows it in the view.
 */
public class Getimage extends AsyncTask<String, Void, Bitmap> {

	private ImageView imageView;

	public Getimage(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		try {
			InputStream in = new URL(urls[0]).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			LogUtil.e("Getimage", urls[0] + ": " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
