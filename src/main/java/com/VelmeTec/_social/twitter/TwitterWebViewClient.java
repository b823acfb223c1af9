package com.VelmeTec._social.twitter;

import android.app.ProgressDialog;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.VelmeTec.GameView;
import com.facebook.android.R;

// ----------------------------------------------------------------------

/**
 * Definition of client used in the webview.
 */

public final class TwitterWebViewClient extends WebViewClient
{
    // Protected fields ------------------------------------------------------------
    protected boolean stopped;
    
    // Private fields ------------------------------------------------------------
    private Uri currentUri;
    /**
     * Set when the user closes the loading dialog with Back; later loads then close the auth
     * dialog instead.
     */
    private boolean userCancelled;
    private ProgressDialog loadingDialog;

    // Public functions ------------------------------------------------------------
    public TwitterWebViewClient()
    {
        currentUri = null;
        stopped = false;
        
        userCancelled = false;
        loadingDialog = new ProgressDialog (GameView.activity)
        {
            @Override
            public final void onBackPressed()
            {
                userCancelled = true;
                dismiss();
            }
        };
        loadingDialog.setMessage (GameView.activity.getResources().getString (R.string.Tw_LOADING));
        
    }
    
    public final void release()
    {
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        
        // Clearing currentUri makes onPageFinished return early after release.
        currentUri = null;
    }
    
    // Callbacks ------------------------------------------------------------
    
    @Override
    public final void onLoadResource (WebView view, String url)
    {
        super.onLoadResource (view, url);

        // If this is an old call, we ignore it.
        if (stopped == true)
            return;

        // Un-set our URI, we don't want onPageFinished to take an
        // action unless a new page close call has fired.
        currentUri = null;
        
        // If the user has cancelled the loading dialog, close the
        // authorization dialog.
        if (userCancelled == true)
            TwitterAuthTask.authDialog.dismiss();
        else // Show a loading dialog if the user has not cancelled it.
        {
            loadingDialog.setCancelable (true);
            loadingDialog.show();

            // Save the URI.
            try {currentUri = Uri.parse (url); } catch (Exception ex) { }
        }

    }
    
    @Override
    public final void onPageFinished (WebView view, String url)
    {
        
        // If this is an old call, we ignore it.
        if (stopped == true || currentUri == null)
            return;

        // Use the URL of the finished page, not the last loaded resource.
        try {currentUri = Uri.parse (url); } catch (Exception ex) { }

        // Back can no longer cancel the dialog while tokens are being handled.
        loadingDialog.setCancelable (false);
        
        // If we have been redirected to our callback host, try to read the tokens.
        if ("www.gamestudio.example".equals (currentUri.getHost()))
        {
            if (currentUri.getQueryParameter ("oauth_token") != null)
            {
                // Try to get an access token; if that works, load the
                // user's profile picture.
                if (TwitterTokens.verifyAccessToken(currentUri.getQueryParameter ("oauth_verifier")) == true)
                {
                    try
                    {
                        // false: success is signalled by the auth dialog's onStop, which sets bit
                        // 1.
                        TwitterTokens.loadUserProfile (new java.net.URL(TwitterManager.twitter.showUser(TwitterManager.twitter.getId()).getProfileImageURL()), false);
                        
                        // We are done, go on with events.
                        loadingDialog.dismiss();
                        TwitterAuthTask.authDialog.dismiss();
                    }
                    catch (Exception exception)
                    {
                        // On failure just close the dialogs.
                        loadingDialog.dismiss();
                        TwitterAuthTask.authDialog.dismiss();
                        
                    }
                }
                else
                {
                    // The access token could not be obtained: clear the stored
                    // auth and notify the user.
                    TwitterTokens.clearStoredAuth();
                    loadingDialog.dismiss();
                    Toast.makeText (GameView.activity,
                                    GameView.activity.getResources().getString (R.string.Tw_ERROR_SAVE_AUTHORIZATION),
                                    Toast.LENGTH_SHORT).show();

                    TwitterAuthTask.authDialog.dismiss();
                }
            }
            else
            {
                // No token in the callback URL: just hide the loading dialog.
                loadingDialog.dismiss();
        
            }
        }
        else
        {
            // Hide the loading dialog and close the authorization dialog
            // when Twitter redirects to the intent session page.
            loadingDialog.dismiss();
            // Only this exact URL closes the dialog; other pages just hide the loading dialog.
            if (currentUri.toString().equals ("https://twitter.com/intent/session"))
                TwitterAuthTask.authDialog.dismiss();
            
        }
        
    }
    
    @Override
    public final void onReceivedError (WebView view, int errorCode, String description, String failingUrl)
    {
        Toast.makeText (GameView.activity,
                        description,
                        Toast.LENGTH_SHORT).show();

        // Every load error is reported through bit 2, and the auth dialog is left open.
        GameView.pauseFlags |= 2;
    }


}
