// Stand-in for the Facebook SDK 3.x's Request: a Graph API call answered locally, with no Graph server.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A request on an open session is answered with the JSON that setStandInAnswer put for its graph path;
 * with none (the normal case) or on a session that is not open, the Response carries an error.
 * executeAsync hands the Response to the callback on the main thread.
 */
public class Request
{
	private static final Map<String, JSONObject> answers = new HashMap<String, JSONObject>();

	private final Session session;
	private final String graphPath;
	private final HttpMethod httpMethod;
	private final Callback callback;
	private Bundle parameters;

	public interface Callback
	{
		void onCompleted(Response response);
	}

	public interface GraphUserCallback
	{
		void onCompleted(GraphUser user, Response response);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod)
	{
		this(session, graphPath, parameters, httpMethod, null);
	}

	private Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback)
	{
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters == null ? new Bundle() : parameters;
		this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback)
	{
		return new Request(session, "me", null, HttpMethod.GET, new Callback()
		{
			@Override
			public void onCompleted(Response response)
			{
				GraphObject graphObject = response.getGraphObject();
				if (callback != null)
					callback.onCompleted(graphObject == null ? null : graphObject.cast(GraphUser.class), response);
			}
		});
	}

	public static Request newGraphPathRequest(Session session, String graphPath, Callback callback)
	{
		return new Request(session, graphPath, null, HttpMethod.GET, callback);
	}

	/** Test hook: the JSON answered for graphPath from now on (null takes the answer away). */
	public static void setStandInAnswer(String graphPath, JSONObject answer)
	{
		synchronized (answers)
		{
			if (answer == null)
				answers.remove(graphPath);
			else
				answers.put(graphPath, answer);
		}
	}

	public final void setParameters(Bundle parameters)
	{
		this.parameters = parameters;
	}

	/**
	 * Answers at once from the answer map, where the SDK makes a blocking HTTP call to the Graph
	 * API.
	 */
	public final Response executeAndWait()
	{
		JSONObject answer;
		synchronized (answers)
		{
			answer = answers.get(graphPath);
		}
		if (session == null || !session.isOpened())
			return new Response(graphPath, null, new FacebookException(httpMethod + " " + graphPath + ": the session is not open"));
		if (answer == null)
			return new Response(graphPath, null, new FacebookException(httpMethod + " " + graphPath + ": no Graph server behind the stand-in"));
		return new Response(graphPath, GraphObject.Factory.create(answer), null);
	}

	/**
	 * Returns nothing and runs the request itself on the main thread; the SDK returns a
	 * RequestAsyncTask and does the network work in the background.
	 */
	public final void executeAsync()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				Response response = executeAndWait();
				if (callback != null)
					callback.onCompleted(response);
			}
		});
	}
}
