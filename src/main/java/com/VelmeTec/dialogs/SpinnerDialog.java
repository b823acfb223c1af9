/*
 * Builds a spinner dialog on the loading_bar layout with a transparent window, and adds a
 * ProgressBar whose indeterminate mode the caller picks.
 */
package com.VelmeTec.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.facebook.android.R;

public final class SpinnerDialog extends Dialog {

	private SpinnerDialog( Context context ) {
		super( context, R.style.spinnerProgressBar );
		// Load the layout resource for the dialog
		setContentView( R.layout.loading_bar );
	}
	
	/**
	 * Returns a dialog that is already shown and non-cancelable, so the back key does not close it
	 * and the caller must dismiss it. ProgressDialogManager calls it from runOnUiThread.
	 */
	public static SpinnerDialog create( Context context, boolean mode ) {
		SpinnerDialog spinnerDlg = new SpinnerDialog( context );
		spinnerDlg.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
		spinnerDlg.setTitle( null );
		spinnerDlg.setCancelable( false );
		ProgressBar spinner = new ProgressBar( context );
		spinner.setIndeterminate( mode );
		// Spinner layout arrangement
		spinnerDlg.addContentView( 
				spinner,
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT ) );
		spinnerDlg.show();
		return spinnerDlg;
	}
	
}
