/*
 * Keeps one internal relay listener plus an ordered list of caller listeners without duplicates,
 * and turns numeric event codes into listener callbacks. Subclasses build the ad content, raise
 * events as it loads or is used, and implement unloadAMAAd. destroy ties unloading to detaching
 * the view and dropping every listener.
 */
package com.garsazo.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Base of every ad view placed by AMAAdMob. Events are reported with notifyAMAAdMobListener:
 * 1 received, 3 failed to load, 5 left the application, 6 dismissed. The internal relay hears
 * each event before the callers' listeners.
 */
public abstract class AMAAdView extends RelativeLayout {

	protected String placementId;
	protected int adViewType;

	private AMAAdMobListener relayListener;
	private final ArrayList<AMAAdMobListener> listeners = new ArrayList<AMAAdMobListener>();

	public AMAAdView(Context context, String placementId) {
		super(context);
		this.placementId = placementId;
	}

	public void setAdViewType(int adViewType) {
		this.adViewType = adViewType;
	}

	public int getAdViewType() {
		return adViewType;
	}

	/** Types 1 and 6 are banners; every other type is shown full screen. */
	public boolean isBanner() {
		return adViewType == 1 || adViewType == 6;
	}

	/** internal=true sets the single relay slot, false adds one of the callers' listeners. */
	public void addAMAAdMobListener(AMAAdMobListener listener, boolean internal) {
		if (internal) {
			// Replaces any earlier relay; passing null with internal set to true empties the slot.
			relayListener = listener;
		} else if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void notifyAMAAdMobListener(int event) {
		// A fresh copy is iterated, so a listener that calls destroy or adds listeners during its
		// callback does not disturb this loop.
		ArrayList<AMAAdMobListener> targets = new ArrayList<AMAAdMobListener>();
		if (relayListener != null)
			targets.add(relayListener);
		targets.addAll(listeners);
		for (AMAAdMobListener listener : targets) {
			// Codes other than 1, 3, 5 and 6 reach no callback.
			switch (event) {
			case 1:
				listener.onLoadAMAAd(this);
				break;
			case 3:
				listener.onFailedLoadAMAAd();
				if (isBanner())
					listener.onFailedLoadBanner(this);
				else
					listener.onFailedLoadInterstitial(this);
				break;
			case 5:
				listener.onLeaveAppAMAAd();
				break;
			case 6:
				listener.onDismissAMAAd();
				break;
			}
		}
	}

	public abstract void unloadAMAAd();

	/** Unloads the ad, takes the view out of its parent and drops every listener. */
	public void destroy() {
		unloadAMAAd();
		// The view is removed only after unloading, so the subclass unloads while the view is
		// still attached.
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null)
			parent.removeView(this);
		relayListener = null;
		listeners.clear();
	}
}
