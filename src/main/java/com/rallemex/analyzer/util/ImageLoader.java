package com.rallemex.analyzer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows a picture from the server in an ImageView: from memory, else from the file cache, else
 * downloaded in the background and kept in both.
 */
public class ImageLoader {

	/**
	 * Static, so all loaders share it. Without an overridden sizeOf it counts entries, holding 64
	 * bitmaps.
	 */
	private static final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(64);
	private final File cacheDir;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	/** loads url into the view; an empty url leaves the view as it is */
	public void DisplayImage(final String url, final ImageView imageView, boolean isLoadOnlyFromCache) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// The tag marks the latest url asked of this view, so a recycled view doesn't show an
		// older, slower download.
		imageView.setTag(url);
		Bitmap bitmap = memory.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		ThreadPool.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = load(url);
				if (loaded == null) {
					return;
				}
				memory.put(url, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String url) {
		// Named by the url's hashCode. A file already present is used without asking the server
		// again.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		if (!file.exists()) {
			// each download goes to its own file, renamed when whole: two views may load one url at once
			File part = null;
			try {
				part = File.createTempFile("part", null, cacheDir);
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				InputStream in = conn.getInputStream();
				FileOutputStream out = new FileOutputStream(part);
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				out.close();
				in.close();
				part.renameTo(file);
			} catch (IOException e) {
				LogUtil.e("ImageLoader", url + ": " + e);
				// The partial file is removed so a failed download leaves nothing in the cache.
				if (part != null) {
					part.delete();
				}
				return null;
			}
		}
		// null when the file doesn't decode as a picture; nothing is then kept in memory.
		return BitmapFactory.decodeFile(file.getPath());
	}
}
