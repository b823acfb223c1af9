/*
 * Holds the Twitter OAuth material in static fields, backed by a private SharedPreferences file.
 * init opens the preferences and must come before loadStoredAuth, which sets the consumer key and
 * secret and rebuilds the access token from two stored strings. applyAuth then pushes them into
 * TwitterManager.twitter, so that instance must exist first. getAuthorizationUrl and
 * verifyAccessToken run the request-token and verifier steps. loadUserProfile downloads the
 * profile picture into TwitterManager.userPicture. clearStoredAuth and release drop the stored and
 * in-memory tokens.
 */
package com.VelmeTec._social.twitter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.VelmeTec.GameView;
import com.facebook.android.R;

import java.net.URL;

import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public final class TwitterTokens
{
    // Private fields -------------------------------------------------------------------
    private static String consumerKey;
    private static String consumerSecret;
    /**
     * Null after release, which makes clearStoredAuth do nothing until init runs again.
     */
    private static SharedPreferences prefs;
    /**
     * hasAccessToken reports whether this is set, and that decides between the authorization
     * dialog and the profile load.
     */
    private static AccessToken accessToken;
    /**
     * Kept between getAuthorizationUrl calls until clearStoredAuth drops it.
     */
    private static RequestToken requestToken;
    
    // Static functions -------------------------------------------------------------------
    public static void init()
    {
        // MODE_PRIVATE keeps the file to this app.
        prefs = GameView.activity.getSharedPreferences ("tw_prefs", Context.MODE_PRIVATE);
        accessToken = null;
    }
    
    // Static functions -------------------------------------------------------------------
    public static void loadUserProfile (URL url, boolean alwaysNotify)
    {
        ProgressDialog loadUserDataDialog;
        
        // Every caller in these files is on the UI thread, which a ProgressDialog needs.
        loadUserDataDialog = new ProgressDialog (GameView.activity);
        loadUserDataDialog.setMessage (GameView.activity.getResources().getString (R.string.Tw_LOAD_USER_DATA));
        loadUserDataDialog.show();
        
        ImageDownloadTask imgTask = new ImageDownloadTask (url);
        
        // The download runs on GameView's event thread while this thread spins on done.
        GameView.instance.queueEvent (imgTask);
        
        while (imgTask.done == false)
            ;

        // Save the image.
        // Keep the main thread waiting while the other thread is running.
        while (TwitterManager.busy == true)
            Thread.yield();
                    
        // Lock
        TwitterManager.busy = true;
        
        // Assigned even when the download failed, leaving null so a later connect tries the
        // profile again.
        TwitterManager.userPicture = imgTask.picture;

        // Unlock
        TwitterManager.busy = false;
        
        // Dismiss the loading user data dialog.
        loadUserDataDialog.dismiss();
        
        // The web-view path passes false, so its bit 1 comes from TwitterAuthDialog.onStop
        // instead.
        if (alwaysNotify == true)
        {
            GameView.pauseFlags |= 1;
        }
    }

    // Static functions -------------------------------------------------------------------
    public static void release()
    {
        // Clear our the saved auth info
        clearStoredAuth();

        // Cleared after clearStoredAuth has used it, so a call to init must come before the next
        // loadStoredAuth.
        prefs = null;
        accessToken = null;
    }
    
    // Static functions -------------------------------------------------------------------
    public static void loadStoredAuth()
    {
        String token;
        String secret;

        // Both are reassigned on every load, before applyAuth reads them.
        consumerKey = "UNKNOWN";
        consumerSecret = "UNKNOWN";

        // Try to load the access token from the preferences.
        token = prefs.getString ("auth_key", null);
        secret = prefs.getString("auth_secret_key", null);
        // A token is built only when both strings are stored. With the key saved and the secret
        // missing, accessToken becomes null and connect opens the authorization dialog.
        accessToken = (token == null || secret == null) ? null : new AccessToken(token, secret);

    }

    // Static functions -------------------------------------------------------------------
    public static void applyAuth()
    {
        // TwitterManager.twitter must be non-null here, so callers create it first.
        TwitterManager.twitter.setOAuthConsumer (consumerKey, consumerSecret);
        TwitterManager.twitter.setOAuthAccessToken (accessToken);
    }
    
    // Static functions -------------------------------------------------------------------
    public static boolean hasAccessToken()
    {
        return accessToken != null;
    }
    
    // Static functions -------------------------------------------------------------------
    public static void clearStoredAuth()
    {
        if (prefs != null)
        {
            SharedPreferences.Editor spe = prefs.edit();
            spe.remove("TW_AUTH_KEY");
            spe.remove("auth_secret_key");
            // clear empties the whole file at commit, so every stored entry goes, not only the two
            // removed by name.
            spe.clear();
            spe.commit();
            // Only reached when prefs is set, and it makes the next authorization request fetch a
            // fresh request token.
            accessToken = null; requestToken = null;
        }
    }
    
    // Static functions -------------------------------------------------------------------
    public static String getAuthorizationUrl()
    {
        String authUrl;
        
        // Stays null if the request throws, and TwitterAuthTask treats null as a failed
        // connection.
        authUrl = null;
        try
        {
            // Request an authorization URL.
            if (requestToken == null)
                requestToken = TwitterManager.twitter.getOAuthRequestToken();
            authUrl = requestToken.getAuthorizationURL();
        }
        catch (Exception ex) { }
        
        return authUrl;
    }
    
    // Static functions -------------------------------------------------------------------
    public static boolean verifyAccessToken(String verifier)
    {
        boolean verified;
        AccessToken tmpToken;
        String tmpScreenName;
       
        // Starts true and turns false only if an exception is thrown.
        verified = true;
        try
        {
            // Attempt to get an access token (for the verifier Twitter sent back) & user name
            tmpToken = TwitterManager.twitter.getOAuthAccessToken(verifier);
            tmpScreenName = TwitterManager.twitter.getScreenName();
            
            // Save the access token.
            accessToken = tmpToken;
            
            // Keep the main thread waiting while the other thread is running.
            while (TwitterManager.busy == true)
                Thread.yield();
            
            // Lock
            TwitterManager.busy = true;
            
            // accessToken and the screen name are stored only after both network calls have
            // succeeded.
            TwitterManager.userScreenName = tmpScreenName;

            // Unlock
            TwitterManager.busy = false;
        }
        catch (Exception ex)
        {
            // On failure accessToken keeps its previous value.
            verified = false;
        }

        return verified;
    }
        
}
