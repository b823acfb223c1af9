package com.VelmeTec.ads.vungle;

import android.content.SharedPreferences;

import com.VelmeTec.GameView;
import com.vungle.sdk.VunglePub;

/**
 * Persists the reward across the ad: storeLocation saves the location, onVungleView marks a full
 * view, and takeStoredLocation hands the location out once.
 */
public final class VungleListener implements VunglePub.EventListener
{
    // constructor
    protected VungleListener()
    {
    }

    /**
     * returns location associated with last incentivized video view and removes it
     *
     * @return location associated with last video view or null if none exists
     */
    public static String takeStoredLocation()
    {
        // location being returned
        String location = null;
        // saved values
        SharedPreferences prefs = null;
        // retrieve saved preferences
        prefs = GameView.getAppContext().getSharedPreferences("vgl_prefs", 0);
        // get saved video viewed flag
        boolean video = prefs.getBoolean("VungleVideo", false);
        // if video was viewed...
        if (video)
        {
            // get last location where a video was shown
            location = prefs.getString("VungleLocation", null);
            // retrieve current editor (if any)
            SharedPreferences.Editor editor = prefs.edit();
            // Both keys are reset, so a second call returns null until another full view happens.
            if (editor != null)
            {
                // clear video viewed flag
                editor.putBoolean("VungleVideo", false);
                // set location as null
                editor.putString("VungleLocation", null);
                // push values to disk
                editor.commit();
            }
        }
        return location;
    }

    /**
     * saves last place in the game where a video was viewed
     * 
     * @param location - place in the game where the video was watched
     */
    protected static void storeLocation(String location)
    {
        // saved values
        SharedPreferences.Editor editor = null;
        // retrieve saved preferences
        editor = GameView.getAppContext().getSharedPreferences("vgl_prefs", 0).edit();
        // Stores the location only; the viewed flag is set separately, and only when playback
        // reaches the end.
        if (editor != null)
        {
            // store location
            editor.putString("VungleLocation", location);
            // push values to disk
            editor.commit();
        }
    }

    @Override
    public final void onVungleAdEnd()
    {
    }

    @Override
    public final void onVungleAdStart()
    {
    }

    /**
     * A partial view leaves the flag false, so no reward location will be returned for it.
     */
    @Override
    public final void onVungleView(double seconds, double length)
    {
        // mark video as viewed if it was watched to the end
        if (seconds >= length)
        {
            // saved values
            SharedPreferences.Editor editor = null;
            // retrieve saved preferences
            editor = GameView.getAppContext().getSharedPreferences("vgl_prefs", 0).edit();
            if (editor != null)
            {
                // set video viewed flag
                editor.putBoolean("VungleVideo", true);
                // push values to disk
                editor.commit();
            }
        }
    }
}
