/*
 * Replacement for the old Universal Image Loader API that TwitterPage calls: fetches the image
 * at the URL on a worker thread and shows it in the ImageView on the main thread.
 */
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageLoader {

	private static final ImageLoader INSTANCE = new ImageLoader();
	private final Handler main = new Handler(Looper.getMainLooper());

	public static ImageLoader getInstance() {
		return INSTANCE;
	}

	public void init(ImageLoaderConfiguration configuration) {
	}

	public void displayImage(final String url, final ImageView view, DisplayImageOptions options,
			final ImageLoadingListener listener) {
		listener.onLoadingStarted();
		new Thread(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				try (InputStream in = new URL(url).openStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap loaded = bitmap;
				main.post(new Runnable() {
					public void run() {
						if (loaded == null) {
							listener.onLoadingFailed();
						} else {
							view.setImageBitmap(loaded);
							listener.onLoadingComplete();
						}
					}
				});
			}
		}).start();
	}
}
