// Stand-in for the GCM client library's GCMBaseIntentService: hands each intent it gets to onMessage.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService
{
	private final String[] senderIds;

	protected GCMBaseIntentService(String... senderIds)
	{
		super("GCMIntentService-" + (senderIds.length > 0 ? senderIds[0] : ""));
		this.senderIds = senderIds;
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected void onDeletedMessages(Context context, int total)
	{
	}

	/** True: retry. */
	protected boolean onRecoverableError(Context context, String errorId)
	{
		return true;
	}

	/** No GCM server registers or unregisters here, so every intent that arrives is a message. */
	@Override
	protected void onHandleIntent(Intent intent)
	{
		if (intent != null)
			onMessage(getApplicationContext(), intent);
	}
}
