/*
 * Hosts the native 3D game view and links it to the platform and the bfg library. onCreate builds
 * the storage folder paths and hands them to VFS and the native side, inflates the layout, starts
 * the expansion downloader activity, then initBFG wires button listeners and notification
 * observers. Commands from the game enter through static onArgoCommand, which posts them via
 * mHandler to onArgoCommandInUIThread; that method switches menu flags, splash buttons, ads and
 * layout, or opens other activities. Replies go back through sendArgoCommandToNative. All static
 * helpers share ourInstance, set in onCreate, and onApplicationExit sets a flag that stops further
 * command handling.
 */
package com.ralratec.vh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralratec.animation.AnimationManager;
import com.bigfishgames.bfglib.NSNotification;
import com.bigfishgames.bfglib.NSNotificationCenter;
import com.bigfishgames.bfglib.bfgGameReporting;
import com.bigfishgames.bfglib.bfgManager;
import com.bigfishgames.bfglib.bfgPurchase;
import com.bigfishgames.bfglib.bfgRating;
import com.bigfishgames.bfglib.bfgSettings;
import com.bigfishgames.bfglib.bfgSplash;
import com.bigfishgames.bfglib.bfgUtils;
import com.bigfishgames.shivervhgooglefull.R;

import java.io.File;

public class VHActivity
	extends Activity
{
	/**
	 * Compile-time false, so the !IS_FREE tests in the command handler are always true and the
	 * purchase and rating commands are handled.
	 */
	final static boolean IS_FREE = false;
	
	public VH3DView mView;
	public AbsoluteLayout mViewContainer = null;
	public AssetManager mAssetManager = null;
	public boolean mIsDebugKeyboardEnable = false;
	/**
	 * Both flags are written only by the command handler and read by onKeyDown to choose what the
	 * back key does.
	 */
	public boolean mIsInsideMainMenu = false;
	public boolean mIsInsideSubmenu = false;
	/**
	 * Created in onCreate on the main thread, so work passed to post() runs on the UI thread.
	 */
	public Handler mHandler;
	private LinearLayout mMainView = null;
	private ImageView mLeftImage = null;
	private ImageView mRightImage = null;
	/**
	 * Set to true by onApplicationExit and never reset here; once set, both command entry points
	 * return without doing anything.
	 */
	private boolean mIsDisableProcessArgoCommands = false; 
	final AnimationManager mAnimationManager = new AnimationManager();
	IntentFilter mIntentFilter = null;
	/**
	 * Registered in onStart and unregistered in onStop, so it only receives broadcasts while the
	 * activity is started.
	 */
	HeadphonePlugReceiver mHeadphoneReceiver = null;

	boolean m_adsVisible;
	boolean m_gameInitialized;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                
        // Assigned before anything else so that static helpers called during the rest of setup
        // already find this activity.
        ourInstance = this;
        
        mHandler = new Handler();
        
        mIntentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        
        mHeadphoneReceiver = new HeadphonePlugReceiver();
        
        // If getFilesDir() returns null, the error is logged and every path below is built from an
        // empty prefix.
        File sdstorage = getFilesDir();
        
        String sdpath = ""; 
        if(null != sdstorage)
        {
        	sdpath = sdstorage.getAbsolutePath();
        }
        else
        	Log.e("VHActivity::onCreate()", "Not SD and not FilesDir !!!");
        
        VFS.init(this, sdpath + "/data/", "data/");
        String rootpath = sdpath + "/data/";
     	// The data path and the root path are the same folder here.
     	String datapath = rootpath;
        
     	mAssetManager = this.getAssets();
        VH3DView.native_set_folders(datapath, rootpath, mAssetManager);
        
        // Only whether the file exists matters; its contents are not read.
        File file = new File("/sdcard/VanishingHitchhikerDebug.xml");
        if(!file.isFile())
        	mIsDebugKeyboardEnable = false;
        else
        	mIsDebugKeyboardEnable = true;

        mIsDisableProcessArgoCommands = false;
        
        // The layout must be set before the findViewById lookups below, which would otherwise
        // return null.
        setContentView(R.layout.main);
                
        mView = (VH3DView)findViewById(R.id.vh3d_view);
        mViewContainer = (AbsoluteLayout)findViewById(R.id.vh3d_view_container);
        mMainView = (LinearLayout)findViewById(R.id.main_view);
        
        mLeftImage = (ImageView)findViewById(R.id.imageViewLeft);
        mRightImage = (ImageView)findViewById(R.id.imageViewRight);

        // FIT_XY stretches the side images to whatever width switchToWidescreen assigns them.
        mLeftImage.setScaleType(ImageView.ScaleType.FIT_XY);
        mRightImage.setScaleType(ImageView.ScaleType.FIT_XY);
        
        // launch the expansion file downloader
		startActivity(new Intent(this, VHDownloaderActivity.class));
		
		// Runs after setContentView because initBFG attaches click listeners to views from this
		// layout.
		initBFG(savedInstanceState);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    	         
        // The view, purchase service, bfg manager and animations are paused here and restarted in
        // onResume.
        mView.pause();
        bfgPurchase.sharedInstance().stopUsingService();
        bfgManager.pause(getClass());
        
        mAnimationManager.stop();
    }

    @Override
    protected void onResume() {        
        bfgPurchase.sharedInstance().resumeUsingService();
        bfgManager.resume(getClass());
        
        mView.resume();
        super.onResume();
                
        // Keeps a button hidden after resume once its action has been done (newsletter sent, or
        // current version rated).
        if (bfgSplash.getNewsletterSent()) {
            findViewById(R.id.isplash).setVisibility(View.GONE);
        }
        if (bfgSettings.getBoolean("kbfgRatingRatedCurrentVersion", false)) {
            findViewById(R.id.openRateThis).setVisibility(View.GONE);
        }
        
        mAnimationManager.start();
    }

	private static VHActivity ourInstance = null;
    public static VHActivity getInstance()
    {
    	return ourInstance;
    }

    /**
     * Does nothing if no activity or handler exists yet; otherwise the runnable is queued on the
     * main thread, so callers on any thread can reach the UI safely.
     */
    public static void post(Runnable r)
    {
    	VHActivity act = getInstance();
        if(null != act)
        {
        	Handler h = act.mHandler;
        	if(null != h)
        	{
        		h.post(r);
        	}
        }
    }

    public static void showKeyboard()
    {
    	// The keyboard simulator view is detached first, then the soft keyboard is requested for
    	// the game view itself.
    	post(new Runnable()
        { 
    		@Override
    		public void run()
    		{
    			KeyboardSimulatorEditText.detachFromViewGroup();

    			InputMethodManager manager = 
    				(InputMethodManager)getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        		manager.showSoftInput(VHActivity.getInstance().mView, 0);
     		} 
        });
    }

    public static void hideKeyboard()
    {
    	post(new Runnable()
        { 
    		@Override
    		public void run()
    		{
    	        InputMethodManager manager = 
    				(InputMethodManager)VHActivity.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        		// Hides the keyboard using the game view's window token, then gives the view focus
        		// back so it keeps getting key events.
        		manager.hideSoftInputFromWindow(VHActivity.getInstance().mView.getWindowToken(), 0);
        		VHActivity.getInstance().mView.requestFocus();
      		} 
        });
    }

    /**
     * Item id 3 is not used for matching: onOptionsItemSelected compares the title string, so both
     * places must keep the same text.
     */
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	menu.add(0, 3, 0, "Exit");	 
        return true;
    }

    public void onExit()
    {
    	// попытаемся остановить цикл игры в нативе
    	onApplicationExit();
        getInstance().finish();
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
    	boolean res = false;
    	String menuItemName = item.getTitle().toString();

    	if(menuItemName.equals("Exit"))
    	{
    		onExit();
    		res = true;
    	}
        return res;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean res = false;
        switch(keyCode) 
        { 
        	// Back in a submenu asks the game to close it, back on the top main menu exits the
        	// app, and back anywhere else opens the pause menu; the key is always consumed.
        	case KeyEvent.KEYCODE_BACK:
        	{
        		if(mIsInsideMainMenu)
        		{
    	    		if(mIsInsideSubmenu)
    	    		{
    	    			sendArgoCommandToNative("cm:closesubmenu", "");
    	    		}
    	    		else
    	    		{
    	    			onExit();
    	    		}
        		}
        		else
        		{
        			sendArgoCommandToNative("cm:pausemenu", "");
        		}
        		res = true;
        		break;
        	}
		}
        
        if(!res)
        {
        	// Every key other than back falls through to the default handling.
        	res = super.onKeyDown(keyCode, event);
        }
        
        return res;
    }
    
    /**
     * Example: a 1280x720 view has ratio 1.78 > 4/3, so with enable false appWidth = 720*1024/768
     * = 960 and each side bar is (1280-960)/2 = 160 px wide, leaving 960 px for the game. With
     * enable true, or at 4:3 or narrower, the side bars get width 0. Reads the current measured
     * size of mMainView, so it must run after layout.
     */
    public void switchToWidescreen(boolean enable)
    {
    	float mainWidth = mMainView.getWidth();
    	float mainHeight = mMainView.getHeight();

    	int imgWidth = 0;
    	
    	if(mainWidth / mainHeight > 4.0 / 3.0)
    	{
    		if(enable)
    		{
    			imgWidth = 0;	
    		}
    		else
    		{
    			// side bars keep a 1024x768 aspect area in the middle
    			double appWidth = mainHeight * 1024.0 / 768.0;
    			imgWidth = (int)((mainWidth - appWidth) / 2.0);
    		}
    	}

    	mLeftImage.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, LinearLayout.LayoutParams.FILL_PARENT, 0));
    	mRightImage.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, LinearLayout.LayoutParams.FILL_PARENT, 0));
    	// The side bars get weight 0 and the container gets weight 1, so the game view fills
    	// whatever width is left.
    	mViewContainer.setLayoutParams(new LinearLayout.LayoutParams((int)mainWidth - imgWidth * 2, LinearLayout.LayoutParams.FILL_PARENT, 1));
    	mMainView.requestLayout();
    }


    public void onArgoCommandInUIThread(String commandID, String param)
    {
    	// Returns at once after onApplicationExit, so commands that were queued before exit are
    	// ignored when they run.
    	if(mIsDisableProcessArgoCommands) return;
    	
    	Log.d("VH Activity", "onArgoCommandinUIThread ID[" + commandID + "], params[" + param + "]");
		
    	// The cm:ToMainmenu/cm:ToSubmenu pair toggles only the submenu flag and the splash and
    	// ads; the ev:MainMenuEnter/ev:MainMenuLeave pair also sets mIsInsideMainMenu. Unknown IDs
    	// fall through without any action.
    	if (commandID.equals("cm:ToMainmenu")) {
    	    mIsInsideSubmenu = false;
            showSplash();
            showAds();
        } else if (commandID.equals("cm:ToSubmenu")) {
        	mIsInsideSubmenu = true;
        	hideSplash();
        	hideAds();
        	bfgGameReporting.sharedInstance().logOptionsShown();
        } else if (commandID.equals("ev:MainMenuEnter")) {
        	showAds();
            showSplash();
            mIsInsideMainMenu = true;
        } else if (commandID.equals("ev:MainMenuLeave")) {
        	hideAds();
        	hideSplash();
        	mIsInsideMainMenu = false;
        } else if (commandID.equals("cm:MoreGames")) {
        	bfgManager.sharedInstance().showMoreGames();
        } else if (commandID.equals("cm:iSplash")) {
        	bfgSplash.displayNewsletter (this);
        } else if (commandID.equals("cm:TellAFriend")) {
            displayTellAFriendMail();
        } else if (commandID.equals("cm:GotoUrl")) {
            bfgManager.sharedInstance().showWebBrowser(param);
        } else if (commandID.equals("cm:GotoSupportUrl")) {
        	bfgManager.sharedInstance().showSupport();
        } else if (commandID.equals("cm:GotoPrivacyUrl")) {
        	bfgManager.sharedInstance().showPrivacy();
        } else if (commandID.equals("cm:GotoTermsUrl")) {
        	bfgManager.sharedInstance().showTerms();
        } else if ((commandID.equals("cm:Purchase")) && (!IS_FREE)) {
        	// The runnable waits 100 ms on the main thread before starting the unlock screen.
        	post(new Runnable() { @Override
							public void run()
        	{
        		try {
					Thread.sleep(100);				
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        		startActivity(new Intent(getInstance(), UnlockNowActivity.class));
    		}});
        } else if ((commandID.equals("cm:RateGame")) && (!IS_FREE)) {
        	post(new Runnable() { @Override
							public void run()
        	{
        		try {
					Thread.sleep(100);				
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        		startActivity(new Intent(getInstance(), RatingActivity.class));
    		}});
        } else if (commandID.equals("cm:switchWidescreen")) {
        	// Any param other than "enable" turns widescreen off.
        	if(param.equals("enable"))
        	{
        		switchToWidescreen(true);
        	}
        	else
        	{
        		switchToWidescreen(false);
        	}
        } else if (commandID.equals("cm:switchTapIndicated")) {
        	if(param.equals("enable"))
        	{
        		mView.mTapIndicated = true;
        	}
        	else
        	{
        		mView.mTapIndicated = false;
        	}
        } else if (commandID.equals("cm:BFGRateGame")) {
        	// Reports three significant events in a row to the rating logic.
        	bfgRating.userDidSignificantEvent (true);
        	bfgRating.userDidSignificantEvent (true);
        	bfgRating.userDidSignificantEvent (true);
        }
    }

    /**
     * Static entry for commands from any thread: it checks the exit flag, then posts the command
     * to the main thread, where the flag is checked again in case exit happened in between.
     */
    public static void onArgoCommand(String commandID, String param)
    {
		if(getInstance().mIsDisableProcessArgoCommands) return;

		post(new Runnable()
	    {
			@Override public void run()
			{
				VHActivity.getInstance().onArgoCommandInUIThread(commandID, param);
			}
		});
    }

    public static void sendArgoCommandToNative(String commandID, String param)
    {
    	// Called directly on the caller's thread, with no posting.
    	VH3DView.native_send_argo_command(commandID, param);
    }

    class HeadphonePlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only logs the headset plug event; no other action is taken.
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                Log.d("VH Activity", " @@@ ACTION_HEADSET_PLUG !!!");
            }
        }
    }
	
	private void initBFG (Bundle savedInstanceState) {
        // Captured so the click listeners below can start activities from this activity.
        final Activity activity = this;
		
		// The bfg manager is initialised before activityCreated and before the purchase service is
		// set up.
		bfgManager.initializeWithActivity(this, savedInstanceState);
        bfgManager.activityCreated(this);
        
        bfgPurchase.sharedInstance().setupService (this);

		// link for isplash
        findViewById(R.id.isplash).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bfgSplash.displayNewsletter(activity);
            }
        });
        
        findViewById(R.id.openRateThis).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(activity, RatingActivity.class));
            }
        });
		
    	// The second argument names a public method of this class that takes an NSNotification, so
    	// renaming one of those methods silently stops its notification from arriving.
    	NSNotificationCenter.defaultCenter().addObserver(this, "notification_purchase_succeeded", "NOTIFICATION_PURCHASE_SUCCEEDED", null);
        NSNotificationCenter.defaultCenter().addObserver(this, "notification_purchase_failed", "NOTIFICATION_PURCHASE_FAILED", null);
        NSNotificationCenter.defaultCenter().addObserver(this, "notification_purchase_restored", "NOTIFICATION_RESTORE_SUCCEEDED", null);
        NSNotificationCenter.defaultCenter().addObserver(this, "notification_restore_failed", "NOTIFICATION_RESTORE_FAILED", null);
        NSNotificationCenter.defaultCenter().addObserver(this, "_handleMainMenu", "BFGPROMODASHBOARD_NOTIFICATION_MAINMENU", null);
	}
    
    /**
     * Tells the game the purchase succeeded only once m_gameInitialized is true; otherwise it just
     * logs. The purchase is reported only when the app_store setting is "google".
     */
    public void notification_purchase_succeeded (NSNotification notification) {
        Log.d("VH", "notification_purchase_succeeded");
        if (m_gameInitialized) {
            sendArgoCommandToNative("cm:GamePurchased", "");
            if (bfgSettings.getString("app_store", "").equals("google")) {
                bfgGameReporting.sharedInstance().logPurchaseSuccessful();
            }
        } else {
            Log.d("VH", "game is not initialized in notification_purchase_succeeded");
        }
    }
    
    public void notification_purchase_restored (NSNotification notification) {
        Log.d("VH", "notification_purchase_restored");
        if (m_gameInitialized) {
            // Forwards to the game only if the purchase service also confirms the item is
            // purchased.
            if (bfgPurchase.sharedInstance().isPurchased()) {
                sendArgoCommandToNative("cm:GamePurchased", "");
            } else {
                Log.d("VH", "game is not purchased in notification_purchase_restored");
            }
        } else {
            Log.d("VH", "game is not initialized in notification_purchase_restored");
        }
    }

    public void notification_restore_failed (NSNotification notification) {
        Log.d("VH", "notification_restore_failed");
    }

    public void notification_purchase_failed (NSNotification notification) {
        Log.d("VH", "notification_purchase_failed");
        // The dialog is built inside a posted runnable so it is created on the main thread.
        post(new Runnable() { @Override
					public void run() {
    		AlertDialog.Builder alertbox = new AlertDialog.Builder(getInstance());
    		alertbox.setCancelable(true);
    		alertbox.setTitle("Error");
    		alertbox.setMessage("Could not purchase");
    		alertbox.setInverseBackgroundForced(true);
    		alertbox.setPositiveButton("Ok", new DialogInterface.OnClickListener() { @Override
					public void onClick(DialogInterface dialog, int which) {
    		        	dialog.dismiss();
    		        } });
    		alertbox.show();
    		}});
        
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerReceiver(mHeadphoneReceiver, mIntentFilter);
        bfgPurchase.sharedInstance().startUsingService();
    }
    
    @Override
	protected void onStop() {
		// Unregisters the receiver registered in onStart, keeping the two calls paired.
		unregisterReceiver(mHeadphoneReceiver);
		super.onStop();
		bfgPurchase.sharedInstance().stopUsingService();
	}
	@Override
	public void onDestroy()
	{
    	
		// Also reached after onExit calls finish(), so in that case onApplicationExit runs twice.
		onApplicationExit();
		
		// Removes every observer that initBFG registered for this activity.
		NSNotificationCenter.defaultCenter().removeObserver(this);
		super.onDestroy();
	}

    public void onApplicationExit()
    {
    	// Set first so that no command is handled while the services and the native side shut
    	// down.
    	mIsDisableProcessArgoCommands = true;
    	
        bfgPurchase.sharedInstance().stopUsingService();
        bfgPurchase.sharedInstance().cleanupService();

        bfgManager.destroy();
    	// native_quit runs on the main thread after a 100 ms pause, once the already queued work
    	// has run.
    	post (new Runnable() { @Override
				public void run() 
			{ 
				try {
					Thread.sleep(100);				
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				VH3DView.native_quit(); 
    		} });
     }

	private void displayTellAFriendMail() {
	    // Builds a share intent whose subject names the app and whose body ends with the store
	    // link for this package, then shows a chooser with request code 1101.
	    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	    
	    String link = "https://play.google.com/store/apps/details?id="+getPackageName();
	    
	    String bfgAppName = bfgUtils.getAppDisplayName();
	    String caption = "Check out "+bfgAppName+" for your device.";
	    String bodyText = "Hey!\n\nI just played "+bfgAppName+" and thought you should check it out. It's a fantastic game from Big Fish!! Tap the link to get it for your Android device.\n\n" + link;
	    emailIntent.setType("text/html");
	    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, caption);
	    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, bodyText);
	    

	    this.startActivityForResult(Intent.createChooser(emailIntent, "Send mail..."), 1101);
	}
	
	/**
	 * Ads are started before they are shown; the main menu display is also logged.
	 */
	void showAds() {
	    bfgManager.startAds(0);
	    bfgManager.sharedInstance().showAds();
	    m_adsVisible = true;
	    bfgGameReporting.sharedInstance().logMainMenuShown();
    }
	
	/**
	 * Shows only the buttons whose action has not been done yet: rating for the current version,
	 * or sending the newsletter.
	 */
	void showSplash() {
	    if (!bfgSettings.getBoolean("kbfgRatingRatedCurrentVersion", false)) {
	        findViewById(R.id.openRateThis).setVisibility(View.VISIBLE);
	    }
        
        if (!bfgSplash.getNewsletterSent()) {
            findViewById(R.id.isplash).setVisibility(View.VISIBLE);
        }
    }
	
	void hideAds() {
	    // Undoes showAds in reverse order: hide first, then stop.
	    bfgManager.sharedInstance().hideAds();
	    bfgManager.stopAds();
	    m_adsVisible = false;
    }
	
	void hideSplash() {
	    // Hides both buttons unconditionally, whatever their state.
	    findViewById(R.id.openRateThis).setVisibility(View.GONE);
	    findViewById(R.id.isplash).setVisibility(View.GONE);
    }
    
    /**
     * Invoked by name through the observer registered in initBFG; it asks the game to go to the
     * main menu.
     */
    public void _handleMainMenu (NSNotification n) {
        sendArgoCommandToNative("cm:gotomainmenu", "");
    }
	
	
}
