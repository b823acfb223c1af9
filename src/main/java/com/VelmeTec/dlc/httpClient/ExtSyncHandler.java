/*
 * Hooks into the SmartFox client's extension-response events and keeps only the two extension-list
 * commands. Each matching JSON response goes to UpdateInfo.applyUpdate under a class-wide lock.
 * notifyUser and notifyCorrectedExt keep the latest ext info in static fields, which the getters
 * return. They also show its text as a long toast on the game activity's UI thread.
 */
package com.VelmeTec.dlc.httpClient;

import android.app.Activity;
import android.widget.Toast;

import com.VelmeTec.GameView;
import com.VelmeTec.dlc.cache.DatabaseHelper;
import com.VelmeTec.dlc.cache.UpdateInfo;

import it.ixnetec.smartfoxclient.ISFSEventListener;
import it.ixnetec.smartfoxclient.SFSEvent;
import it.ixnetec.smartfoxclient.SmartFoxClient;

import org.json.JSONObject;

/**
 * Receives the server's extension lists ("getExtList": a mandatory update, "extCorrectedList": the
 * corrected list of a first synchronisation) as extension responses of the SmartFox client, stores
 * them in the content cache through UpdateInfo.applyUpdate, and tells the user about them.
 */
public final class ExtSyncHandler implements ISFSEventListener
{
	public static final String CMD_EXT_LIST = "getExtList";
	public static final String CMD_EXT_CORRECTED_LIST = "extCorrectedList";

	private static DatabaseHelper databaseHelper = null;

	/** Ext info of the last mandatory update, until the user has been told. */
	private static JSONObject pendingExt = null;
	/** Ext info of the last corrected list. */
	private static JSONObject correctedExt = null;

	/**
	 * Listens to the extension responses of sfs.
	 */
	public static ExtSyncHandler register(SmartFoxClient sfs)
	{
		ExtSyncHandler handler = new ExtSyncHandler();
		// Only onExtensionResponse is subscribed here; the choice of command happens later, in
		// handleEvent.
		sfs.addEventListener(SFSEvent.onExtensionResponse, handler);
		return handler;
	}

	@Override
	public void handleEvent(SFSEvent event)
	{
		Object dataObj = event.getParams().get("dataObj");
		// A missing dataObj, or one of another type, is ignored.
		if (!(dataObj instanceof JSONObject))
		{
			return;
		}
		JSONObject response = (JSONObject) dataObj;
		// optString gives an empty string when _cmd is absent, and that matches neither command.
		String action = response.optString("_cmd");
		if (CMD_EXT_LIST.equals(action) || CMD_EXT_CORRECTED_LIST.equals(action))
		{
			// Locking on the class makes applyUpdate calls run one at a time, across all handler
			// instances and threads.
			synchronized (ExtSyncHandler.class)
			{
				if (databaseHelper == null)
				{
					databaseHelper = new DatabaseHelper(GameView.activity);
				}
				UpdateInfo.applyUpdate(response, action);
			}
		}
	}

	/**
	 * A mandatory update was stored: the user is told.
	 */
	public static void notifyUser(JSONObject extInfo)
	{
		pendingExt = extInfo;
		showMessage(extInfo);
	}

	/**
	 * The corrected extension list was stored.
	 */
	public static void notifyCorrectedExt(JSONObject extInfo)
	{
		correctedExt = extInfo;
		showMessage(extInfo);
	}

	public static JSONObject getPendingExt()
	{
		// Null until notifyUser has run once; after that, the value from the latest call.
		return pendingExt;
	}

	public static JSONObject getCorrectedExt()
	{
		return correctedExt;
	}

	private static void showMessage(JSONObject extInfo)
	{
		final Activity activity = GameView.activity;
		// Uses message first, then name. With neither key, or a null extInfo, the text is empty
		// and no toast is shown.
		final String message = extInfo != null ? extInfo.optString("message", extInfo.optString("name")) : "";
		if (activity != null && message.length() > 0)
		{
			// runOnUiThread lets a caller on any thread show the toast, which must be made on the
			// UI thread.
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
				}
			});
		}
	}
}
