/* Replacement for the image loader's configuration: the defaults are all there is. */
package com.nostra13.universalimageloader.core;

import android.content.Context;

public class ImageLoaderConfiguration {

	public static ImageLoaderConfiguration createDefault(Context context) {
		return new ImageLoaderConfiguration();
	}
}
