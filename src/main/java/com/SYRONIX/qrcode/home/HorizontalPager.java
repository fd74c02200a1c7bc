/*
 * Keeps child screens in a horizontal strip and slides between them with a shared Scroller.
 * onMeasure makes each child exactly as wide as the pager, and onLayout places child i at i times
 * that width. onInterceptTouchEvent takes over a gesture that moves sideways past the touch slop.
 * onTouchEvent then drags the strip with the finger and, on release, picks a target screen.
 * setCurrentScreen starts the slide, and computeScroll moves the view one frame at a time until
 * the Scroller finishes. mCurrentScreen, mLastMotionX and mDragging are shared across these calls.
 */
package com.SYRONIX.qrcode.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Lays its children side by side, each as wide as the pager, and shows one at a time. A swipe
 * follows the finger and then snaps to the next or previous screen (a fast fling, or a drag past
 * half a screen) or back to the current one.
 */
public class HorizontalPager extends ViewGroup {

	/**
	 * Pixels per second, because onTouchEvent asks the tracker for velocity over 1000 ms; a
	 * release faster than this switches screens whatever the drag distance.
	 */
	private static final int SNAP_VELOCITY = 1000;
	private static final int ANIMATION_SCREEN_SET_DURATION_MILLIS = 500;

	/**
	 * Drives animated slides; onLayout jumps to the current screen only once it has finished, so a
	 * relayout does not cut a slide short.
	 */
	private final Scroller mScroller;
	private final int mTouchSlop;
	/**
	 * Obtained on the first event of a gesture, then recycled and nulled on up or cancel so the
	 * next gesture starts with no old samples.
	 */
	private VelocityTracker mVelocityTracker;
	/**
	 * Set on down in both touch methods; onTouchEvent also moves it on every drag step so each
	 * step scrolls only by the change since the last event.
	 */
	private float mLastMotionX;
	private boolean mDragging;
	/**
	 * Kept within 0 to childCount-1 by setCurrentScreen; it starts at 0.
	 */
	private int mCurrentScreen;
	private OnScreenSwitchListener mOnScreenSwitchListener;

	public interface OnScreenSwitchListener {
		/** Called when the pager moves to another screen. */
		void onScreenSwitched(int screen);
	}

	public HorizontalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScreenSwitchListener(OnScreenSwitchListener onScreenSwitchListener) {
		mOnScreenSwitchListener = onScreenSwitchListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// With the pager 720 px wide, every child is measured at exactly 720 px; the height spec
		// is passed on unchanged.
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// With width 720, child 2 spans 1440 to 2160.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		if (mScroller.isFinished()) {
			scrollTo(mCurrentScreen * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mLastMotionX = ev.getX();
			// A touch that lands while a slide is still running is claimed at once, so the finger
			// can stop it.
			mDragging = !mScroller.isFinished();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
			// Measured from the down point, because mLastMotionX is not updated on moves here;
			// once this returns true, the child under the finger loses the gesture.
			mDragging = true;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The finger takes over from wherever the running slide has reached.
			mScroller.abortAnimation();
			mLastMotionX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves left, which scrolls toward higher-numbered screens.
			int deltaX = (int) (mLastMotionX - ev.getX());
			mLastMotionX = ev.getX();
			int maxScroll = (getChildCount() - 1) * getWidth();
			// Clamped to the strip: with 3 children 720 px wide, scrollX stays within 0 to 1440.
			scrollTo(Math.max(0, Math.min(maxScroll, getScrollX() + deltaX)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// A positive velocity means the finger moved right, so the pager goes back one screen;
			// at screen 0 it falls through to the nearest-screen choice.
			if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
				setCurrentScreen(mCurrentScreen - 1, true);
			} else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1) {
				setCurrentScreen(mCurrentScreen + 1, true);
			} else {
				// Rounds to the nearest screen. With width 720, scrollX 400 gives (400+360)/720 =
				// 1, and scrollX 300 gives 0. Math.max guards against a zero width.
				setCurrentScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()), true);
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			break;
		}
		// Consumes every event so the pager keeps getting the rest of the gesture.
		return true;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Asks for another frame, which calls computeScroll again until computeScrollOffset
			// reports the end.
			postInvalidate();
		}
	}

	/**
	 * Moves to the screen, sliding there when animate is set. The listener hears of it only when
	 * the screen changes.
	 */
	public void setCurrentScreen(int currentScreen, boolean animate) {
		// With 3 children, 5 becomes 2 and -1 becomes 0; with no children the result is 0.
		int screen = Math.max(0, Math.min(currentScreen, getChildCount() - 1));
		boolean switched = screen != mCurrentScreen;
		mCurrentScreen = screen;
		// Measured from the current scroll position, so a slide starts where the finger let go.
		int delta = screen * getWidth() - getScrollX();
		if (animate) {
			mScroller.startScroll(getScrollX(), 0, delta, 0, ANIMATION_SCREEN_SET_DURATION_MILLIS);
			invalidate();
		} else {
			scrollTo(screen * getWidth(), 0);
		}
		// Runs right away, before an animated slide has finished.
		if (switched && mOnScreenSwitchListener != null) {
			mOnScreenSwitchListener.onScreenSwitched(screen);
		}
	}
}
