package com.VelmeTec.ads.tapjoy;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.VelmeTec.GameView;
import com.facebook.android.R;
import com.tapjoy.TapjoyAwardPointsNotifier;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyDisplayAdNotifier;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyFullScreenAdNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.tapjoy.TapjoyViewNotifier;

/**
 * A single object receives every Tapjoy callback: point balances, earned points, display ads and
 * full screen ads.
 */
public final class TapjoyListener implements TapjoyAwardPointsNotifier, TapjoyDisplayAdNotifier,
    TapjoyEarnedPointsNotifier, TapjoyFullScreenAdNotifier, TapjoyNotifier, TapjoySpendPointsNotifier, TapjoyViewNotifier
{
    // container to add banner ads
    FrameLayout adContainer;
    // banner ad view
    View adView;
    // number of pending points
    int earnedPoints;
    // current point balance
    int pointBalance;
    // flag set while earnedPoints is being updated
    boolean busy;

    // constructor
    protected TapjoyListener(Activity activity)
    {
        // find banner ad container
        adContainer = ((FrameLayout) activity.findViewById(R.id.bannerAdLayout));
        // no points earned yet
        earnedPoints = 0;
        // this flag is used to signal when earnedPoints is being updated
        busy = false;
    }

    /**
     * releases the banner ad container
     */
    protected final void detach()
    {
        // release previously retrieved container
        adContainer = null;
    }

    /**
     * gets the pending points that user has earned and haven't been awarded
     *
     * @return points earned not yet awarded to user
     */
    protected final synchronized int takePendingPoints()
    {
        // initialize return value
        int pendingPoints = 0;
        // make sure earnedPoints is not being updated
        if(!busy)
        {
            // mark as busy
            busy = true;
            // store current number of points
            pendingPoints = earnedPoints;
            // reset earned points
            earnedPoints = 0;
            // mark as not busy
            busy = false;
        }
        // Both this method and earnedTapPoints hold the object lock, so updates never overlap
        // and no points are lost or counted twice.
        return pendingPoints;
    }

    @Override
    public final void getAwardPointsResponse(String message, int pointBalance)
    {
        // save current point balance
        this.pointBalance = pointBalance;
    }

    @Override
    public final void getAwardPointsResponseFailed(String message)
    {
    }

    /**
     * Does nothing after detach, because adContainer is null then.
     */
    @Override
    public final void getDisplayAdResponse(View responseView)
    {
        // check if AdContainer is available
        if(adContainer != null)
        {
            // width of container
            int containerWidth = adContainer.getMeasuredWidth();

            // width and height of ad view
            int viewWidth = responseView.getLayoutParams().width;
            // The ad is scaled to the container width, keeping its aspect ratio. For example, a
            // 480x75 ad in a 320-wide container gets zoom 66 and a new size of 320x50.
            int viewHeight = responseView.getLayoutParams().height;

            // check if ad is too big and if so resize it
            if(viewWidth > containerWidth)
            {
                // set WebView settings
                ((WebView) responseView).getSettings().setSupportZoom(true);
                ((WebView) responseView).setPadding(0, 0, 0, 0);
                ((WebView) responseView).setVerticalScrollBarEnabled(false);
                ((WebView) responseView).setHorizontalScrollBarEnabled(false);
                // calculate zoom level based on view and container width
                int zoom = (int) ((double) containerWidth / viewWidth * 100.0);
                ((WebView) responseView).setInitialScale(zoom);
                // resize view to fit container's width but preserve ratio
                responseView.setLayoutParams(new ViewGroup.LayoutParams(containerWidth, viewHeight * containerWidth / viewWidth));
            }
            // assign value to adView
            adView = responseView;
            // use adView to post a runnable on main activity
            final View view = adView;
            // A local copy is captured for the check and used by the runnable, so a later
            // detach cannot leave it reading a null field.
            final FrameLayout container = adContainer;
            // make sure container is still available
            if(container != null)
            {
                // post current runnable into main activity
                GameView.activity.runOnUiThread(new Runnable()
                {
                    public final void run()
                    {
                        // Only one display ad is shown at a time, so the previous ad is removed
                        // before the new one is added.
                        container.removeAllViews();
                        container.addView(view);

                    }
                });
            }
        }
    }

    @Override
    public final void getDisplayAdResponseFailed(String message)
    {
    }

    /**
     * The full screen ad is shown as soon as it has loaded, with no further game check.
     */
    @Override
    public final void getFullScreenAdResponse()
    {
        // show already retrieved full screen ad
        TapjoyConnect.getTapjoyConnectInstance().showFullScreenAd();
    }

    @Override
    public final void getFullScreenAdResponseFailed(int i)
    {
    }

    @Override
    public final void getSpendPointsResponse(String message, int pointBalance)
    {
        // save current point balance
        this.pointBalance = pointBalance;
    }

    @Override
    public final void getSpendPointsResponseFailed(String message)
    {
    }

    @Override
    public final void getUpdatePoints(String message, int pointBalance)
    {
        // update current point balance
        this.pointBalance = pointBalance;
    }

    @Override
    public final void getUpdatePointsFailed(String message)
    {
    }

    /**
     * Spins until takePendingPoints finishes, then adds to the total; the total accumulates until
     * it is taken.
     */
    @Override
    public final synchronized void earnedTapPoints(int pointsEarned)
    {
        // wait until earnedPoints can be updated
        while (busy)
        {
            // yield current thread
            Thread.yield();
        }
        // mark as busy
        busy = true;
        // update earned value
        earnedPoints += pointsEarned;
        // mark as not busy
        busy = false;
    }

    @Override
    public final void viewDidClose(int viewType)
    {
    }

    @Override
    public final void viewDidOpen(int viewType)
    {
    }

    @Override
    public final void viewWillClose(int viewType)
    {
    }

    @Override
    public final void viewWillOpen(int viewType)
    {
    }
}
