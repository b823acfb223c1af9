// Stand-in for the Facebook SDK 3.x's Session: closed until a caller opens it; a login is answered by the stand-in itself.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * No Facebook app or server stands behind it: openForRead opens the session at once (the login is
 * answered here), requestNewPublishPermissions grants what is asked, close closes. Every state change
 * is told to the registered callbacks on the calling thread. A saved session is restored with its state.
 */
public class Session
{
	private static final String SAVED_STATE_KEY = "com.facebook.Session.standInState";

	private static Session activeSession;

	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private final List<String> permissions = new ArrayList<String>();
	private SessionState state = SessionState.CREATED;
	private String applicationId;

	public interface StatusCallback
	{
		void call(Session session, SessionState state, Exception exception);
	}

	/**
	 * The context is ignored, so no application id is read; the SDK takes one from the app's
	 * manifest when none is given.
	 */
	public Session(Context context)
	{
	}

	public static Session getActiveSession()
	{
		return activeSession;
	}

	public static void setActiveSession(Session session)
	{
		activeSession = session;
	}

	/**
	 * With allowLoginUI a new session becomes the active one and is opened; without it only an active
	 * session that is already open is handed back (there is no token cache to open from).
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback)
	{
		if (!allowLoginUI)
		{
			if (activeSession == null || !activeSession.isOpened())
				return null;
			if (callback != null)
			{
				activeSession.addCallback(callback);
				callback.call(activeSession, activeSession.state, null);
			}
			return activeSession;
		}
		Session session = new Session(activity);
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	/**
	 * Only the state is restored and tokenCachingStrategy is ignored, where the SDK also restores
	 * the saved token and permissions.
	 */
	public static Session restoreSession(Context context, Object tokenCachingStrategy, StatusCallback callback, Bundle bundle)
	{
		String saved = bundle == null ? null : bundle.getString(SAVED_STATE_KEY);
		if (saved == null)
			return null;
		Session session = new Session(context);
		session.state = SessionState.valueOf(saved);
		if (callback != null)
			session.addCallback(callback);
		return session;
	}

	public static void saveSession(Session session, Bundle bundle)
	{
		if (session != null && bundle != null)
			bundle.putString(SAVED_STATE_KEY, session.state.name());
	}

	public final boolean isOpened()
	{
		return state.isOpened();
	}

	public final boolean isClosed()
	{
		return state.isClosed();
	}

	public final SessionState getState()
	{
		return state;
	}

	public final List<String> getPermissions()
	{
		return new ArrayList<String>(permissions);
	}

	public final void openForRead(OpenRequest openRequest)
	{
		if (openRequest != null && openRequest.callback != null)
			addCallback(openRequest.callback);
		setState(SessionState.OPENED, null);
	}

	/** Grants the permissions asked for; the open callbacks are not called again. */
	public final void requestNewPublishPermissions(NewPermissionsRequest request)
	{
		if (!isOpened())
			throw new UnsupportedOperationException("Session: a closed session cannot ask for permissions");
		for (String permission : request.permissions)
		{
			if (!permissions.contains(permission))
				permissions.add(permission);
		}
	}

	public final void closeAndClearTokenInformation()
	{
		permissions.clear();
		close();
	}

	public final void close()
	{
		// Always goes straight to CLOSED; the SDK ends a login that never opened in
		// CLOSED_LOGIN_FAILED instead.
		if (state != SessionState.CLOSED)
			setState(SessionState.CLOSED, null);
	}

	public final void addCallback(StatusCallback callback)
	{
		if (callback != null && !callbacks.contains(callback))
			callbacks.add(callback);
	}

	public final void removeCallback(StatusCallback callback)
	{
		callbacks.remove(callback);
	}

	/** The stand-in starts no login activity, so no result belongs to it. */
	public final boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data)
	{
		return false;
	}

	private void setState(SessionState newState, Exception exception)
	{
		state = newState;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks))
			callback.call(this, newState, exception);
	}

	@Override
	public String toString()
	{
		return "{Session state:" + state + ", appId:" + applicationId + ", permissions:" + permissions + "}";
	}

	public static final class Builder
	{
		private final Context context;
		private String applicationId;

		public Builder(Context context)
		{
			this.context = context;
		}

		public Builder setApplicationId(String applicationId)
		{
			this.applicationId = applicationId;
			return this;
		}

		public Session build()
		{
			Session session = new Session(context);
			session.applicationId = applicationId;
			return session;
		}
	}

	public static class OpenRequest
	{
		StatusCallback callback;
		/**
		 * Stored but never read by openForRead; in the SDK, SUPPRESS_SSO makes the login use a web
		 * dialog.
		 */
		SessionLoginBehavior loginBehavior;

		public OpenRequest(Activity activity)
		{
		}

		public final OpenRequest setCallback(StatusCallback statusCallback)
		{
			callback = statusCallback;
			return this;
		}

		public final OpenRequest setLoginBehavior(SessionLoginBehavior behavior)
		{
			loginBehavior = behavior;
			return this;
		}
	}

	public static final class NewPermissionsRequest
	{
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions)
		{
			this.permissions = new ArrayList<String>(permissions);
		}
	}
}
