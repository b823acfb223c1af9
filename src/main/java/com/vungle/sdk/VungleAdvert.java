/*
 * Runs a full-screen ad as a sequence of stages, each shown in a ViewFlipper with two slots that
 * are used in turn. The stage index g starts at 1 on a fresh launch and is restored from the saved
 * bundle on recreation. It advances past stages that cannot be built until one is shown or the
 * index reaches 4, which ends the activity. Lifecycle and focus callbacks stop and restart the
 * current stage. reportEnd records the viewed duration and metrics before the activity closes.
 */
package com.vungle.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ViewFlipper;

import java.util.ArrayList;

public class VungleAdvert extends Activity {

	private boolean reported;

	private ViewFlipper flipper;

	/**
	 * Flipper slot (0 or 1) that the next stage goes into; d() toggles it after each add.
	 */
	private int flipperSlot;

	/**
	 * Whether each slot already holds a child, so d() knows to remove it before reusing the slot.
	 */
	private Boolean[] slotFilled;

	/**
	 * Current stage index; 4 or more means no stages remain.
	 */
	int g;

	/**
	 * Long.MIN_VALUE until onCreate sets or restores it.
	 */
	private long startTime;

	/**
	 * True between onResume and onPause.
	 */
	boolean i;

	/**
	 * Last window focus value seen by onWindowFocusChanged.
	 */
	boolean j;

	/**
	 * a is the stage being shown, b the one it replaced.
	 */
	v a, b;

	public VungleAdvert() {
		flipperSlot = 0;
		reported = false;
		flipper = null;
		slotFilled = new Boolean[] { false, false };
		i = false;
		j = false;
		startTime = Long.MIN_VALUE;
		a = null;
		b = null;
	}

	// Copies the current metrics entry and replaces it with a fresh one.
	static j access$2200() {
		j snapshot = new j();
		snapshot.a = ay.d().a;
		snapshot.b = ay.d().b;
		snapshot.c = ay.d().c;
		ay.a(new j());
		return snapshot;
	}

	static void access$2400(VungleAdvert advert, String url) {
		a_2 adConfig = ay.a().e_3;
		if (TextUtils.isEmpty(url)) {
			url = adConfig.d;
			if (TextUtils.isEmpty(url)) {
				url = adConfig.c;
			} else {
				String fallbackUrl = adConfig.c;
				com.vungle.sdk.a.a.f.a();
				com.vungle.sdk.a.a.f.a(fallbackUrl);
			}
		}
		advert.runOnUiThread(new q(advert).a(url));
	}

	/**
	 * Moves to the next stage but never past 4, so isLastStage remains the stop condition.
	 */
	final void b() {
		if (!isLastStage()) {
			g++;
		}
	}

	private static String toFileUrl(String s) {
		return s == null ? null : "file://" + s;
	}

	private boolean isLastStage() {
		return g >= 4;
	}

	/**
	 * Returns null for stage 0, stage 4 and any unknown index, when no ad is available at stage 1,
	 * or when a constructor throws v.a; d() treats null as "skip this stage".
	 */
	private v createStage(int stage) {
		v vbt = null;

		switch (stage) {
		default:
		case 4: // Fall Through Intentional

		case 0:
			break;

		case 1: {
			aj ad = aj.e();
			if (ad == null) {
				break;
			}

			String url = toFileUrl(ad.a.c());
			try {
				vbt = new x(this, url, new r(this));
			} catch (v.a ex) {
			}
			break;
		}

		case 2: {
			aj ad = aj.e();
			String url = ad.a.b();
			int w = ay.a().e_3.l;
			int h = ay.a().e_3.k;
			try {
				vbt = new y(this, url, w, h, new s(this));
			} catch (v.a ex) {
				break;
			}
			((y) vbt).a(ak.F);
			break;
		}

		case 3: {
			aj ad = aj.e();
			String url = toFileUrl(ad.a.d());
			try {
				vbt = new w(this, url, new t(this));
			} catch (v.a ex) {
			}
			break;
		}
		}

		return vbt;
	}

	/**
	 * Shows the stage at g, skipping stages that yield null. Example: g=0 gives null, so b() makes
	 * g=1 and the loop retries. At g=4 the null result reports and finishes instead.
	 */
	final void d() {
		while (true) {
			StringBuilder builder = new StringBuilder();
			builder.append("Showing stage for: ").append(g);

			v previousStage = a;
			a = createStage(g);

			if (a == null) {
				if (isLastStage()) {
					reportEnd();
					finish();
					break;
				}
				b();
				continue;
			} else {
				// The replaced stage is kept in b while the new one takes over a.
				this.b = previousStage;

				// Slots alternate 0, 1, 0, …; a slot's old view is removed only once the slot has
				// been used, so the flipper holds at most two children.
				if (slotFilled[flipperSlot]) {
					flipper.removeViewAt(flipperSlot);
				}
				slotFilled[flipperSlot] = true;

				flipper.addView(a.a(), flipperSlot);
				flipper.setDisplayedChild(flipperSlot);
				flipperSlot = 1 - flipperSlot;

				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		try {
			getWindow().addFlags(128);

			// On recreation the saved stage and start time are kept; otherwise timing starts now
			// and b() moves the stage from 0 to 1.
			if (bundle != null) {
				g = bundle.getInt("stage");
				startTime = bundle.getLong("start");
			} else {
				g = 0;
				startTime = SystemClock.elapsedRealtime();

				b();
			}

			ak.a(true);
			flipper = new m(this);
			flipper.setInAnimation(this, android.R.anim.slide_in_left);
			flipper.setOutAnimation(this, android.R.anim.fade_out);
			flipper.setAnimateFirstView(true);
			flipper.getInAnimation().setAnimationListener(
					new u(this));

			requestWindowFeature(1);
			setContentView(flipper);

			// Setting the stage to 4 makes d() report and finish at once, with no stage shown.
			if (ba.f(ak.e()) != null) {
				g = 4;
			}

			d();
		} catch (Throwable t) {
			ay.a(t);
			g = 4;

			reportEnd();
			finish();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Saving the start time lets the duration span recreation.
		bundle.putInt("stage", g);
		bundle.putLong("start", startTime);
	}

	@Override
	public void onBackPressed() {
		// Back reports first so duration and metrics are recorded before the activity finishes.
		reportEnd();
		super.onBackPressed();
	}

	private void reportEnd() {
		// reported makes reporting run once, even when back-press and finish both reach here.
		if (!this.reported) {
			long duration = SystemClock.elapsedRealtime() - startTime;

			reported = true;

			ay.c().b = duration;

			ak.a(false);
			ak.k = true;

			al reporting = new al(ak.e());
			if (ak.i) {
				double totalTimeViewed = 0, totalTimeToViewed = 0;
				String logTag = e.t;

				ay.a(ay.c().a());

				ArrayList<j> metrics = ay.c().d;
				// After the loop totalTimeViewed holds the last entry's b and totalTimeToViewed
				// the largest c; e.a receives both divided by 1000, e.g. c values 1200 and 3400
				// give 3.4. e.a is not called when the list is empty.
				for (j metric : metrics) {
					totalTimeViewed = metric.b;
					totalTimeToViewed = (metric.c > totalTimeToViewed) ? metric.c
							: totalTimeToViewed;
				}

				if (metrics.size() > 0) {
					e.a(totalTimeToViewed / 1000,
							totalTimeViewed / 1000);
				}

				ay.a(new i());

				if (ba.e(reporting.b)) {
					reporting.a();
				} else {
					reporting.c = 5;
					reporting.c();
				}
			}

			// Runs on every first report, whether or not ak.i is set.
			new al(ak.e()).b();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The stage restarts once both resumed and focused are true, whichever arrives second:
		// here if focus already held, otherwise in onWindowFocusChanged.
		if (null != a && !i && j) {
			a.b();
		}
		i = true;
		VunglePub.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean focus) {
		super.onWindowFocusChanged(focus);
		StringBuilder sb = new StringBuilder();
		sb.append("onWindowFocusChanged(").append(focus).append(")");
		if (null != a && i && !j && focus) {
			a.b();
		}
		j = focus;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Clearing i lets the next resume or focus gain restart the stage.
		if (null != a) {
			this.a.c();
		}
		i = false;
		VunglePub.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		boolean result = false;

		// Outside stage 2 keys behave normally. In stage 2 only keys 24, 25 and 91 pass through
		// and every other key is consumed.
		if (g != 2) {
			result = super.onKeyDown(keyCode, keyEvent);
		} else if (keyCode == 25 || keyCode == 24 || keyCode == 91) {
			result = super.onKeyDown(keyCode, keyEvent);
		} else {
			boolean backAllowed;

			// Back is honoured when ak.t is set and ak.D is false, or ak.u is set and ak.D is
			// true.
			if (ak.t && !ak.D || ak.u && ak.D) {
				backAllowed = true;
			} else {
				backAllowed = false;
			}
			if (backAllowed && keyCode == 4) {
				// At stage 2 createStage can only have built a y, so this cast holds.
				y flow = (y) a;
				ay.c().a("back");
				flow.d();
			}
			result = true;
		}

		return result;
	}
}
