package com.VelmeTec.ads.tapjoy;

import com.VelmeTec.FeatureFlags;
import com.VelmeTec.GameView;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyLog;

/**
 * All public calls require bit 0x4000 of FeatureFlags.flags. setCredentials must come before
 * connect.
 */
public final class TapjoyHelper
{
    // instance of listener for Tapjoy events
    private static TapjoyListener listener;
    // application key
    private static String         appKey;
    // application secret
    private static String         appSecret;

    /**
     * Connects to Tapjoy service
     */
    public static void connect()
    {
        // The listener is created after the connection request, because the notifiers are
        // registered on the connect instance it produces.
        if((FeatureFlags.flags & FeatureFlags.TAPJOY) != 0)
        {
            // disable Tapjoy logs
            TapjoyLog.enableLogging(false);
            // request Tapjoy connection
            TapjoyConnect.requestTapjoyConnect(GameView.getAppContext(), appKey, appSecret, null);
            // get instance of TapjoyListener
            listener = new TapjoyListener(GameView.activity);
            // set notifiers for Tapjoy delegates
            TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(listener);
            TapjoyConnect.getTapjoyConnectInstance().setTapjoyViewNotifier(listener);
        }
    }

    /**
     * performs Tapjoy operation
     *
     * @param operation - 1=get/2=spend/3=award points, 4=show offers, 5=get full screen display ad
     */
    private static void dispatchAction(int operation)
    {
        // Unknown operation codes are ignored. Spend and award both send an amount of 0.
        switch(operation)
        {
            case 1:
            // get current point balance
            TapjoyConnect.getTapjoyConnectInstance().getTapPoints(listener);
            break;
            case 2:
            // spend points for user
            TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(0, listener);
            break;
            case 3:
            // award points to user
            TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(0, listener);
            break;
            case 4:
            // request offers
            TapjoyConnect.getTapjoyConnectInstance().showOffers();
            break;
            case 5:
            // request full screen ad
            TapjoyConnect.getTapjoyConnectInstance().getFullScreenAd(listener);
            break;
        }
    }

    /**
     * Sets account credentials using app key and app secret provided by the provider
     */
    public static void setCredentials(String key, String secret)
    {
        // assign key and secret values
        appKey = key;
        appSecret = secret;
    }

    /**
     * Disconnects Tapjoy service and releases resources
     */
    public static void disconnect()
    {
        // The null check lets disconnect be called repeatedly, or before connect.
        if((FeatureFlags.flags & FeatureFlags.TAPJOY) != 0 && listener != null)
        {
            // release listener for Tapjoy events
            listener.detach();
            // mark listener as invalid
            listener = null;
        }
    }

    /**
     * requests a full screen ad
     */
    public static void requestFullScreenAd()
    {
        if((FeatureFlags.flags & FeatureFlags.TAPJOY) != 0)
        {
            // request full screen ad
            dispatchAction(5);
        }
    }

    /**
     * shows Tapjoy offers screen
     */
    public static void showOffers2()
    {
        if((FeatureFlags.flags & FeatureFlags.TAPJOY) != 0)
        {
            // present offers to user
            dispatchAction(4);
        }
    }

    /**
     * requests current point balance
     */
    public static void requestTapPoints()
    {
        if((FeatureFlags.flags & FeatureFlags.TAPJOY) != 0)
        {
            // ask for current points
            dispatchAction(1);
        }
    }

    /**
     * Gets the pending points that user has earned and haven't been awarded
     *
     * @return points earned not yet awarded to user
     */
    public static int getPendingPoints()
    {
        // Throws an exception when the feature is on but connect was never called or disconnect
        // has run, because listener is null then.
        return (FeatureFlags.flags & FeatureFlags.TAPJOY) == 0 ? 0 : listener.takePendingPoints();
    }
}
