package com.VelmeTec._social.twitter;

import android.widget.Toast;

import com.VelmeTec.DeviceInfo;
import com.VelmeTec.GameView;
import com.facebook.android.R;

public final class TwitterAuthTask implements Runnable
{
    // Protected static fields -------------------------------------------------------------
    protected static TwitterAuthDialog authDialog;
    
    // Static functions -------------------------------------------------------------------
    public static void dismissAuthDialog()
    {
        if (authDialog != null)
        {
            authDialog.dismiss();
            authDialog = null;
        }
    }
    
    // Public functions -------------------------------------------------------------------
    @Override
    public final void run()
    {
        String authorizationUrl;

        // Try to get the authorization URL if we have connection.
        authorizationUrl = ((DeviceInfo.isConnected() == true) ? TwitterTokens.getAuthorizationUrl() : null);
        
        // If we got please open the dialog.
        if (authorizationUrl != null)
        {
            // Create a new authorization dialog.
            if (authDialog != null)
            {
                // Only one auth dialog is kept; an existing one is closed before a new one opens.
                authDialog.dismiss();
                authDialog = null;
            }

            authDialog = new TwitterAuthDialog (authorizationUrl);
            authDialog.show();

        }
        
        // If we do not have the url notify the error.
        if (authorizationUrl == null)
        {
            // Dismiss the progress dialog and notify the error.
            TwitterManager.dismissConnectionDialog();
            Toast.makeText (GameView.activity,
                            GameView.activity.getResources().getString (R.string.Tw_FAILED_CONNECTION),
                            Toast.LENGTH_SHORT).show();

            // The error is reported through bit 2.
            GameView.pauseFlags |= 2;
        }

    }
    
    
}
