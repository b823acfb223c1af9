/*
 * Runs a full-screen activity that hosts one ad view over a translucent dark backdrop, with a
 * framed loading spinner and a hidden Skip button. The ad type and listener are static, so callers
 * must set them through setBannerType and setInterstitialListener before the activity resumes.
 * onCreate only builds the layout. onResume builds the ad through AMAAdMob.addAMAAdView into the
 * webviewBanner container. Types 3, 4 and 5 are requested once per activity instance, while any
 * other non-zero type is requested again on every resume and detached on every pause.
 */
package com.garsazo.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.chartboost.sdk.ChartBoost;

public class AMAAdMobInterstitialActivity extends Activity {
	AMAAdView banner;
	RelativeLayout holderLayout;
	Button skip;
	/**
	 * Set in onResume for types 3, 4 and 5, so that later resumes keep the existing banner instead
	 * of requesting another.
	 */
	boolean wasAdRequested;

    /**
     * Shared by all instances; each new banner built in onResume gets it as a listener.
     */
    private static AMAAdMobListener callListener;
    static int bannerType;

    /**
     * Set false in onCreate; while it stays false, onKeyDown returns false and the back key falls
     * through to the default handling.
     */
    boolean canPressBackKey;

    /**
     * Negative values clamp to 0, and values of 9 or more are ignored, which keeps the previous
     * type; for example, -3 gives 0 and 12 leaves bannerType unchanged.
     */
    static void setBannerType(int setBannerType){
    	if(setBannerType < 0) setBannerType = 0;
    	if(setBannerType < 9) bannerType = setBannerType;
    }    
    static void setInterstitialListener(AMAAdMobListener setListener){
    	callListener = setListener;
    }
    private RelativeLayout webviewBanner;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// This local root shadows the holderLayout field; the field is the loading panel created
		// below and nested inside this root.
		RelativeLayout holderLayout = new RelativeLayout(this);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		holderLayout.setLayoutParams(params);
		holderLayout.setGravity(Gravity.CENTER);
		// Black with alpha 0xC8, which is 200 out of 255, so the activity underneath shows through
		// faintly.
		holderLayout.setBackgroundColor(0xC8000000);
		
		RelativeLayout.LayoutParams paramsinner = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		paramsinner.addRule(RelativeLayout.CENTER_IN_PARENT);		
		
		
		webviewBanner = new RelativeLayout(this);
		webviewBanner.setLayoutParams(paramsinner);
		webviewBanner.setGravity(Gravity.CENTER);
		// Added first so that the loading panel and the Skip overlay, added later, draw on top of
		// the ad container.
		holderLayout.addView(webviewBanner);
		
		
		//layout to be shown Until banner is loaded
		RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		this.holderLayout = new RelativeLayout(this);
		this.holderLayout.setLayoutParams(layoutParams);
		this.holderLayout.setGravity(Gravity.CENTER);
		
		
		holderLayout.addView(this.holderLayout);
		
		RelativeLayout.LayoutParams layoutParamsDefault = new LayoutParams(AMAAdMob.dxToPx(240), AMAAdMob.dxToPx(100));
		layoutParamsDefault.addRule(RelativeLayout.CENTER_IN_PARENT);

		
		
		View view = new View(this);
		view.setBackgroundResource(android.R.drawable.alert_dark_frame);
		view.setLayoutParams(layoutParamsDefault);
		
		
		
		this.holderLayout.addView(view);
		
		RelativeLayout.LayoutParams layoutPbar = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A value of -1 is RelativeLayout.TRUE, so both centering rules are switched on.
		layoutPbar.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		layoutPbar.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		
		ProgressBar pbar = new ProgressBar(this);
		pbar.setLayoutParams(layoutPbar);
		this.holderLayout.addView(pbar);
		
		
		// The following is the skip layout
		
		RelativeLayout overlayLayout = new RelativeLayout(this);
		layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		overlayLayout.setLayoutParams(layoutParams);
		
		// The overlay fills the root and is added last, so the Skip button sits above the ad and
		// the loading panel.
		holderLayout.addView(overlayLayout);
		
		
		
				
				
		//Creating Skip Button
		
		
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.setMargins(0, 0, 10, 10);
		
		skip = new Button(this);
		skip.getBackground().setAlpha(200);
		skip.setText("Skip");
		skip.setLayoutParams(layoutParams);
		// Starts invisible; no code in this class makes it visible.
		skip.setVisibility(View.INVISIBLE);
		
		overlayLayout.addView(skip);
		
		skip.setOnClickListener(new SkipClickListener(this));
		
		this.setContentView(holderLayout);

		canPressBackKey = false;
		wasAdRequested = false;
    }   
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if(bannerType==5 || bannerType==3)
    		AMAAdMob.removeViewFromParent(banner);
    	// Targets the loading-panel field, not the root local from onCreate.
    	holderLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * Hide the interstitial Banner when the activity is backpressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean consumed = false;
    	if(keyCode == KeyEvent.KEYCODE_BACK ){
    		if(canPressBackKey){
    			// Sends the banner the same notification code that AdMobBannerView.onDismissScreen
    			// sends, and consumes the key so the activity is not closed by default handling.
    			banner.notifyAMAAdMobListener(6);
    			consumed = true;
    		}
    	}
    	return consumed;
    }

	@Override
    protected void onPause() {
        super.onPause();
        
		// Types 3, 4 and 5 stay attached across a pause; onDestroy detaches types 3 and 5, and
		// type 4 is never detached here.
		if(bannerType != 5 && bannerType != 3 && bannerType != 4 )
			AMAAdMob.removeViewFromParent(banner);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	 //Create the interstitial once a banner type has been set.
        	ChartBoost.getSharedChartBoost(this);
       if(bannerType != 0){
	       if(!wasAdRequested){
	        	// The banner is built into webviewBanner with an AdViewListener tied to this
	        	// activity.
	        	banner = AMAAdMob.addAMAAdView(bannerType, webviewBanner, this, new AdViewListener(this));
	        	if(banner!=null){
	            	banner.addAMAAdMobListener(callListener,false);
	            	if(banner instanceof AdMobInterstitialView)
	            		((AdMobInterstitialView) banner).attachActivity(this);
	            }
	       }
	       // The flag is set even when addAMAAdView returned null, so the next resume does not
	       // retry for these types.
	       if(bannerType == 5 || bannerType == 3 || bannerType == 4)
	      		wasAdRequested =true;
       }
		
    }
}
