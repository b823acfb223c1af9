/*
 * Sends analytics events to Flurry, taking each event's parameter key and name from a paired
 * table, and logs only while the Flurry feature bit is set; begin and end do nothing.
 */
package com.Game._Android.gameplay;

import com.VelmeTec.FeatureFlags;
import com.Game.common.GameCallbacks;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public final class EventLogger implements AnalyticsTags, GameCallbacks {

    public static void begin() {
    }

    public static void end() {
    }

    public static void logEvent(int i, String detail) {
        // Event i reads its name at 2i + 1 and its key at 2i, so event 3 uses entries 7 and 6; a
        // null detail is sent as "-1".
        String name = EVENT_TABLE[i * 2 + 1];
        String key = EVENT_TABLE[i * 2 + 0];
        Map<String, String> params = new HashMap<>();
        if (detail == null) {
            params.put(key, String.valueOf(-1));
            if ((FeatureFlags.flags & FeatureFlags.FLURRY_ENABLED) != 0) {
                FlurryAgent.logEvent(name, params);
            }
        } else {
            params.put(key, detail);
            if ((FeatureFlags.flags & FeatureFlags.FLURRY_ENABLED) != 0) {
                FlurryAgent.logEvent(name, params);
            }
        }
    }

}
