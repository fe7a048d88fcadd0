/*
 * Presents an unlock offer screen that opens a purchase session before showing anything, and
 * closes itself if that session cannot begin. The unlock button completes the purchase, logs an
 * attempt event when the store setting is "google", and then finishes; the not-yet button only
 * finishes. While the screen is shown, a picture strip, two image-frame animators and two rotating
 * text animators run on the inherited animation manager. onDestroy stops each animator that was
 * created.
 */
package com.ralratec.vh;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralratec.animation.ButtonAnimator;
import com.ralratec.animation.LovelyPicturesScrollView;
import com.ralratec.animation.SecondaryActivity;
import com.ralratec.animation.TextAnimator;
import com.bigfishgames.bfglib.bfgPurchase;
import com.bigfishgames.bfglib.bfgReporting;
import com.bigfishgames.bfglib.bfgSettings;
import com.bigfishgames.shivervhgooglefull.R;

import java.util.Hashtable;

public class UnlockNowActivity extends SecondaryActivity {
	/**
	 * Sixteen unlock-button frames: images 001 to 009, followed by seven more copies of 001.
	 */
	private static final String mButtonImages[] = {
		"unlocknow/button_unlock_001.png",
		"unlocknow/button_unlock_002.png",
		"unlocknow/button_unlock_003.png",
		"unlocknow/button_unlock_004.png",
		"unlocknow/button_unlock_005.png",
		"unlocknow/button_unlock_006.png",
		"unlocknow/button_unlock_007.png",
		"unlocknow/button_unlock_008.png",
		"unlocknow/button_unlock_009.png",
		"unlocknow/button_unlock_001.png",
		"unlocknow/button_unlock_001.png",
		"unlocknow/button_unlock_001.png",
		"unlocknow/button_unlock_001.png",
		"unlocknow/button_unlock_001.png",
		"unlocknow/button_unlock_001.png" ,	
		"unlocknow/button_unlock_001.png" ,		
	};
	/**
	 * Twenty-four frames for the shiver button: images 001 to 010, then fourteen copies of 001.
	 */
	private static final String mShiverImages[] = {
		"unlocknow/button_shiver_001.png",
		"unlocknow/button_shiver_002.png",
		"unlocknow/button_shiver_003.png",
		"unlocknow/button_shiver_004.png",
		"unlocknow/button_shiver_005.png",
		"unlocknow/button_shiver_006.png",
		"unlocknow/button_shiver_007.png",
		"unlocknow/button_shiver_008.png",
		"unlocknow/button_shiver_009.png",
		"unlocknow/button_shiver_010.png",
		"unlocknow/button_shiver_001.png",
		"unlocknow/button_shiver_001.png",
		"unlocknow/button_shiver_001.png",
		"unlocknow/button_shiver_001.png",
		"unlocknow/button_shiver_001.png" ,	
		"unlocknow/button_shiver_001.png" ,
		"unlocknow/button_shiver_001.png" ,	
		"unlocknow/button_shiver_001.png" ,
		"unlocknow/button_shiver_001.png" ,	
		"unlocknow/button_shiver_001.png" ,	
		"unlocknow/button_shiver_001.png" ,	
		"unlocknow/button_shiver_001.png" ,
		"unlocknow/button_shiver_001.png" ,	
		"unlocknow/button_shiver_001.png" ,			
	};
	private static final String mLovelyPictures[] = {
		"unlocknow/pict1.png",
		"unlocknow/pict2.png",
		"unlocknow/pict3.png",
		"unlocknow/pict4.png",
		"unlocknow/pict5.png",
	};

	/**
	 * These four stay null when beginPurchase fails, because onCreate returns before creating
	 * them; onDestroy checks each one for that case.
	 */
	private ButtonAnimator mButtonAnimator;
	private ButtonAnimator mShiverAnimator;
	private TextAnimator mBonusTextAnimator;
	private TextAnimator mReviewTextAnimator;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so a refused purchase session ends the activity without
        // inflating the layout or starting any animation.
        if ( !bfgPurchase.sharedInstance().beginPurchase() ) {
        	finish();
        	return;
        }
        
        setContentView(R.layout.unlocknow);

        findViewById(R.id.unlockNowButton).setOnClickListener(new View.OnClickListener() {            	          
			@Override
			public void onClick(View v) {
				
				//	do real purchase 				
				bfgPurchase.sharedInstance().completePurchase( null );
				
				// getString falls back to the empty string, so a missing app_store setting fails
				// the comparison and no event is logged.
				if ( bfgSettings.getString("app_store","").equals("google") ) {

					 // Hashtable accepts no null keys or values, so only non-null entries may be
					 // put into this map.
					 Hashtable<String, String> dictionary = new Hashtable<String, String>();
					dictionary.put("Result","???");
					dictionary.put("playtime", "???");
					bfgReporting.sharedInstance().logEvent("purchase_attempted", dictionary);
				}

				finish();
			}
		});
        
        findViewById(R.id.notYetButton).setOnClickListener(new View.OnClickListener() {            	
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		
        LovelyPicturesScrollView sview = (LovelyPicturesScrollView)findViewById(R.id.unlockNowScrollView);        
        sview.init(this, R.id.unlockNowScrollContainer, mAnimationManager, mLovelyPictures );
        // Sets a 0.5f vertical scale pivot on top of the shared init; the rating screen's strip
        // does not make this call.
        sview.setVerticalScalePivot(0.5f);

		
		mButtonAnimator = new ButtonAnimator(mButtonImages, 140, (ImageButton)findViewById(R.id.unlockNowButton), mAnimationManager);
		mButtonAnimator.start();

		mShiverAnimator = new ButtonAnimator(mShiverImages, 180, (ImageButton)findViewById(R.id.shiverButton), mAnimationManager);
		mShiverAnimator.start();
		
        // The texts are fetched through VHActivity's singleton rather than this activity, so that
        // instance must already exist when this screen opens.
        String[] bonusTexts = { 
        		VHActivity.getInstance().getString(R.string.get_bonus_gameplay_01),
				VHActivity.getInstance().getString(R.string.get_bonus_gameplay_02),
				VHActivity.getInstance().getString(R.string.get_bonus_gameplay_03),
				VHActivity.getInstance().getString(R.string.get_bonus_gameplay_04)
				};
        
        // Both text animators receive 1000 as their first number, but the second number differs:
        // 10000 here and 12300 for the three review texts.
        mBonusTextAnimator = new TextAnimator( bonusTexts, 1000, 10000, (TextView)findViewById(R.id.bonus_description_text), mAnimationManager  );
        mBonusTextAnimator.start();

		String[] reviewTexts = { 
				VHActivity.getInstance().getString(R.string.review01),
				VHActivity.getInstance().getString(R.string.review02),
				VHActivity.getInstance().getString(R.string.review03)
				};
        
        
        mReviewTextAnimator = new TextAnimator( reviewTexts, 1000, 12300, (TextView)findViewById(R.id.review_text), mAnimationManager );
        mReviewTextAnimator.start();
        
	}

	@Override
	public void onDestroy(){
		// super.onDestroy runs first; then each animator that onCreate reached is stopped.
		super.onDestroy();		
		if( mButtonAnimator != null )
			mButtonAnimator.stop();
		
		if( mShiverAnimator != null )
			mShiverAnimator.stop();
		
		if( mBonusTextAnimator != null )
			mBonusTextAnimator.stop();
		
		if( mReviewTextAnimator != null )
			mReviewTextAnimator.stop();
	}
}
