/*
 * Cycles a button's image through asset paths by elapsed time, decoding each path only once into a
 * per-path cache. start() records the start time, shows the first image at once and registers with
 * the manager, which then ticks it each frame until stop(). The static loader also serves the
 * scroll view and the tap indicator.
 */
package com.ralratec.animation;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.util.Log;
import android.widget.ImageButton;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Shows a looping series of asset images on a button, one every frame period.
 */
public class ButtonAnimator implements AnimationManager.Animation {
	private final String[] mImages;
	private final int mFrameMs;
	private final ImageButton mButton;
	private final AnimationManager mManager;
	private final HashMap<String, Bitmap> mBitmaps = new HashMap<String, Bitmap>();
	private long mStartTime;
	private String mShown = null;

	public ButtonAnimator(String[] images, int frameMs, ImageButton button, AnimationManager manager) {
		mImages = images;
		mFrameMs = frameMs;
		mButton = button;
		mManager = manager;
	}

	public void start() {
		mStartTime = SystemClock.uptimeMillis();
		tick(mStartTime);
		mManager.add(this);
	}

	public void stop() {
		mManager.remove(this);
	}

	@Override
	public void tick(long now) {
		// Example: frameMs 100, three images and 450 ms elapsed give 450 / 100 = 4, then 4 % 3 =
		// 1, the second image. An empty array or a zero frameMs throws ArithmeticException.
		String image = mImages[(int)((now - mStartTime) / mFrameMs % mImages.length)];
		if (image.equals(mShown))
			return;
		mShown = image;
		// This tests containsKey rather than null, so a failed load is cached as null and not
		// retried every frame.
		if (!mBitmaps.containsKey(image))
			mBitmaps.put(image, loadBitmap(mButton.getContext().getAssets(), image));
		mButton.setImageBitmap(mBitmaps.get(image));
	}

	static Bitmap loadBitmap(AssetManager assets, String path) {
		// The stream is closed either way. Any failure is logged under the path and gives null.
		try (InputStream is = assets.open(path)) {
			return BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			Log.e("ButtonAnimator", "no image " + path, e);
			return null;
		}
	}
}
