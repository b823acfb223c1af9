/*
 * Shows and hides one non-cancelable spinner dialog from any thread. show posts the dialog's
 * creation to the UI thread. hide either dismisses a dialog that already exists, or clears
 * pendingShow so that the posted creation dismisses its own dialog at once. busy marks the span in
 * which the UI thread is building the dialog, and hide waits that span out.
 */
package com.VelmeTec.dialogs;

import android.app.Activity;
import android.os.Handler;

import com.VelmeTec.GameView;

public final class ProgressDialogManager {
	
	protected static Handler handler;
	protected static volatile SpinnerDialog dialog;
	protected static String message;
	protected static volatile boolean busy;
	private static int flags;
	private static volatile boolean pendingShow;
	
	// Initialize
	public static void initialize() {
		handler = new Handler();
		dialog = null;
		busy = false;
		flags = 0;
		pendingShow = false;
	}
	
	public static void setMessage( String text ) {
		message = null;
		message = text;
	}
	
	public static void reset() {
		handler = null;
		message = null;
		pendingShow = false;
		if( null != dialog ) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	public static void enableFlags() {
		// Sets bits 1, 2 and 4. Bit 2 decides the spinner mode in show: flags 0 gives a
		// determinate spinner, flags 7 an indeterminate one.
		flags |= 7;
	}
	
	public static void clearCancelableFlag() {
		flags &= ~4;
	}
	
	public static void show() {
		
		if( null == dialog ) {
			final Activity activity = GameView.getActivity();
			pendingShow = true;
			
			activity.runOnUiThread( new Runnable() {
				@Override
				public final void run() {
					// A second show issued before the first runnable has run posts another
					// runnable, and this check stops that runnable from creating a second dialog.
					if( null != dialog )
						return;
					boolean indeterminate = true;
					busy = true;
					if( 0 == ( flags & 2 ) )
						indeterminate = false;
					if( 0 == ( flags & 1 ) && null != message ) {
						String text = message;
					}
					
					dialog = SpinnerDialog.create( activity, indeterminate );
					
					// hide() was called before the dialog could be created
					if( !pendingShow ) {
						dialog.dismiss();
						dialog = null;
					}
					busy = false;
				}
			} );
		}
	}
	
	public static void hide() {
		
		if( null == dialog ) {
			if( pendingShow )
				pendingShow = false;
		}
		else {
			while( busy ) {
				Thread.yield();
			}
			dialog.dismiss();
			dialog = null;
			pendingShow = false;
		}
	}
	
}
