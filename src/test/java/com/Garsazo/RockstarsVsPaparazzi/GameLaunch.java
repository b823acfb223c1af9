package com.Garsazo.RockstarsVsPaparazzi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.VelmeTec.GameView;
import com.stubs.gl.NullGL;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The game as the tests start and touch it. */
public final class GameLaunch {

	private GameLaunch() {
	}

	/**
	 * The launcher activity started as on a device: on a named Wi-Fi network (Robolectric's default
	 * network has no type name), with its GL surface created and sized 1024x600.
	 */
	public static ActivityController<RockstarsVsPaparazzi> start(NullGL gl) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		Shadows.shadowOf(cm).setActiveNetworkInfo(wifi);
		ActivityController<RockstarsVsPaparazzi> controller = Robolectric.buildActivity(RockstarsVsPaparazzi.class).setup();
		GameView.renderer.onSurfaceCreated(gl, null);
		GameView.renderer.onSurfaceChanged(gl, 1024, 600);
		return controller;
	}

	/** A tap (press and release) at x,y of the 1024x600 screen. */
	public static void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** One touch event (MotionEvent.ACTION_DOWN, _MOVE or _UP) at x,y of the 1024x600 screen. */
	public static void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
		GameView.instance.onTouchEvent(event);
		event.recycle();
	}

	/** An Android key code pressed and released. */
	public static void key(int code) {
		GameView.instance.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		GameView.instance.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
	}
}
