/*
 * Hosts the native OpenGL game in a GLSurfaceView and bridges Android input to the "vh" native
 * library. The renderer starts the native side on a separate thread when the surface is created,
 * forwards resizes, and calls native_gl_render on each frame while logging an FPS average and
 * caching available memory. Touch events go first to the scale and double-tap detectors, then, as
 * up to two pointers, to native_touch, native_untouch or native_move. Key events go to
 * native_key_down and native_key_up. pause and resume switch the render mode and notify the native
 * side.
 */
package com.ralratec.vh;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.ralratec.animation.TapAnimation;
import com.bigfishgames.shivervhgooglefull.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VH3DView extends GLSurfaceView implements View.OnKeyListener{
	private ScaleGestureDetector mScaleDetector = null;
	private GestureDetector mGestureDetector = null;
	public boolean mTapIndicated = false;		

	class MyRenderer implements GLSurfaceView.Renderer{
		public long time = 0;
		public short framerate= 0;
		public long fpsTime = 0, frameTime=0;
		public float avgFPS = 0f;
		
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			// native_start runs on its own thread so the GL thread can return and keep drawing; a
			// new thread is started on every call of this method.
			Thread t = new Thread() {
				public void run() {
					native_start();
				}
			};
			t.start();
		}

		public void onSurfaceChanged(GL10 gl, int w, int h) {
			native_gl_resize(w,h);
		}

		public void onDrawFrame(GL10 gl) {
			time = SystemClock.uptimeMillis();
			// framerate counts frames. About once a second the count is added to avgFPS, and about
			// every three seconds the sum is divided by 3 and logged: counts of 60, 58 and 62 log
			// 60.0.
			if ( time >= frameTime + 1000f ) {
				frameTime = time;
				avgFPS += framerate;
				framerate = 0;
			}
			if ( time >= fpsTime + 3000f ) {
				fpsTime = time;
				avgFPS /= 3f;
				Log.d("VH","FPS: "+Float.toString(avgFPS));
				avgFPS = 0f;
			}
			framerate++;
							    
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		    ActivityManager activityManager = (ActivityManager)VHActivity.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		    activityManager.getMemoryInfo(mi);
		    // availMem is in bytes, so dividing by 1024 gives kilobytes.
		    float availableKilobytes = mi.availMem/1024f;			
			// The latest figure is kept in the static field on each frame; for example, 2147483648
			// bytes stores 2097152.0.
			if( VH3DView.ourAvailableKilobytes != availableKilobytes ){
				VH3DView.ourAvailableKilobytes = availableKilobytes;
			}
			
			native_gl_render();
			// Set only after a frame has rendered, so the flag stays false until the first
			// onDrawFrame completes.
			VHActivity.getInstance().m_gameInitialized = true;
		}
	}

	public VH3DView(Context context, AttributeSet attrs) {
		super(context,attrs);

		// The setRenderMode calls in pause and resume depend on the render thread that
		// GLSurfaceView creates here.
		setRenderer(new MyRenderer());
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		setOnKeyListener(this);

		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
			@Override
			public void onScaleEnd(ScaleGestureDetector detector) {
				native_send_argo_zoom_command("cm:level.zoom-e","",0.0f );
			}

			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				native_send_argo_zoom_command("cm:level.zoom-b","",0.0f );
				return true;
			}

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				native_send_argo_zoom_command("cm:level.zoom-f","",detector.getScaleFactor() );
				// Returning false leaves the event unconsumed, so the detector keeps accumulating.
				// Each zoom-f factor is therefore measured against the span at the gesture's
				// start, not against the previous event.
				return false;
			}
		});

		mGestureDetector = new GestureDetector(context,new GestureDetector.SimpleOnGestureListener(){
			public boolean onDoubleTap (MotionEvent e) {
				double_tap((int)e.getX(),(int)e.getY());
				return true;
			}
		});
	}

	public void pause(){
		// WHEN_DIRTY stops the continuous onDrawFrame calls until resume switches the mode back.
		setRenderMode(RENDERMODE_WHEN_DIRTY);
		native_pause();
	}

	public void resume(){
		setRenderMode(RENDERMODE_CONTINUOUSLY);
		native_resume();
	}

	public static void showKeyboard()
	{
		VHActivity.showKeyboard();
	}

	public static void hideKeyboard()
	{
		VHActivity.hideKeyboard();
	}

	public boolean onKey(View v, int keyCode, KeyEvent event){
		if(event.getAction() == KeyEvent.ACTION_DOWN)
		{
			native_key_down(keyCode);
		}
		else
		if(event.getAction() == KeyEvent.ACTION_UP)
		{
			native_key_up(keyCode);
		}
		
		// Returns false so the key event still reaches the view's default handling after the
		// native call.
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event ) {
		mScaleDetector.onTouchEvent(event);

		mGestureDetector.onTouchEvent(event);

		// -1 marks an absent second pointer. Pointer IDs are shifted by PID_OFFSET, so pointer 0
		// is sent as 55.
		int x1 = -1,y1 =-1,x2 = -1,y2= -1;
		int pid1 = -1,pid2=-1;
		int cnt = event.getPointerCount();
		x1 = (int)event.getX(0);
		y1 = (int)event.getY(0);
		pid1 = event.getPointerId(0) + PID_OFFSET;
		if ( cnt > 1 ) {
			x2 = (int)event.getX(1);
			y2 = (int)event.getY(1);
			pid2 = event.getPointerId(1) + PID_OFFSET;
		}
		// getAction is compared without masking. Pointer-down and pointer-up events of a second
		// finger carry the pointer index in higher bits, so they match no case and are not
		// forwarded.
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// process single touch; a tap at the top center marks the second pointer for the debug keyboard
				int w = getWidth();
				int dh = 64;
				int mw=w/2;
				// For a width of 1280, the hit area is y below 64 and x strictly between 608 and
				// 672. A touch there, with the debug flag set, sends the second pointer as -5,-5.
				if( (y1<dh) &&
					(	(x1 > (mw-32)) && (x1 < (mw+32))	)
				  ) {
					if (VHActivity.getInstance().mIsDebugKeyboardEnable) {
						x2 = -5;
						y2 = -5;
					}
				}
				
				if( mTapIndicated )
				{
					TapAnimation tapAnimation = new TapAnimation( x1, y1,
							(AbsoluteLayout)VHActivity.getInstance().findViewById( R.id.vh3d_view_container ),
							VHActivity.getInstance().mAnimationManager, VHActivity.getInstance() );
					tapAnimation.start();
				}
				
				native_touch(x1,y1,pid1,x2,y2,pid2);
				break;
			}
			case MotionEvent.ACTION_UP: {
				native_untouch(x1,y1,pid1,x2,y2,pid2);
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				native_move(x1,y1,pid1,x2,y2,pid2);
				break;
			}
		}
		// Always reports the event as consumed, including actions that no case handles.
		return true;
	}

	private static native void native_start();
	public static native void native_pause();
	public static native void native_resume();
	public static native void native_quit();
	public static native void native_key_down(int keyCode);
	public static native void native_key_up(int keyCode);
	private static native void native_touch(int x1,int y1,int pid1,int x2,int y2,int pid2);
	private static native void native_untouch(int x1,int y1,int pid1,int x2,int y2,int pid2);
	private static native void native_move(int x1,int y1,int pid1,int x2,int y2,int pid2);
	public static native void native_send_argo_command( String command, String args);
	public static native void native_send_argo_zoom_command( String command, String args, float value );
	private static native void double_tap(int x,int y);
	public static native void native_gl_render();
	private static native void native_gl_resize(int w, int h);
	public static native void native_sound_stop();
	public static native void native_sound_continue();
	public static native void native_set_folders(String sdcard_root, String assets_root, AssetManager assetManager);


	private static final int PID_OFFSET = 55;
	
	static {
		// Loaded when the class initializes, before any of the native methods above can be called.
		System.loadLibrary("vh");
	}
	
	static float ourAvailableKilobytes = 0.0f;
}
