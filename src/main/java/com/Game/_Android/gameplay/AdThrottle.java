/*
 * Gates interstitial ads: after reset, the first two unforced tick calls only count, the third
 * shows an ad and disables the gate until the next reset; a forced tick always shows one.
 */
package com.Game._Android.gameplay;

import com.VelmeTec.admob.AdMobManager;
import com.Game.common.GameCallbacks;

public final class AdThrottle implements GameCallbacks {

    public static boolean enabled;
    static int limit;
    static int count;

    public static void reset() {
        enabled = true;
        limit = 2;
    }

    public static void tick(boolean force) {
        if (!force) {
            if (!enabled) {
                return;
            }
            if (count < limit) {
                count++;
                return;
            }
            enabled = false;
            count = 0;
        }
        AdMobManager.showInterstitial();
    }
}
