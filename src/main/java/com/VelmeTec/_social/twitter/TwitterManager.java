/*
 * Static state machine for the Twitter session. connect, disconnect and publish only record a
 * request in state as 1, 2 or 3, with publish also saving the text. handleState, polled by the
 * caller, carries out the request and puts state back to 0. Results return through
 * GameView.pauseFlags: each handled request first clears bits 1 and 2, later sets bit 1 on
 * completion or bit 2 on failure, and a successful publish sets 9, bits 1 and 8. Dialogs and
 * toasts are posted to the UI thread, while network calls run on the polling thread or a new
 * background thread.
 */
package com.VelmeTec._social.twitter;

import android.app.ProgressDialog;
import android.view.Window;
import android.widget.Toast;

import com.VelmeTec.ColorUtil;
import com.VelmeTec.GameView;
import com.facebook.android.R;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.User;

public final class TwitterManager
{
    // Protected fields ------------------------------------------------------------------
    protected static String userScreenName;
    /**
     * Its presence lets a later connect skip reloading the profile. logout disposes it, and
     * disconnect leaves it in place.
     */
    protected static ColorUtil userPicture;
    
    // Shared fields ---------------------------------------------------------------------
    protected static Twitter twitter;
    /**
     * Created on the UI thread and closed through dismissConnectionDialog, which
     * TwitterAuthDialog.onStart also calls.
     */
    static TwitterProgressDialog connectionDialog;
    protected static ProgressDialog publishDialog;
    /**
     * Read later by the success toast on the UI thread, which clears it. A failed publish leaves
     * it set.
     */
    static String pendingStatus;
    
    // Private fields --------------------------------------------------------------------
    private static int state = 0;
    
    // Static fields --------------------------------------------------------------------
    protected static boolean busy;
    
    // Static functions ------------------------------------------------------------------
    public static void reset()
    {
        // TwitterTokens.init reopens the preferences and drops the in-memory access token. It has
        // to run before any connect, because loadStoredAuth reads those preferences. The twitter
        // instance and userPicture are left as they are.
        state = 0;
        pendingStatus = null;
        userScreenName = null;
        TwitterTokens.init();
    }
    
    // Static functions ------------------------------------------------------------------
    public static void logout()
    {
        // release nulls the preferences, so reset must be called again before the next connect
        // reaches loadStoredAuth.
        TwitterTokens.release();
        
        twitter = null;
        pendingStatus = null;
        userScreenName = null;
        
        if (userPicture != null)
        {
            ColorUtil.dispose (userPicture);
            userPicture = null;
        }
        
        publishDialog = null;
    }

    // Static functions ------------------------------------------------------------------
    public static void connect()
    {
        // Only records the request; nothing happens until handleState runs.
        state = 1;
    }

    // Static functions ------------------------------------------------------------------
    public static void disconnect()
    {
        state = 2;
    }

    // Static functions ------------------------------------------------------------------
    public static void publish(String status)
    {
        pendingStatus = status;
        // The text is saved before state changes, so handleState never sees state 3 without it.
        state = 3;
    }

    // Static functions ------------------------------------------------------------------
    public static void handleState()
    {
        // Each case resets state first, so a request made while one is being handled is kept for
        // the next call.
        switch (state)
        {
            // Connect.
            case 1:
            {
                state = 0;
                // ~3 clears bits 1 and 2, so the result of an earlier request does not linger.
                GameView.pauseFlags &= ~3;

                // Create our Twitter instance and apply the OAuth data.
                if (twitter == null)
                {
                    // Order matters: stored auth sets the consumer key and token, the instance
                    // must exist before applyAuth, because applyAuth writes into
                    // TwitterManager.twitter.
                    TwitterTokens.loadStoredAuth();
                    twitter = new TwitterFactory().getInstance();
                    TwitterTokens.applyAuth();
                }
                
                // If there is no access token, create the authorization dialog, otherwise go on with connection.
                if (TwitterTokens.hasAccessToken() == false)
                {
                    // Show connection dialog while attempting to get the authorization url.
                    GameView.activity.runOnUiThread (new Runnable() {
                        // Both runnables go to the UI thread in order, so the progress dialog
                        // exists before TwitterAuthTask runs, and TwitterAuthDialog.onStart closes
                        // it later.
                        @Override
                        public final void run()
                        {connectionDialog = new TwitterProgressDialog(); connectionDialog.show();} });

                    // Try to get the authorization URL.
                    GameView.activity.runOnUiThread (new TwitterAuthTask());

                }
                else
                {
                    // Do not load user data again if we already have done it.
                    if (userPicture != null)
                        GameView.pauseFlags |= 1;
                    else
                    {
                        // With a token but no cached picture, a progress dialog is shown while the
                        // profile is fetched on a background thread.
                        GameView.activity.runOnUiThread (new Runnable() {
                            @Override
                            public final void run()
                            {connectionDialog = new TwitterProgressDialog(); connectionDialog.show();} });
                        
                        // showUser is a network call, so it runs on its own thread instead of the
                        // UI thread or the polling thread.
                        new Thread (new Runnable() {
                            @Override
                            public final void run()
                            {
                                // Stays null if showUser throws, which the UI runnable below turns
                                // into a failure.
                                User user = null;
                                
                                try
                                {
                                    // Obtain the user data off the UI thread.
                                    user = twitter.showUser(twitter.getId());
                                }
                                catch (Exception exception)
                                {
                                }
                                // A final copy is needed because the anonymous runnable can only
                                // capture final or effectively final locals.
                                final User profile = user;
                                
                                // The profile load opens a dialog, so it runs on the UI thread.
                                GameView.activity.runOnUiThread (new Runnable() {
                                    @Override
                                    public final void run()
                                    {
                                        try
                                        {
                                            // Closed before loadUserProfile, which shows its own
                                            // progress dialog and, with true passed, sets bit 1
                                            // when done.
                                            dismissConnectionDialog();
                                        
                                            // Load the profile picture.
                                            TwitterTokens.loadUserProfile(new java.net.URL(profile.getProfileImageURL()), true);
                                        }
                                        catch (Exception exception)
                                        {
                                            // Any failure while loading the profile, a missing user
                                            // included, is reported through bit 2.
                                            GameView.pauseFlags |= 2;
                                        }
                                    } });
                            } }).start();

                    }
                    
                }
                // Bit 1 for this path is set later, either by loadUserProfile or when
                // TwitterAuthDialog stops.
                break;
            }
    
            // Disconnect.
            case 2:
            {
                // Trace: after a disconnect, the next connect finds twitter null, loadStoredAuth
                // finds no stored token, and the authorization dialog is shown again.
                state = 0;
                GameView.pauseFlags &= ~3;

                // Clear our the saved auth info and remove the shared Twitter instance.
                TwitterTokens.clearStoredAuth();
                twitter = null;

                // Disconnect reports completion at once. userPicture and userScreenName stay
                // cached.
                GameView.pauseFlags |= 1;
                break;
            }

            // Publish.
            case 3:
            {
                state = 0;
                GameView.pauseFlags &= ~3;

                // Unlike connect, loadStoredAuth is not called here, so applyAuth uses whatever
                // key and token TwitterTokens currently holds.
                if (twitter == null)
                {
                    twitter = new TwitterFactory().getInstance();
                    TwitterTokens.applyAuth();
                }
                
                // Posted to the UI thread. dismissPublishDialog posts later, so the dismiss runs
                // after the dialog has been created.
                GameView.activity.runOnUiThread (new Runnable() {
                    @Override
                    public final void run()
                    {
                        publishDialog = new ProgressDialog (GameView.activity);
                        publishDialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
                        publishDialog.setMessage (GameView.activity.getResources().getString (R.string.Tw_PUBLISHING));
                        publishDialog.show();
                }});
                
                // Update our status (blocking call).
                try
                {
                    // Without a token no request is sent, and only bit 2 reports the failure.
                    if (TwitterTokens.hasAccessToken() == false)
                    {
                        // Clear the progress dialog.
                        dismissPublishDialog();
                        
                        // Go back caching the error.
                        GameView.pauseFlags |= 2;
                    }
                    else
                    {
                        // Blocks the thread that called handleState until Twitter answers.
                        twitter.updateStatus (pendingStatus);
                        
                        // Clear the progress dialog.
                        dismissPublishDialog();
    
                        // Notify the success in the UI thread.
                        GameView.activity.runOnUiThread (new Runnable() {
                            @Override
                            public final void run()
                            {
                                // The toast shows the success text, a colon and the published
                                // status, then clears pendingStatus.
                                Toast.makeText (GameView.activity,
                                                GameView.activity.getResources().getString (R.string.Tw_PUBLISH_DONE)
                                                + ":" + pendingStatus,
                                                Toast.LENGTH_SHORT).show();
                                pendingStatus = null;

                                // 9 sets bit 8 together with bit 1, marking a completed publish.
                                GameView.pauseFlags |= 9;
                        
                            }});
                    }
                }
                catch (Exception ex)
                {
                    // Clear the progress dialog.
                    dismissPublishDialog();

                    // Notify the error in the UI thread.
                    GameView.activity.runOnUiThread (new Runnable() {
                        // The failure toast and bit 2 are both handled on the UI thread.
                        @Override
                        public final void run()
                        {
                            Toast.makeText (GameView.activity,
                                            GameView.activity.getResources().getString (R.string.Tw_FAILED_PUBLICATION),
                                            Toast.LENGTH_SHORT).show();
                        
                            // Go back caching the error.
                            GameView.pauseFlags |= 2;
                            
                        }});
                    
                }
                
                break;
            }
    
            // State 0 means no request is pending, so nothing is done.
            default:
                break;

        }

    }
    
    // Static functions ------------------------------------------------------------------
    public static void dismissConnectionDialog()
    {
        // Every caller in these files runs this on the UI thread. The null check makes repeated
        // calls harmless.
        if (connectionDialog != null)
        {
            connectionDialog.dismiss();
            connectionDialog = null;
        }
    }

    // Static functions ------------------------------------------------------------------
    private static void dismissPublishDialog()
    {
        // Posted after the task that creates the dialog, so it runs once the dialog exists.
        GameView.activity.runOnUiThread (new Runnable() {
            // The null check keeps a second dismiss from touching a dialog already closed.
            @Override
            public final void run()
            {
                if (publishDialog != null)
                {
                    publishDialog.dismiss();
                    publishDialog = null;
                }
            }});
    }

}
