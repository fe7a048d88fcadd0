/*
 * Shows a rating prompt with two outcomes. One button passes the player on to the rating flow; the
 * other logs a cancel. Both close the activity. While the prompt is open, a scrolling picture
 * strip and a frame-by-frame rate-button animation run on the animation manager inherited from
 * SecondaryActivity, and onDestroy stops the button animation.
 */
package com.ralratec.vh;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.ralratec.animation.ButtonAnimator;
import com.ralratec.animation.LovelyPicturesScrollView;
import com.ralratec.animation.SecondaryActivity;
import com.bigfishgames.bfglib.bfgGameReporting;
import com.bigfishgames.bfglib.bfgRating;
import com.bigfishgames.shivervhgooglefull.R;

public class RatingActivity extends SecondaryActivity {
	/**
	 * Sixteen frame images for the rate button. The first image fills nine slots (the leading pair
	 * and the seven at the end), so ButtonAnimator receives it more often than any other frame.
	 */
	private static final String mButtonImages[] = {
		"rating/button_rate_001.png",
		"rating/button_rate_001.png",
		"rating/button_rate_002.png",
		"rating/button_rate_003.png",
		"rating/button_rate_004.png",
		"rating/button_rate_005.png",
		"rating/button_rate_006.png",
		"rating/button_rate_007.png",
		"rating/button_rate_008.png",
		"rating/button_rate_001.png",
		"rating/button_rate_001.png",
		"rating/button_rate_001.png",
		"rating/button_rate_001.png",
		"rating/button_rate_001.png",
		"rating/button_rate_001.png" ,
		"rating/button_rate_001.png" ,		
	};
	private static final String mLovelyPictures[] = {
		"rating/pict_001.png",
		"rating/pict_002.png",
		"rating/pict_003.png",
		"rating/pict_004.png",
		"rating/pict_005.png",
	};

	private ButtonAnimator mButtonAnimator;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rating);

        // Both buttons finish the activity after their call, so either choice dismisses the
        // prompt.
        findViewById(R.id.rateButton).setOnClickListener(new View.OnClickListener() {            	          
			@Override
			public void onClick(View v) {
				bfgRating.mainMenuRateApp();
				finish();
			}
		});
        
        findViewById(R.id.rateCancelButton).setOnClickListener(new View.OnClickListener() {            	          
			@Override
			public void onClick(View v) {
				bfgGameReporting.sharedInstance().logRateMainMenuCanceled();
				finish();
			}
		});
        
        LovelyPicturesScrollView sview = (LovelyPicturesScrollView)findViewById(R.id.ratingScrollView);
        sview.init(this, R.id.ratingScrollContainer, mAnimationManager,mLovelyPictures);
        
        // Built after setContentView because it needs the rateButton view; the stop call in
        // onDestroy relies on this field being assigned here.
        mButtonAnimator = new ButtonAnimator(mButtonImages, 150, (ImageButton)findViewById(R.id.rateButton), mAnimationManager);
        mButtonAnimator.start();
	}	

	@Override
	public void onDestroy() {
		super.onDestroy();
		mButtonAnimator.stop();
	}
}
