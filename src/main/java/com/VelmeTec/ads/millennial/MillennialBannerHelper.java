package com.VelmeTec.ads.millennial;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.VelmeTec.FeatureFlags;
import com.VelmeTec.GameView;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMAdViewSDK;

import java.util.Hashtable;

/**
 * Every operation is gated on bit 0x400000 of FeatureFlags.flags; with that bit clear, every call
 * is a no-op.
 */
public final class MillennialBannerHelper
{
    // banner state flags (bits composing state)
    public static int defaultFlags = 0;
    /**
     * Bit 0 of state records whether the banner is currently attached to a view.
     */
    public static int visibleFlag = 1 << 0;

    // current state of the banner (visible, hidden)
    static int state;
    // banner used to show Millennial ads
    static MMAdView banner;

    // size and position of the banner
    private static FrameLayout.LayoutParams layoutParams;
    // Millennial APID
    private static String appId;
    // size for small banners
    private static String smallWidth;
    /**
     * Sizes are kept as strings because they are passed unchanged into the SDK meta values map.
     */
    private static String smallHeight;
    // size for large banners
    private static String largeWidth;
    /**
     * setSizes should be called before createBanner; sizes that were not set are left out of
     * the meta values (a Hashtable takes no null).
     */
    private static String largeHeight;

    /**
     * destroys banner and releases all its resources
     */
    public static void destroy()
    {
        // The banner reference is dropped right away; removal runs on the UI thread, later when
        // called from another thread, and uses the banner captured when it was posted.
        if((FeatureFlags.flags & FeatureFlags.MILLENNIAL) != 0)
        {
            // remove banner view
            removeBanner();
            // reset banner view to null
            banner = null;
        }
    }

    /**
     * creates banner and adds it to the given activity
     *
     * @param activity - activity where this banner is being displayed
     * @param listener - notification listener for state changes in this banner
     */
    public static void createBanner(Activity activity, MMAdView.MMAdListener listener)
    {
        // setAppId and setSizes must come first; appId supplies the ad ID and the sizes fill the
        // meta values.
        if((FeatureFlags.flags & FeatureFlags.MILLENNIAL) != 0)
        {
            // create banner using top location
            banner = new MMAdView(activity, appId, "MMBannerAdTop", -1);
            // set id
            banner.setId(1897808289);
            // add input listener for built-in events
            banner.setListener(listener);
            // create layout position params
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // metadata for banner sizes
            Hashtable<String, String> metaValues = new Hashtable<String, String>();
            // retrieve current display metrics
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            // get current display width and height
            int width = displayMetrics.widthPixels;
            // A display counts as large only when both dimensions qualify, for example 1280x800
            // does; 1024x552 does not, because its height is below 600.
            int height = displayMetrics.heightPixels;
            // check for a large screen by checking if current width and height are equal or greater to 1024 and 600 respectively
            boolean largeView = height >= 600 && width >= 1024;
            // check current size of the screen and assign proper values
            if (largeView)
            {
                if (largeWidth != null) metaValues.put("width", largeWidth);
                if (largeHeight != null) metaValues.put("height", largeHeight);
            }
            else
            {
                if (smallWidth != null) metaValues.put("width", smallWidth);
                if (smallHeight != null) metaValues.put("height", smallHeight);
            }
            // The layout params are stored for later use and are not attached here.
            banner.setMetaValues(metaValues);
            // add visibility flag to original state
            state |= visibleFlag;
            // move banner to non-visible state by default
            removeBanner();
        }
    }

    /**
     * sets Millennial APID to be used in banner ads
     *
     * @param apid - A code given by Millennial to each distinct app
     */
    public static void setAppId(String apid)
    {
        // reset banner state
        state = defaultFlags;
        // save unique APID
        appId = apid;
        // set Millennial log level
        MMAdViewSDK.logLevel = 1;
    }

    /**
     * sets sizes used to display banner ads
     *
     * @param smallWidth  - width in pixels for a small banner ad
     * @param smallHeight - height in pixels for a small banner ad
     * @param largeWidth  - width in pixels for a large banner ad
     * @param largeHeight - height in pixels for a large banner ad
     */
    public static void setSizes(String smallWidth, String smallHeight, String largeWidth,
        String largeHeight)
    {
        // assign values
        MillennialBannerHelper.smallWidth = smallWidth;
        MillennialBannerHelper.smallHeight = smallHeight;
        MillennialBannerHelper.largeWidth = largeWidth;
        MillennialBannerHelper.largeHeight = largeHeight;
    }

    /**
     * pauses the banner; currently does nothing
     */
    public static void pause()
    {
        // Kept empty, so pausing and resuming the activity leave the banner untouched.
        if((FeatureFlags.flags & FeatureFlags.MILLENNIAL) == 0)
        {
        }
    }

    /**
     * resumes the banner; currently does nothing
     */
    public static void resume()
    {
        if((FeatureFlags.flags & FeatureFlags.MILLENNIAL) == 0)
        {
        }
    }

    /**
     * removes promotional banner view
     */
    private static void removeBanner()
    {
        // When the visible bit is clear nothing is posted, so state changes only after the UI
        // runnable has run.
        if((FeatureFlags.flags & FeatureFlags.MILLENNIAL) != 0)
        {
            // if banner is ready to use and it's also visible
            if((FeatureFlags.flags & FeatureFlags.MILLENNIAL) != 0 && (state & visibleFlag) != 0)
            {
                // banner to remove, captured before the field may be reset
                final MMAdView view = banner;
                // run on UI thread
                GameView.activity.runOnUiThread(new Runnable()
                {
                    // remove banner from UI
                    @Override
                    public final void run()
                    {
                        // remove banner from its parent view
                        ViewGroup parent = view != null ? (ViewGroup) view.getParent() : null;
                        // A banner that was never attached has no parent; in that case only the
                        // visible bit is cleared.
                        if(parent != null)
                        {
                            parent.removeView(view);
                        }
                        // set banner to non visible state
                        state &= ~visibleFlag;
                    }
                });
            }
        }
    }
}
