/*
 * Builds a row of asset pictures inside the view's container and registers itself with the
 * manager, which then ticks it each frame. Each tick scrolls to a position derived from elapsed
 * time, which wraps to zero at the end of the scrollable range. It then scales every picture by
 * how far its centre lies from the centre of what is visible.
 */
package com.ralratec.animation;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of pictures that scrolls slowly by itself, starting over at the end; pictures shrink as
 * they move away from the view's centre.
 */
public class LovelyPicturesScrollView extends HorizontalScrollView implements AnimationManager.Animation {
	// scrolling speed, in pixels a second
	static final int SPEED = 40;
	static final float MIN_SCALE = 0.6f;

	private LinearLayout mContainer;
	private float mVerticalScalePivot = 1f;
	private long mStartTime;

	public LovelyPicturesScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(Activity activity, int containerId, AnimationManager manager, String[] pictures) {
		mContainer = (LinearLayout)findViewById(containerId);
		for (String picture : pictures) {
			ImageView image = new ImageView(activity);
			image.setImageBitmap(ButtonAnimator.loadBitmap(activity.getAssets(), picture));
			mContainer.addView(image);
		}
		mStartTime = SystemClock.uptimeMillis();
		manager.add(this);
	}

	public void setVerticalScalePivot(float pivot) {
		mVerticalScalePivot = pivot;
	}

	@Override
	public void tick(long now) {
		// This is the scrollable distance. It is zero or less while the container is not yet laid
		// out or fits inside the view, and the modulo below needs it positive.
		int range = mContainer.getWidth() - getWidth();
		if (range <= 0)
			return;
		// Elapsed time is a long, so the product cannot overflow an int. Example: 5000 ms gives
		// 5000 * 40 / 1000 = 200 px, which wraps to 50 with a range of 150.
		scrollTo((int)((now - mStartTime) * SPEED / 1000 % range), 0);
		float centre = getScrollX() + getWidth() / 2f;
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			View picture = mContainer.getChildAt(i);
			float distance = Math.abs(picture.getLeft() + picture.getWidth() / 2f - centre);
			// Example with a 400 px view: a picture 100 px from the centre gets 0.75. One 300 px
			// away would get 0.25 and is held at MIN_SCALE instead.
			float scale = Math.max(MIN_SCALE, 1f - distance / getWidth());
			picture.setPivotX(picture.getWidth() / 2f);
			// The vertical pivot is a fraction of the height. The default 1 keeps the bottom edge
			// fixed while scaling; 0 keeps the top.
			picture.setPivotY(picture.getHeight() * mVerticalScalePivot);
			picture.setScaleX(scale);
			picture.setScaleY(scale);
		}
	}
}
