package com.VelmeTec;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.VelmeTec.gl.GlUtil;
import com.VelmeTec.network.NetworkState;
import com.facebook.android.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DeviceInfo {

    /**
     * Several raw codes fold onto one result: 12 gives 23, 13 and 22 give 22, 15 and 20 give 20,
     * 11 and 21 give 21, 9 and 19 give 19. Any other code is returned unchanged.
     */
    public static int mapKeyCode(int keyCode, boolean isRetainedKeyCode, boolean isKeyDown) {
        switch (keyCode) {
            case 12:
                return 23;
            case 13:
            case 22:
                return 22;
            case 15:
            case 20:
                return 20;
            case 11:
            case 21:
                return 21;
            case 19:
            case 9:
                return 19;
            // Code 4 gives 28 unless the Xperia Play bit of FeatureFlags.flags is set. With that bit set and isKeyDown
            // true, a retained code sets keyPending and yields 22. With isKeyDown false, a pending key
            // yields 22 once and clears the flag, so one retained press gives exactly one 22 on
            // each pass.
            case 4:
                if ((FeatureFlags.flags & FeatureFlags.XPERIA_PLAY_DEVICE) != 0) {
                    if (isKeyDown) {
                        if (isRetainedKeyCode == false) {
                            return 28;
                        }
                        keyPending = true;
                        return 22;
                    } else if (keyPending == true) {
                        keyPending = false;
                        return 22;
                    } else {
                        return 28;
                    }
                }
                return 28;
            default:
                return keyCode;
        }

    }

    /**
     * Shared across calls and only touched by mapKeyCode, so code 4 results depend on the previous
     * call.
     */
    private static boolean keyPending;

    public static long elapsedRealtime() {
        return android.os.SystemClock.elapsedRealtime();
    }

    /**
     * This must list every input that mapKeyCode remaps, plus its outputs 28 and 66. A code added
     * to one switch and not the other would be filtered out here.
     */
    public static boolean isHandledKeyCode(int keyCode) {
        switch (keyCode) {
            case 4:
            case 9:
            case 11:
            case 12:
            case 13:
            case 15:
            case 19:
            case 20:
            case 21:
            case 22:
            case 28:
            case 66:
                return true;
            default:
                return false;
        }
    }


    /***
     * Load String from resources resid
     */
    public static String getStringResource(int resid) {
        // Null is returned if the resource is missing or the activity is not ready, because every
        // exception is swallowed.
        String s = null;
        try {
            s = GameView.activity.getResources().getString(resid);
        } catch (Exception ex) {
        }
        return s;
    }

    public static String[] getStringArrayResource(int resid) {
        String[]ss =null;
        try {
            // Same as getStringResource: any failure gives null instead of an exception.
            ss = GameView.activity.getResources().getStringArray(resid);
        } catch (Exception ex) {
        }
        return ss;
    }
    
    public static long getFreeMemory() {
        final Runtime rt = Runtime.getRuntime();
        return rt.freeMemory();
    }

    public static long getTotalMemory() {
        final Runtime rt = Runtime.getRuntime();
        return rt.totalMemory();
    }

    public static String getLanguage() {
        final Locale loc = Locale.getDefault();
        return loc.getLanguage();
    }

    public static String getCurrentDate() {
        final Date date = Calendar.getInstance().getTime();
        return date.toString();
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static boolean isModel(String str) {
        return str.equalsIgnoreCase(android.os.Build.MODEL);
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    /* Various meta data items */
    private static final String[] metaDataKeys = {
            "AppName",
            // application name
            "AppDescription",
            // application description
            "AppVersion",
            // application version
            "AppVendor",
            // application vendor
            "AppLink",
            // application URL
            "MIDlet-Icon",
            // application icon path
            "MIDlet-Data-Size",
            // minimum persistent storage (JAR+Data)
            "AppSupport",
            // application support URL
    };

    /* The resource IDs for the meta data items; negative values have no string resource */
    private static final int[] metaDataResIds = {
            (R.string.AppName),
            // application name
            (R.string.AppDescription),
            // application description
            -2,
            // application version, read from the package info
            (R.string.AppVendor),
            // application vendor
            (R.string.AppLink),
            // application URL
            -1,
            // application icon path is unknown
            -1,
            // minimum persistent storage (JAR+Data) is unknown
            (R.string.AppSupport)
            // application support URL
    };

    /**
     * Retrieves the desired metadata information
     *
     * @param key The key to look up the information
     * @return The desired value is returned, null if metadata isn't available
     */
    public static String getManifestMetaData(String key) {
        // metaDataKeys and metaDataResIds are read by the same index, so both arrays must keep the
        // same length and order.
        int length = metaDataKeys.length;
        String ret = null;
        final PackageManager pm = GameView.activity.getPackageManager();
        for (int i = 0; i < length; ++i) {
            // Keys match without regard to case, and the first match stops the loop.
            if (key.equalsIgnoreCase(metaDataKeys[i])) {
                if (metaDataResIds[i] >= 0) {
                    ret = GameView.activity.getResources().getString(metaDataResIds[i]);
                } else if (metaDataResIds[i] == -2) {
                    try {
                        // These branches use exact case, so a key such as "appversion" matches the
                        // table entry but gets null here.
                        if (key.equals("AppVersion")) {
                            ret = pm.getPackageInfo (GameView.activity.getPackageName(), 0).versionName;
                        } else if (key.equals("AppName")) { 
                            ret = (String)pm.getApplicationLabel (pm.getApplicationInfo(GameView.activity.getPackageName(), 0));
                        }

                    } catch (Exception ex) {
                    }
                }
                break;
            }
        }
        return ret;
    }

    static private String cachedString = null;

    /**
     * A null value falls back to the manifest metadata for entry. Otherwise the prefix test
     * ignores case, and for example "Lang:EN " with entry "lang" gives "en". A value lacking the
     * prefix gives null.
     */
    public static String extractValue(String value, String entry) {
        if (value == null) {
            value = getManifestMetaData(entry);
        } else {
            /* value has the form "entry:..."; the lowercased remainder is returned */
            int match = 0;
            String lookfor = entry.toLowerCase() + ":";
            if (value != null && value.toLowerCase().startsWith(lookfor)) {
                match = lookfor.length();
                return value.toLowerCase().substring(match, value.toLowerCase().length()).trim();
            }
            value = null;
        }
        return value;
    }

    private static Class activityClass;

    /**
     * Sets the activity class started by launchActivity
     */
    public static void setActivityClass(final Class cls) {
        // This sets flag bits together with storing the class that launchActivity later starts.
        GameView.flags |= 0x1080800;
        activityClass = cls;
    }

    public static void copyArray(Object from, int offset, Object to, int length) {
        System.arraycopy(from, offset, to, 0, length);
    }

    /**
     * Do garbage collection
     */
    public static void collectGarbage() {
        try {
            System.gc();
        } catch (Exception e) {
        }
        // This clears bit 0x10, the same bit requestGarbageCollection sets.
        GameView.flags &= ~0x10;
    }


    /***
     *  Opens URL in a browser App.
     */
    public static void openUrl(String url) {
        if (url == null) return;
        try {
            Uri uri = Uri.parse(url);
            Intent in = new Intent(Intent.ACTION_VIEW, uri);
            GameView.activity.startActivity(in);
        } catch (Exception ex) {
        }
    }

    public static void requestGarbageCollection() {
        GameView.flags |= 0x10;
    }

 
    public static boolean isPackageInstalled(String packagename) {
        final PackageManager pm = GameView.activity.getPackageManager();
        boolean app_installed = false;
        try {
            // Any failure, not only an unknown name, is reported as not installed.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        } catch (Exception e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Launches the activity set by the application
     */
    protected static void launchActivity() {
        // activityClass must first be set through setActivityClass. CLEAR_TOP brings an existing
        // instance forward and clears the activities above it.
        Intent intent = new Intent(GameView.activity, activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        GameView.activity.startActivity(intent);
    }

    public static boolean isConnected() {
        // A network type of -1 means no connection.
        return NetworkState.updateNetworkType() != -1;
    }

    public static void showDeviceInfo() {
        // The toasts are posted to the UI thread so this method can be called from any thread.
        GameView.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                String title = getManifestMetaData("AppSupport");
                Toast.makeText(GameView.activity, title, Toast.LENGTH_LONG).show();
                // Total memory is the JVM heap from Runtime, shown in KB through integer division,
                // for example 65536000 bytes shows as 64000KB.
                title = getModel() + "," + getManufacturer() + "," + GlUtil.getRenderer() + "," + getLanguage() + "," + String.valueOf(getTotalMemory() / 1024) + "KB";
                Toast.makeText(GameView.activity, title, Toast.LENGTH_LONG).show();
            }
        });
    }
}
