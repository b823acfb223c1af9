/*
 * Counts app launches in the private "apprater" preferences and offers a three-button rate prompt
 * on every third launch, unless the user has already answered it. countLaunch must run first,
 * because it sets the in-memory launchCount that showRateDialog checks. Every method does nothing
 * unless the RATER bit is set in FeatureFlags.flags. The prompt is built on the UI thread. Its Yes
 * and No buttons set dontshowagain, so later launches leave launchCount at 0.
 */
package com.VelmeTec.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelmeTec.DeviceInfo;
import com.VelmeTec.FeatureFlags;
import com.VelmeTec.GameView;
import com.facebook.android.R;

public final class RateDialog {

	static Dialog dialog;
	static long launchCount;
	static boolean promptShowing;


	/**
	 * Closes an open prompt without touching the stored preferences, so the prompt can appear
	 * again on a later third launch.
	 */
	public static void cancelRateDialog() {
		if( ( FeatureFlags.flags & FeatureFlags.RATER ) != 0 ) {
			if( null != dialog ) {
				dialog.dismiss();
				promptShowing = false;
				dialog = null;
			}
		}
	}
	
	
	public static void dismissRateDialog() {
		if( ( FeatureFlags.flags & FeatureFlags.RATER ) != 0 ) {
			if( ( FeatureFlags.flags & FeatureFlags.RATER ) != 0 ) {
				if( null != dialog ) {
					dialog.dismiss();
					promptShowing = false;
					dialog = null;
				}
			}
		}
	}
	
	
	public static void countLaunch( final Context context ) {
		if( ( FeatureFlags.flags & FeatureFlags.RATER ) != 0 ) {
			SharedPreferences settings = context.getSharedPreferences( "apprater", 0 );
			// Once the user has answered Yes or No, the counter stays at 0, so showRateDialog
			// never passes its check.
			if( settings.getBoolean( "dontshowagain", false ) )
				launchCount = 0L;
			else {
				SharedPreferences.Editor editor = settings.edit();
				// The stored count wraps to 0 once it reaches 3, while the in-memory value keeps 3
				// for showRateDialog. For example, a stored 2 gives launchCount 3 and saves 0, and
				// the next launch counts 1 again.
				launchCount = settings.getLong( "launchCount", 0L ) + 1L;
				editor.putLong( "launchCount", launchCount );
				if( launchCount >= 3L )
					editor.putLong( "launchCount", 0L );
				editor.commit();
				dialog = null;
				promptShowing = false;
			}
		}
	}
	
	
	public static void showRateDialog( final Context context ) {
		if( ( FeatureFlags.flags & FeatureFlags.RATER ) != 0 ) {
			//Show the Rate Dialog
			if( !promptShowing && launchCount >= 3L ) {
				// launchCount is cleared before posting, so a repeated call in the same session
				// does not post a second prompt.
				launchCount = 0L;
				GameView.activity.runOnUiThread( new Runnable() {
					@Override
					public final void run() {
						// The leading space separates the app name from the title text it is
						// appended to.
						final String appName = " " + DeviceInfo.getManifestMetaData( "AppName" );
				
						// Create dialog prompt
						dialog = new Dialog( context );
				
						// Set dialog title
						String text = DeviceInfo.getStringResource( R.string.rate_DialogTitle );
						dialog.setTitle( text + appName  );
				
						LinearLayout ll = new LinearLayout( context );
						ll.setOrientation( LinearLayout.VERTICAL );
						ll.setGravity( Gravity.CENTER );
				
						// Set dialog description text
						TextView tv = new TextView( context );
						text = DeviceInfo.getStringResource( R.string.rate_DialogText );
						tv.setText( text );
						tv.setPadding( 4, 0, 4, 10 );
						ll.addView( tv );
				
						Button btn = new Button( context );
						// Set dialog button 1 text and on-click event
						text = DeviceInfo.getStringResource( R.string.rate_TextYes );
						btn.setText( text );
						btn.setOnClickListener( new View.OnClickListener() {
							@Override
							public final void onClick( View v ) {
								// Opens this package's store page through the market scheme. If no
								// app handles it, the exception is swallowed and the prompt is
								// still marked as answered.
								try {
									context.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + context.getPackageName() ) ) );
								} catch( ActivityNotFoundException e ) {
								}
								SharedPreferences settings = context.getSharedPreferences( "apprater", 0 );
								SharedPreferences.Editor editor = settings.edit();
								editor.putBoolean( "dontshowagain", true );
								editor.commit();
								dialog.dismiss();
								promptShowing = false;
								dialog.dismiss();
							}
						} );
						ll.addView( btn );
				
						btn = new Button( context );
						// Set dialog button 2 text and on-click event
						text = DeviceInfo.getStringResource( R.string.rate_TextNo );
						btn.setText( text );
						btn.setOnClickListener( new View.OnClickListener() {
							@Override
							public final void onClick( View v ) {
								SharedPreferences settings = context.getSharedPreferences( "apprater", 0 );
								SharedPreferences.Editor editor = settings.edit();
								editor.putBoolean( "dontshowagain", true );
								editor.commit();
								dialog.dismiss();
								promptShowing = false;
								dialog.dismiss();
							}
						} );
						ll.addView( btn );
				
						btn = new Button( context );
						// Set dialog button 3 text and on-click event
						text = DeviceInfo.getStringResource( R.string.rate_TextLater );
						btn.setText( text );
						btn.setOnClickListener( new View.OnClickListener() {
							@Override
							public final void onClick( View v ) {
								// Later only closes the dialog, so the prompt returns once the
								// stored count reaches 3 again.
								dialog.dismiss();
								promptShowing = false;
							}
						} );
						ll.addView( btn );
						// Reset layout for dialog
						dialog.setContentView( ll );
				
						// Display dialog
						dialog.show();
					}
				} );	// end runOnUiThread
			}
		}
	}
	
	
}
