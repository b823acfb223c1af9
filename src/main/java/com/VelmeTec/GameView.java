/*
 * Base view for the game. A subclass supplies the game through the abstract hooks, while static
 * code here owns lifecycle, input, media and billing callbacks, and a bit-flag state shared with
 * GameRenderer. instance and activity must be set before initGame, which starts services and calls
 * onFrame. Each GL frame, GameRenderer.onDrawFrame calls runFrame; it loops updateLogic and
 * getStatus until the status is not 0, then decides whether the game stops. suspendGame sets bit
 * 0x1000, after which frames, media callbacks and key and touch input no longer reach the game;
 * shutdownGame then releases the services.
 */
package com.VelmeTec;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.VelmeTec._social.Facebook.v2.P_CFacebook;
import com.VelmeTec._social.twitter.TwitterManager;
import com.VelmeTec.admob.AdMobManager;
import com.VelmeTec.ads.jokerly.JokerlyHelper;
import com.VelmeTec.ads.millennial.MillennialBannerHelper;
import com.VelmeTec.ads.tapjoy.TapjoyHelper;
import com.VelmeTec.ads.vungle.VungleHelper;
import com.VelmeTec.resource.AssetStore;
import com.VelmeTec.sound.SoundManager;
import com.VelmeTec.dialogs.DialogHelper;
import com.VelmeTec.gl.GlUtil;
import com.VelmeTec.shape.ScreenSize;
import com.VelmeTec.shape.ShapeRenderer;
import com.VelmeTec.d.a.TouchBuffer;
import com.VelmeTec.math.FastMath;
import com.VelmeTec.network.NetworkState;
import com.VelmeTec.purchase.billing.BillingStore;
import com.VelmeTec.sensors.OrientationSampler;
import com.Garsazo.RockstarsVsPaparazzi.ConfigParser;
import com.Garsazo.RockstarsVsPaparazzi.RegistrationHelper;
import com.Garsazo.billingmanager.AMABillingObserver;
import com.Garsazo.billingmanager.AMAPaymentStatus;
import com.garsazo.ads.AMAAdMobListener;
import com.garsazo.ads.AMAAdView;
import com.millennialmedia.android.MMAdView;
import com.mopub.mobileads.MoPubView;
import com.tapjoy.TapjoyConnect;
import com.vungle.sdk.VunglePub;

public abstract class GameView extends GLSurfaceView implements
        SensorEventListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        AMABillingObserver,
        AMAAdMobListener,
        MMAdView.MMAdListener,
        MoPubView.OnAdClosedListener,
        MoPubView.OnAdFailedListener,
        MoPubView.OnAdLoadedListener,
        MoPubView.OnAdPresentedOverlayListener,
        MoPubView.OnAdWillLoadListener {

    /**
     * volatile so that writes on the GL thread (onDrawFrame) and on the UI thread (key, touch and
     * media callbacks) are visible to each other.
     */
    public static volatile int flags;
    /**
     * Any of bits 0x444 in pauseFlags or 0xc in stateFlags makes runFrame return false without
     * running game logic; onSurfaceCreated clears them on a reload.
     */
    public static int pauseFlags;
    public static int stateFlags;
    public static RelativeLayout overlayLayout;
    public static FrameLayout overlayFrame;
    public static int lastKeyCode;
    /**
     * Last value from updateFrame, getStatus, or 3 when updateLogic returned 1; in runFrame, 1 and
     * 2 lead to stopping the game.
     */
    protected static int loopStatus;
    protected static int initState = 1;
    public static Activity activity;
    protected static boolean running;
    public static int frameCount;
    public static int tickCount;
    public static int previousLifecycleStage;
    public static int lifecycleStage;
    public static String[] fileNames;
    public static int drawMode;
    // The screen row the menu engine is showing; set before GameEngine.enter.
    public static int screenIndex;
    public static int previousScreenIndex;
    public static GameView instance;
    public static GameRenderer renderer;

    /**
     * Sets only activity; instance has to be assigned before initGame, which uses it.
     */
    protected GameView(P_CMainApp app) {
        super(app.getBaseContext());
        activity = app;
    }

    public static void initGame() {
        DeviceInfo.collectGarbage();
        GameRenderer oldRenderer = renderer;
        renderer = new GameRenderer();
        // Both counters start at -1, so the first increment in runFrame or onDrawFrame gives 0.
        frameCount = -1;
        flags = 0;
        pauseFlags = 0;
        stateFlags = 0;
        tickCount = -1;
        overlayFrame = null;
        overlayLayout = null;
        lastKeyCode = -1;

        // Computes the scale from the display before any surface exists, so ScreenSize gets the
        // logical size straight away.
        GameRenderer.computeScale(1024, 600);
        int w = GameRenderer.screenWidth;
        int h = GameRenderer.screenHeight;

        NetworkState.init();
        // The accelerometer feeds OrientationSampler through onSensorChanged.
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(instance, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        FeatureFlags.loadFeatures();
        AssetStore.init();
        FastMath.initialize();
        ScreenSize.width = w;
        ScreenSize.height = h;
        TouchBuffer.resetBuffer();
        StringUtils.sharedBuffer = new StringBuffer(512);
        TwitterManager.reset();
        P_CFacebook.dvaFbInitStatics();
        TapjoyHelper.connect();
        AdMobManager.init(activity, instance);
        VungleHelper.start();
        JokerlyHelper.checkVideo();
        // Notification registration runs only when its feature bit is set; if the config fails to
        // load, register is skipped.
        if ((FeatureFlags.flags & FeatureFlags.AMA_NOTIFICATION) != 0) {
            RegistrationHelper.saveSettings(activity, false);
            ConfigParser config = ConfigParser.load(activity);
            if (config != null) {
                RegistrationHelper.register(activity, config.registerUrl);
            }
        }
        DialogHelper.init(activity);
        GlUtil.initialize();

        // running is set only after the subclass's onFrame has returned.
        instance.onFrame();
        running = true;
    }

    /**
     * suspendGame runs first, so the subclass's onSuspend and onDestroy run before the services
     * below are released.
     */
    public static void shutdownGame() {
        suspendGame();
        ((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(instance);
        FeatureFlags.eglConfig = null;
        FastMath.release();
        BitBuffer.reset();
        TouchBuffer.releaseBuffer();
        StringUtils.sharedBuffer = null;
        TwitterManager.logout();
        P_CFacebook.dvaFbFreeStatics();
        TapjoyHelper.disconnect();
        AdMobManager.destroyBanner();
        VungleHelper.stop();
        DialogHelper.release();
        AssetStore.release();
        NetworkState.release();
        ColorUtil.release();
        ShapeRenderer.release();
        renderer = null;
    }

    /**
     * Forwards to the subclass's onPauseTick unless the game is suspended.
     */
    public static void pumpTick() {
        if ((flags & 0x1000) == 0) {
            instance.onPauseTick();
        }
    }

    public static Activity getActivity() {
        return activity;
    }

    public static Context getAppContext() {
        return activity.getBaseContext();
    }

    /**
     * Clears 0x2000, which pauseGame sets. If 0x80000 is set, it and 0x20 are cleared and 0x48 is
     * set; onDrawFrame clears 0x40 after a successful draw.
     */
    public static void resumeGame() {
        if ((flags & 0x1000) == 0) {
            flags &= ~0x2000;
            if ((flags & 0x80000) != 0) {
                flags = (flags & ~0x80020) | 0x48;
            }

            if ((FeatureFlags.flags & FeatureFlags.TAPJOY) != 0) {
                TapjoyConnect.getTapjoyConnectInstance().enableDisplayAdAutoRefresh(true);
                TapjoyConnect.getTapjoyConnectInstance().appResume();
            }
            AdMobManager.checkAdEnabled();
            MillennialBannerHelper.pause();
            if ((FeatureFlags.flags & FeatureFlags.VUNGLE) != 0) {
                VunglePub.onResume();
            }
        }
    }

    public static void pauseGame() {
        // Skipped when already paused (0x2000) or suspended (0x1000), so the sound and ad calls
        // happen once per pause.
        if ((flags & 0x3000) == 0) {
            flags |= 0x2020;
            SoundManager.releaseSlots(-1, 0x200);
            if ((FeatureFlags.flags & FeatureFlags.TAPJOY) != 0) {
                TapjoyConnect.getTapjoyConnectInstance().enableDisplayAdAutoRefresh(false);
                TapjoyConnect.getTapjoyConnectInstance().appPause();
            }
            AdMobManager.checkAdEnabledAlt();
            MillennialBannerHelper.resume();
            if ((FeatureFlags.flags & FeatureFlags.VUNGLE) != 0) {
                VunglePub.onPause();
            }
        }
    }

    // Returns true once the game has stopped and the activity should finish.
    public static boolean runFrame() {
        // Clears 0x100, which onDrawFrame sets after a frame longer than 45 ms.
        flags &= ~0x100;
        boolean result = true;
        // While pause or state bits are set, the frame does nothing and returns false, so the
        // activity keeps running.
        if ((pauseFlags & 0x444) != 0) {
            return false;
        } else if ((stateFlags & 0xc) != 0) {
            return false;
        } else {
            // Bit 0x200 asks for one onTimerTick before the logic loop.
            if ((flags & 0x200) != 0) {
                instance.onTimerTick();
                flags &= ~0x200;
            }

            loopStatus = 0;
            // The logic loop runs only when updateFrame returns 0. A result of 1 skips it and
            // falls into the stopping branch below; 4 skips it too.
            if ((loopStatus = GameRenderer.updateFrame()) == 0) {
                do {
                    frameCount++;

                    int event = instance.updateLogic();
                    // updateLogic returning 1 ends the loop with status 3 and skips getStatus and
                    // the sound work.
                    if (event == 1) {
                        loopStatus = 3;
                        break;
                    }

                    SoundManager.resumePending();
                    loopStatus = instance.getStatus();

                    if (event == 2) {
                        flags &= ~0x20;
                    }

                    // Sound flags are applied and bits 0x10 and 0x4 are cleared only for statuses
                    // other than 1 and 2; with 0x10 set, a garbage collection also runs first.
                    if (loopStatus != 1 && loopStatus != 2) {
                        SoundManager.applyFlags();
                        if ((flags & 0x10) != 0) {
                            DeviceInfo.collectGarbage();
                        }

                        flags &= ~(0x10 | 4);
                    }
                } while (loopStatus == 0);
            }

            // Status 1 or 2, or bit 0x80000000, stops the game: suspendGame runs, bit 1 is cleared
            // and true is returned, so onDrawFrame finishes the activity. Status 2 also sets
            // 0x80000000.
            if (loopStatus != 1 && loopStatus != 2 && (flags & 0x80000000) == 0) {
                // 0x800 asks DeviceInfo to launch an activity once; otherwise Twitter, and then
                // Facebook unless pauseFlags bit 4 is set, get a tick. Every path in this branch
                // returns false.
                if ((flags & 0x800) != 0) {
                    flags &= ~0x800;
                    DeviceInfo.launchActivity();
                    result = false;
                } else {
                    TwitterManager.handleState();
                    if ((pauseFlags & 4) != 0) {
                        result = false;
                    } else {
                        P_CFacebook.dvaFbOnTimerTick();
                        if ((pauseFlags & 0x40) != 0) {
                            result = false;
                        } else if ((stateFlags & 4) != 0) {
                            result = false;
                        } else {
                            result = false;
                        }
                    }
                }
            } else {
                if (loopStatus == 2) {
                    flags |= 0x80000000;
                }

                suspendGame();
                flags &= ~1;
                result = true;
            }

            return result;
        }
    }

    public static void clearRunning() {
        running = false;
    }

    /**
     * Runs once, guarded by 0x1000. It sets 0x1000 and 0x4, which block frames and input, clears
     * 0x20 and 0x40, releases all sound slots, then calls onSuspend and then onDestroy.
     */
    private static void suspendGame() {
        if ((flags & 0x1000) == 0) {
            flags |= 0x1004;
            flags &= ~0x60;
            SoundManager.releaseSlots(-1, 0);
            instance.onSuspend();
            instance.onDestroy();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public abstract void onDestroy();

    @Override
    public void onCompletion(MediaPlayer player) {
        if ((flags & 0x1000) == 0) {
            // State codes are 1 here, 5 in onError and 4 in onPrepared; the subclass is told only
            // when the returned sound id is not negative.
            int soundId = SoundManager.updatePlayerState(player, 1);
            if (soundId >= 0) {
                instance.onSoundCompleted(soundId);
            }
        }
    }

    public abstract void onSuspend();

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        if ((flags & 0x1000) == 0) {
            SoundManager.updatePlayerState(player, 5);
        }

        // Returning false makes MediaPlayer go on to call onCompletion, so the completion path
        // also runs.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        if ((flags & 0x1000) == 0) {
            SoundManager.updatePlayerState(player, 4);
        }
    }

    public abstract void onResumeTick();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While 0x1000 or 0x4 is set, keys are consumed without reaching the game or the system.
        if ((flags & 0x1004) != 0) {
            return true;
        }

        // A null event counts as Alt not pressed; the last argument is true for key down and false
        // in onKeyUp.
        int mappedKey = ((event != null)
                ? DeviceInfo.mapKeyCode(keyCode, event.isAltPressed(), true)
                : DeviceInfo.mapKeyCode(keyCode, false, true));
        instance.onKeyPressed(mappedKey);

        // The game sees the menu key first; then the options menu opens and the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            activity.openOptionsMenu();
            return true;
        }

        // Keys that DeviceInfo handles are consumed; all others go to default view handling.
        return DeviceInfo.isHandledKeyCode(keyCode) ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((flags & 0x1004) != 0) {
            return true;
        }

        int mappedKey = DeviceInfo.mapKeyCode(keyCode, event.isAltPressed(), false);
        instance.onKeyReleased(mappedKey);

        return DeviceInfo.isHandledKeyCode(keyCode) ? true : super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While suspended, touches go to the default GLSurfaceView handling instead of
        // TouchBuffer.
        if ((flags & 0x1004) != 0) {
            return super.onTouchEvent(event);
        }

        // Converts to logical coordinates, truncating. Example: with scaleX 1.25, a touch at
        // x=1000 becomes 800.
        int x = (int) (event.getX() / GameRenderer.scaleX);
        int y = (int) (event.getY() / GameRenderer.scaleY);
        // Codes 1, 2 and 0 record down, move and up. Other actions, such as multi-touch pointer
        // actions whose getAction value includes the pointer index, are consumed without being
        // recorded.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                TouchBuffer.recordEvent(x, y, 1);
                return true;
            case MotionEvent.ACTION_MOVE:
                TouchBuffer.recordEvent(x, y, 2);
                return true;
            case MotionEvent.ACTION_UP:
                TouchBuffer.recordEvent(x, y, 0);
                return true;
        }

        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return super.onTrackballEvent(event);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only accelerometer events are sampled; initGame registers no other sensor.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            OrientationSampler.update(event);
        }
    }

    @Override
    public void MMAdCachingCompleted(MMAdView adView, boolean arg1) {
    }

    @Override
    public void MMAdClickedToOverlay(MMAdView adView) {
    }

    @Override
    public void MMAdFailed(MMAdView adView) {
    }

    @Override
    public void MMAdOverlayLaunched(MMAdView adView) {
    }

    @Override
    public void MMAdRequestIsCaching(MMAdView adView) {
    }

    @Override
    public void MMAdReturned(MMAdView arg0) {
    }

    @Override
    public void OnAdClosed(MoPubView adView) {
    }

    @Override
    public void OnAdFailed(MoPubView adView) {
    }

    @Override
    public void OnAdLoaded(MoPubView adView) {
    }

    @Override
    public void OnAdPresentedOverlay(MoPubView adView) {
    }

    @Override
    public void OnAdWillLoad(MoPubView adView, String b) {
    }

    @Override
    public void onDismissAMAAd() {
    }

    @Override
    public void onFailedLoadAMAAd() {
    }

    @Override
    public void onFailedLoadBanner(AMAAdView arg0) {
    }

    @Override
    public void onFailedLoadInterstitial(AMAAdView arg0) {
    }

    @Override
    public void onLeaveAppAMAAd() {
    }

    @Override
    public void onLoadAMAAd(AMAAdView arg0) {
    }

    @Override
    public void onPurchaseStateChanged(AMAPaymentStatus status, String b) {
        // Purchase results are passed on to BillingStore along with the string argument.
        BillingStore.onPaymentStatus(status, b);
    }

    /**
     * A return of 0 lets onDrawFrame call drawTexture in the same frame.
     */
    public abstract int loadTexture(ShapeRenderer shapeRenderer);

    public abstract void onCreateResources();

    public abstract void onKeyPressed(int keyCode);

    /**
     * 1 ends the logic loop with status 3; 2 clears bit 0x20 and the loop goes on.
     */
    public abstract int updateLogic();

    public abstract void onAttach(P_CMainApp app);

    public abstract void onKeyReleased(int keyCode);

    public abstract void drawTexture(ShapeRenderer shapeRenderer);

    public abstract void onSoundCompleted(int soundId);

    public abstract void onFrame();

    public abstract void onFrameDraw(int drawMode);

    /**
     * 0 keeps runFrame's logic loop going; 1 or 2 stop the game.
     */
    public abstract int getStatus();

    public abstract void onTimerTick();

    public abstract void onPauseTick();

    public abstract void onRelease();
}
