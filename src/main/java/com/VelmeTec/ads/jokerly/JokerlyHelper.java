package com.VelmeTec.ads.jokerly;

import android.app.Activity;
import android.content.SharedPreferences;

import com.VelmeTec.P_CApplication;
import com.VelmeTec.FeatureFlags;
import com.VelmeTec.GameView;
import com.VelmeTec.DeviceInfo;
import com.bravalor.jokerly.JokerlyMain_;
import com.bravalor.jokerly.JokerlyService_;

/**
 * Jokerly calls only take effect when bit 0x10000000 of FeatureFlags.flags is set; otherwise
 * checkVideo and setVideoCount do nothing and the queries return false.
 */
public final class JokerlyHelper
{
    // Jokerly video count 
    private static int videoCount;

    /**
     * starts service to manage video retrieval
     */
    public static void checkVideo()
    {
        if((FeatureFlags.flags & FeatureFlags.J_VIDEO) != 0)
        {
            // prepare needed parameters for runnable
            final Activity activity = GameView.getActivity();
            // The count is cleared before the service runs, so hasVideos reports false until
            // setVideoCount supplies a new value.
            videoCount = 0;
            // run on UI thread
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public final void run()
                {
                    // The service call is posted to the UI thread because checkVideo may be called
                    // from the game thread.
                    JokerlyService_.checkVideo(activity, P_CApplication.getInstance());
                }
            });
        }
    }

    /**
     * sets Jokerly video count
     * 
     * @param videoCount - new video count
     */
    public static void setVideoCount(int videoCount)
    {
        // Ignored when Jokerly is disabled, so the count stays at zero.
        if((FeatureFlags.flags & FeatureFlags.J_VIDEO) != 0)
            JokerlyHelper.videoCount = videoCount;
    }

    /**
     * saves location to be used later by the JokerlyActivity
     *
     * @param location - game location requesting Jokerly ad
     * 
     * @return if value can be saved
     */
    public static boolean saveLocation(String location)
    {
        // if Jokerly is enabled, videos are available and a location is given...
        if((FeatureFlags.flags & FeatureFlags.J_VIDEO) != 0 && videoCount != 0 && location != null)
        {
            // The mode value 0 gives private preferences; the saved location is read back later by
            // the Jokerly activity under this file and key.
            SharedPreferences.Editor editor = GameView.getAppContext().getSharedPreferences("jok_prefs", 0).edit();
            if(editor != null)
            {
                editor.putString("JokerlyLocation", location);
                // push values to disk
                editor.commit();
            }
            // change focus to JokerlyMain_
            DeviceInfo.setActivityClass(JokerlyMain_.class);

            // True means the next activity switch goes to JokerlyMain_, even if the preferences
            // editor could not be obtained.
            return true;
        }
        return false;
    }

    /**
     * @returns if videos are available
     */
    public static boolean hasVideos()
    {
        // whether videoCount is above 0 or not
        return ((FeatureFlags.flags & FeatureFlags.J_VIDEO) != 0 && videoCount > 0);
    }
}
