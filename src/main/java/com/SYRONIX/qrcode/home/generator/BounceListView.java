package com.SYRONIX.qrcode.home.generator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that lets its rows run a little past either end and springs back, instead of stopping
 * dead at the first or last row.
 */
public class BounceListView extends ListView {

	private static final int MAX_Y_OVERSCROLL_DISTANCE = 200;
	private final int mMaxYOverscrollDistance;

	public BounceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The distance is given in dp and scaled to this screen's pixels.
		mMaxYOverscrollDistance = (int) (context.getResources().getDisplayMetrics().density
				* MAX_Y_OVERSCROLL_DISTANCE);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
			int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
			boolean isTouchEvent) {
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, mMaxYOverscrollDistance, isTouchEvent);
	}
}
