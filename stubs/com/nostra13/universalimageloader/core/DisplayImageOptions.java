/* Replacement for the image loader's display options: TwitterPage passes none. */
package com.nostra13.universalimageloader.core;

public class DisplayImageOptions {
}
