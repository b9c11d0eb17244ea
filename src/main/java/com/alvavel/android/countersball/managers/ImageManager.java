package com.alvavel.android.countersball.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.andengine.util.debug.Debug;

/**
 * Singleton that loads images over HTTP and keeps them in memory until clearCache.
 */
public class ImageManager {
	private static ImageManager sInstance;
	private final Map<String, Bitmap> mCache = new ConcurrentHashMap<String, Bitmap>();

	private ImageManager() {
	}

	public static synchronized ImageManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ImageManager();
		}
		return sInstance;
	}

	/**
	 * Blocks while the image downloads, so it must run off the UI thread. Returns null when the
	 * image can't be loaded.
	 */
	public Bitmap getAsyncBitmap(String url) {
		if (url == null) {
			return null;
		}
		Bitmap bitmap = mCache.get(url);
		if (bitmap == null) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				try (InputStream in = connection.getInputStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					connection.disconnect();
				}
			} catch (IOException e) {
				Debug.w("Image not loaded: " + url);
			}
			if (bitmap != null) {
				mCache.put(url, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * Loads the image in the background and sets it on the view once it is there.
	 */
	public void displayImage(final String url, final ImageView imageView) {
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				return getAsyncBitmap(url);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void clearCache() {
		mCache.clear();
	}
}
