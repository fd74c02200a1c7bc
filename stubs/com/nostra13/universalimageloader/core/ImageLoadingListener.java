/* Replacement for the image loader's listener, with the no-argument methods TwitterPage answers. */
package com.nostra13.universalimageloader.core;

public interface ImageLoadingListener {

	void onLoadingStarted();

	void onLoadingFailed();

	void onLoadingComplete();
}
