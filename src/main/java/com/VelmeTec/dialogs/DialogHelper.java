/*
 * init counts this launch before calling showRateDialog, so the current launch already counts
 * toward the threshold; release works in reverse order, dismissing the prompt before resetting the
 * progress dialog manager.
 */
package com.VelmeTec.dialogs;

import android.app.Activity;

/**
 * Brings the game's dialogs up with the game and takes them down with it: the progress spinner
 * and the rate-the-app prompt, which counts this launch and asks once the count is reached.
 */
public final class DialogHelper {
	
	public static void init( Activity activity ) {
		ProgressDialogManager.initialize();
		RateDialog.countLaunch( activity );
		RateDialog.showRateDialog( activity );
	}
	
	public static void release() {
		RateDialog.dismissRateDialog();
		ProgressDialogManager.reset();
	}
	
}
