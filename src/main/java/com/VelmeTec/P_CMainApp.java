/*
 * Activity base that hosts one GameView shared through static GameView fields; attachGame wires it
 * up, and the lifecycle callbacks drive pause, resume, GL release and teardown. A second activity
 * that finds a view already attached finishes itself, and its onDestroy then leaves the shared
 * view alone. Resuming after a pause happens in onResume if the window already has focus,
 * otherwise in onWindowFocusChanged; the paused field stops it running twice. FeatureFlags bits
 * choose the billing services, the EGL config and the keep-screen-on behaviour.
 */
package com.VelmeTec;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.VelmeTec.BroadcastReceiver.P_CScreenReceiver;
import com.VelmeTec.ads.millennial.MillennialBannerHelper;
import com.VelmeTec.analytics.FlurrySession;
import com.VelmeTec.dialogs.ProgressDialogManager;
import com.VelmeTec.purchase.GoogleCheckout.P_CBillingService;
import com.VelmeTec.purchase.billing.BillingStore;
import com.facebook.android.R;
import com.flurry.android.FlurryAgent;

/**
 * Base activity; each lifecycle callback records its stage code in GameView.lifecycleStage and moves
 * the previous code into previousLifecycleStage, so code can see the transition that just happened.
 */
public class P_CMainApp extends Activity
{
	/**
	 * Compared by identity in onOptionsItemSelected.
	 */
	MenuItem optionsMenuItem;
	/**
	 * Updated only while loopStatus is not 2, and reset to false by attachGame.
	 */
	boolean windowHasFocus;
	/**
	 * True between pausing the view and resuming it, so only one of onResume and
	 * onWindowFocusChanged resumes the game.
	 */
	boolean paused;
	/**
	 * Set only for a duplicate activity, so that its onDestroy skips the shared teardown.
	 */
	boolean finishing;
	P_CScreenReceiver screenReceiver;
	
	protected P_CMainApp()
	{
		return;
	}
	
	public final void attachGame(GameView game)
	{
		GameView view;
		IntentFilter filter;
		Window wnd;
		
		if(GameView.instance != null)
		{
			finishing = true;
			finish();
			return;
		}
		
		view = game;
		GameView.instance = view;
		view.onAttach(this);
		
		windowHasFocus = false;
		paused = false;
		finishing = false;
		
		// Stage code 1 marks attach; the same guard in every callback keeps the previous stage from being
		// overwritten when a stage repeats.
		if(GameView.lifecycleStage != 1)
		{
			GameView.previousLifecycleStage = GameView.lifecycleStage;
			GameView.lifecycleStage = 1;
		}
		
		// The FeatureFlags bits read below hold whatever the last loadFeatures left.
		GameView.initGame();
		
		filter = new IntentFilter("android.intent.action.SCREEN_ON");
		filter.addAction("android.intent.action.SCREEN_OFF");
		filter.addAction("android.intent.action.USER_PRESENT");
		screenReceiver = new P_CScreenReceiver();
		registerReceiver(screenReceiver, filter);
		
		if ((FeatureFlags.flags & FeatureFlags.ABH) != 0) {
			BillingStore.start(this,view);
		}
		if ((FeatureFlags.flags & FeatureFlags.GOOGLE_PURCHASE) != 0) {
			P_CBillingService.start(this);
		}
		// All six sizes are present or eglConfig is null, so indexes 0 to 5 are safe to read here.
		if(FeatureFlags.eglConfig != null)
			view.setEGLConfigChooser(FeatureFlags.eglConfig[0], FeatureFlags.eglConfig[1], FeatureFlags.eglConfig[2], FeatureFlags.eglConfig[3], FeatureFlags.eglConfig[4], FeatureFlags.eglConfig[5]);
		else
			view.setEGLConfigChooser(false);
		view.setRenderer(GameView.renderer);
		view.requestFocus();
		view.setFocusableInTouchMode(true);
		wnd = getWindow();
		
		// With SCREEN_TIMEOUT on, the screen may time out; otherwise it is kept on while this
		// window is shown.
		if((FeatureFlags.flags & FeatureFlags.SCREEN_TIMEOUT) != 0)
		{
			wnd.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else
		{
			wnd.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		// The layout must be set before findViewById; the game view goes into openGlLayout, and
		// the banner frame is kept for the ad helper.
		setContentView(R.layout.main);
		GameView.overlayLayout = (RelativeLayout)findViewById(R.id.openGlLayout);
		GameView.overlayLayout.addView(view);
		GameView.overlayFrame = (FrameLayout)findViewById(R.id.bannerAdLayout);
		MillennialBannerHelper.createBanner(GameView.activity, view);
		
		return;
	}
	
	public final boolean addOptionsItem(Menu menu, String optionsMenuText)
	{
		Menu optionsMenu;
		// A null text leaves the menu untouched; otherwise the menu is cleared so it holds only
		// this item.
		if(optionsMenuText == null)
		{
			return false;
		}
		
		optionsMenu = menu;
		optionsMenu.clear();
		optionsMenuItem = optionsMenu.add(optionsMenuText);
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent input)
	{
		super.onActivityResult(requestCode, resultCode, input);
		return;
	}
	
	@Override
	public void onBackPressed()
	{
		if(GameView.instance != null)
		{
			// The back key goes to the game's key handler with a null event, and super is not
			// called, so the default back action never runs.
			GameView.instance.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
		
		return;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// A duplicate activity skips everything below, so the view that belongs to the first
		// activity is not shut down.
		if(!finishing)
		{		
			if(GameView.lifecycleStage != 7)
			{
				GameView.previousLifecycleStage = GameView.lifecycleStage;
				GameView.lifecycleStage = 7;
			}
			
			if ((FeatureFlags.flags & FeatureFlags.ABH) != 0) {
				BillingStore.stop(GameView.instance);
			}
			if ((FeatureFlags.flags & FeatureFlags.GOOGLE_PURCHASE) != 0) {
				P_CBillingService.stop(this);
			}
			// Billing stops before the game shuts down, and the view is released before the static
			// reference is cleared.
			GameView.shutdownGame();
			MillennialBannerHelper.destroy();
			GameView.instance.onRelease();
			// Clearing this lets a later attachGame succeed instead of finishing as a duplicate.
			GameView.instance = null;
			
			if(screenReceiver != null)
			{	
				unregisterReceiver(screenReceiver);
				screenReceiver = null;
			}
		}
		
		return;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if(item == optionsMenuItem)
		{
			// The selection reaches the game only as the 0x80000000 bit in GameView.flags; the
			// event is consumed here.
			GameView.flags = GameView.flags | 0x80000000;
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		if(GameView.lifecycleStage != 5)
		{
			GameView.previousLifecycleStage = GameView.lifecycleStage;
			GameView.lifecycleStage = 5;
		}
		
		// When loopStatus is 2 all pause work is skipped; onWindowFocusChanged applies the same
		// check.
		if(GameView.loopStatus != 2)
		{
			GameView.instance.onPause();
			paused = true;
			
			// spin until the game clears its busy flag
			while((GameView.flags & 0x4000000) != 0);
			
			GameView.pumpTick();
			// GL is released here only if focus is already gone; otherwise onWindowFocusChanged
			// releases it when focus is lost, since the stage is then 5.
			if(!windowHasFocus)
			{
				GameRenderer.releaseGl();
			}
			
			ProgressDialogManager.hide();
		}
		
		return;
	}
	
	@Override
	public void onRestart()
	{
		super.onRestart();
		if(GameView.lifecycleStage != 2)
		{
			GameView.previousLifecycleStage = GameView.lifecycleStage;
			GameView.lifecycleStage = 2;
		}
		
		// Sets the same bit that onResume sets after a pause when the 0x8000 bit is on.
		GameView.flags = GameView.flags | 0x10000000;
		return;
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		
		return;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		GameView.activity = this;
		
		if(GameView.lifecycleStage != 4)
		{
			GameView.previousLifecycleStage = GameView.lifecycleStage;
			GameView.lifecycleStage = 4;
		}
		
		// Acts only on the return from a pause: onPause set the stage to 5, so the move to 4 above
		// leaves 5 in previousLifecycleStage.
		if(GameView.previousLifecycleStage == 5)
		{
			if((GameView.flags & 0x8000) != 0)
			{
				GameView.flags = GameView.flags | 0x10000000;
			}
			// Without focus the resume waits for onWindowFocusChanged, which resumes because
			// paused is still true.
			if(windowHasFocus)
			{
				// With the 0x20000 bit on, GL is released instead and paused stays true.
				if((GameView.flags & 0x20000) != 0)
				{
					GameRenderer.releaseGl();
				}
				else
				{
					GameView.resumeGame();
					GameView.instance.onResume();
					paused = false;
					GameView.instance.requestFocus();
					GameView.instance.setFocusableInTouchMode(true);
				}
			}
		}
		return;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if(GameView.loopStatus == 2)
		{
		}
		return;
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		if(GameView.lifecycleStage != 3)
		{
			GameView.previousLifecycleStage = GameView.lifecycleStage;
			GameView.lifecycleStage = 3;
		}
		FlurrySession.startSession(GameView.activity);
		return;
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		if(GameView.lifecycleStage != 6)
        {
			GameView.previousLifecycleStage = GameView.lifecycleStage;
			GameView.lifecycleStage = 6;
		}
		Activity activity = GameView.activity;
		if ((FeatureFlags.flags & FeatureFlags.FLURRY_ENABLED) != 0) {
			try {
				// Errors while ending the session are swallowed so that onStop always completes.
				FlurryAgent.onEndSession(activity);
			} catch(Exception ex) {
			}
		}
		
		return;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		
		if(GameView.loopStatus != 2)
		{
			windowHasFocus = hasFocus;
			
			if(windowHasFocus)
			{
				// Stages 1 to 4 (attach, restart, start, resume) mean the activity is not paused,
				// stopped or destroyed.
				if(GameView.lifecycleStage <= 4)
				{
					if(paused)
					{
						GameView.resumeGame();
						GameView.instance.onResume();
						paused = false;
					}
					GameView.instance.requestFocus();
					GameView.instance.setFocusableInTouchMode(true);
				}
			}
			else if(GameView.lifecycleStage > 4)
			{
				GameRenderer.releaseGl();
			}
		}
		
		return;
	}
}
