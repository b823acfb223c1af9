/*
 * A progress dialog with no title, the connection message, and no cancel, built on
 * GameView.activity. onStart only records that the dialog has started.
 */
package com.VelmeTec._social.twitter;

import android.app.ProgressDialog;
import android.view.Window;

import com.VelmeTec.GameView;
import com.facebook.android.R;

// ----------------------------------------------------------------------

/**
 * Definition of progress dialog for Twitter.
 */

public final class TwitterProgressDialog extends ProgressDialog
{
    
    // Protected fields -----------------------------------------------------------------
    protected boolean started;
    
    // Public functions ------------------------------------------------------------
    public TwitterProgressDialog()
    {
        super (GameView.activity);
        started = false;
        
        // Requested in the constructor, before the dialog is ever shown.
        requestWindowFeature (Window.FEATURE_NO_TITLE);
        setMessage (GameView.activity.getResources().getString (R.string.Tw_CONNECTION));
        // The back key cannot close it, so it stays open until
        // TwitterManager.dismissConnectionDialog closes it.
        setCancelable (false);
    }
    
    @Override
    public final void onStart()
    {
        // Records in started that the dialog has started.
        started = true;
    }

}
