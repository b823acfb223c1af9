/*
 * Helpers that drive the game the way a device would, shared by the Robolectric tests. start sets
 * a connected Wi-Fi network, builds the launcher activity and creates and sizes the GL surface by
 * hand, because no GL thread runs. host plays what Android does between frames: it idles the main
 * looper, runs each started service of the game's own once, and if the game opened the
 * interstitial, runs it over the paused game and then resumes and re-creates the surface. The
 * touch and key helpers call GameView.instance directly, and control finds shown popup sprites in
 * SpriteRegistry by type, image and render flag.
 */
package com.Garsazo.RockstarsVsPaparazzi;

import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.VelmeTec.GameView;
import com.calnodor.marquee.SpriteRegistry;
import com.garsazo.ads.AMAAdMobInterstitialActivity;
import com.stubs.gl.NullGL;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The game as the tests start and touch it. */
public final class GameLaunch {

	/**
	 * There are only static helpers, so no instance is ever made.
	 */
	private GameLaunch() {
	}

	/**
	 * The launcher activity started as on a device: on a named Wi-Fi network (Robolectric's default
	 * network has no type name), with its GL surface created and sized 1024x600.
	 */
	public static ActivityController<RockstarsVsPaparazzi> start(NullGL gl) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// ShadowNetworkInfo.newInstance takes no type name, so mTypeName is set separately through
		// reflection.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		Shadows.shadowOf(cm).setActiveNetworkInfo(wifi);
		ActivityController<RockstarsVsPaparazzi> controller = Robolectric.buildActivity(RockstarsVsPaparazzi.class).setup();
		// Robolectric runs no GL thread, so the surface callbacks are called here with the test's
		// NullGL, at the 1024x600 size every helper assumes.
		GameView.renderer.onSurfaceCreated(gl, null);
		GameView.renderer.onSurfaceChanged(gl, 1024, 600);
		return controller;
	}

	/**
	 * What Android does between frames: the main thread's queue runs, each service of the game's
	 * own that it started gets its intent, and an interstitial the game opened runs over the paused
	 * game until it closes; the game's surface is then created again on 'gl'.
	 */
	public static void host(ActivityController<RockstarsVsPaparazzi> controller, NullGL gl) throws ClassNotFoundException {
		ShadowLooper.idleMainLooper();
		// Each call takes the next started service off the queue until it is empty, so a service
		// started during another service's run is also handled in the same call.
		for (Intent intent; (intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			if (intent.getComponent() == null) {
				// another app's service (the Play Store's billing): none is installed
				continue;
			}
			// The service class is loaded by name from the intent's component, which is why host
			// declares ClassNotFoundException.
			Service service = Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent).create().get();
			if (service instanceof IntentService) {
				// onHandleIntent is protected and normally runs on the IntentService's worker
				// thread; calling it through reflection runs it right here, synchronously.
				ReflectionHelpers.callInstanceMethod(IntentService.class, service, "onHandleIntent", ClassParameter.from(Intent.class, intent));
			} else {
				service.onStartCommand(intent, 0, 1);
			}
			// Idling after each service lets work it posted to the main thread finish before the
			// next service starts.
			ShadowLooper.idleMainLooper();
		}
		// Only peeked: any activity other than the interstitial stays queued for the caller to
		// inspect.
		Intent started = Shadows.shadowOf(controller.get()).peekNextStartedActivity();
		if (started != null && started.getComponent() != null && started.getComponent().getClassName().equals(AMAAdMobInterstitialActivity.class.getName())) {
			Shadows.shadowOf(controller.get()).getNextStartedActivity();
			controller.pause();
			ActivityController<AMAAdMobInterstitialActivity> ad = Robolectric.buildActivity(AMAAdMobInterstitialActivity.class, started).setup();
			// One idle lets the interstitial make its ad request and act on the answer before it
			// is torn down.
			ShadowLooper.idleMainLooper();
			ad.pause().stop().destroy();
			controller.resume().windowFocusChanged(true);
			// As on a device, the game's surface is created again after it resumes.
			GameView.renderer.onSurfaceCreated(gl, null);
			GameView.renderer.onSurfaceChanged(gl, 1024, 600);
		}
	}

	/**
	 * An Orange SIM, so the billing route picks its Orange client; background work (the Orange
	 * SDK's init) runs at once, so the first purchase finds it ready.
	 */
	public static void orangeSim() {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		Shadows.shadowOf(tm).setSimOperatorName("Orange");
		Shadows.shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		// AsyncTasks now run at once on the calling thread instead of on an executor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** A tap (press and release) at x,y of the 1024x600 screen. */
	public static void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** One touch event (MotionEvent.ACTION_DOWN, _MOVE or _UP) at x,y of the 1024x600 screen. */
	public static void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		// The event is created with meta state 0, and is recycled right after dispatch because
		// onTouchEvent handles it synchronously.
		MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
		GameView.instance.onTouchEvent(event);
		event.recycle();
	}

	/** The sprite of the shown popup button or card of action 'action'. */
	public static int control(int action) {
		// Scans indices 0 to topIndex inclusive and returns the first sprite of type 9 or 10 whose
		// imageId is the action and whose render flag 2 is set, that is, one that is shown.
		for (int i = 0; i <= SpriteRegistry.topIndex; i++) {
			if ((SpriteRegistry.sprites[i].type == 9 || SpriteRegistry.sprites[i].type == 10) && SpriteRegistry.sprites[i].imageId == action
					&& (SpriteRegistry.sprites[i].renderFlags & 2) != 0) {
				return i;
			}
		}
		throw new AssertionError("no control " + action + " shown");
	}

	/** Taps the popup button or card of action 'action' where it was drawn (posX, posY: bottom centre). */
	public static void tapControl(int action) {
		int i = control(action);
		// posY is the bottom edge, so subtracting half the height taps the vertical centre: posY
		// 400 with a height of 80 taps at y 360.
		tap(SpriteRegistry.sprites[i].posX, SpriteRegistry.sprites[i].posY - SpriteRegistry.sprites[i].spriteHeight / 2);
	}

	/** An Android key code pressed and released. */
	public static void key(int code) {
		// Each call gets its own KeyEvent, and the up event is sent right after the down event.
		GameView.instance.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		GameView.instance.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
	}
}
