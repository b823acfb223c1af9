package com.VelmeTec.ads.vungle;

import com.VelmeTec.FeatureFlags;
import com.VelmeTec.GameView;
import com.vungle.sdk.VunglePub;

/**
 * Every call requires bit 0x40000000 of FeatureFlags.flags. The reward location is stored in
 * preferences, so it survives a restart of the app.
 */
public final class VungleHelper
{
    // instance of listener for Vungle events
    private static VungleListener listener;
    // application id
    private static String         appId;

    /**
     * returns location associated with last incentivized video view and removes it
     *
     * @return location associated with last video view or null if none exists
     */
    public static String takeRewardLocation()
    {
        // Returns null when the feature is off, without reading the preferences.
        return (FeatureFlags.flags & FeatureFlags.VUNGLE) == 0 ? null : VungleListener.takeStoredLocation();
    }

    /**
     * attempts to display the Vungle video using a Vungle UI with on video end reward to the developer
     *
     * @param location - place in the game where the video was watched
     * 
     * @return whether there is a video available
     */
    public static boolean showIncentivized(String location)
    {
        // if there's no video available cancel process
        if((FeatureFlags.flags & FeatureFlags.VUNGLE) != 0 && VunglePub.isVideoAvailable() && location != null)
        {
            // store location in which video was shown to be retrieved later
            VungleListener.storeLocation(location);
            // set an optional orientation for ads to support both portrait and landscape ads
            VunglePub.setAutoRotation(true);
            // show incentivized video
            VunglePub.displayIncentivizedAdvert(false);
            // report that a video is available
            return true;
        }
        // Returns false if the feature is off, no video is ready, or location is null; in those
        // cases no location is stored.
        return false;
    }

    /**
     * starts VungleListener instance by initializing Vungle and setting the EventListener
     */
    public static void start()
    {
        // setAppId must be called first, because appId is passed to init as it currently stands.
        if((FeatureFlags.flags & FeatureFlags.VUNGLE) != 0)
        {
        	// save current app Id
        	String id = appId;
            // initialize Vungle
            VunglePub.init(GameView.getAppContext(), appId);
            // get instance of VungleListener
            listener = new VungleListener();
            // set an event listener to handle Vungle events.
            VunglePub.setEventListener(listener);
        }
    }

    /**
     * Sets Vungle account credentials using app Id provided by the provider
     *
     * @param id - A code given by Vungle to each distinct app
     */
    public static void setAppId(String id)
    {
        // save given app Id
        appId = id;
    }

    /**
     * stops VungleListener instance by clearing EventListener
     */
    public static void stop()
    {
        // Only the field is cleared; the listener registered with VunglePub remains set there.
        if((FeatureFlags.flags & FeatureFlags.VUNGLE) != 0)
        {
            // stop any attached instance of VungleListener
            listener = null;
        }
    }
}
