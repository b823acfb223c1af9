// Stand-in for the RevMob SDK's RevMob: a session whose fullscreen ads never load.
package com.revmob;

import android.app.Activity;
import android.util.Log;

import com.revmob.ads.fullscreen.Fullscreen;

public class RevMob
{
	private static RevMob session;

	private final String appId;

	private RevMob(String appId)
	{
		this.appId = appId;
	}

	public static RevMob start(Activity activity, String appId)
	{
		session = new RevMob(appId);
		return session;
	}

	/** True when no session runs or the running one belongs to another app id. */
	public static boolean canReplaceExistentSession(String appId)
	{
		return session == null || !session.appId.equals(appId);
	}

	public Fullscreen createFullscreen(Activity activity, String placementId)
	{
		return new Fullscreen(placementId);
	}

	public void printEnvironmentInformation(Activity activity)
	{
		Log.i("RevMob", "RevMob stand-in, app id " + appId + ": no ad server");
	}
}
