// Stand-in for the Facebook SDK 3.x's Response: the answer a stand-in Request got (an error when none).
package com.facebook;

import com.facebook.model.GraphObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Unlike the SDK's Response, where getConnection returns the connection the request actually used,
 * this one builds a new connection on each call and never sends it.
 */
public class Response
{
	private final String graphPath;
	private final GraphObject graphObject;
	private final FacebookException error;

	Response(String graphPath, GraphObject graphObject, FacebookException error)
	{
		this.graphPath = graphPath;
		this.graphObject = graphObject;
		this.error = error;
	}

	public final FacebookException getError()
	{
		return error;
	}

	public final GraphObject getGraphObject()
	{
		return graphObject;
	}

	/**
	 * A connection that never goes out: its response code is 200 for an answered request, and an
	 * IOException for one that got an error.
	 */
	public final HttpURLConnection getConnection()
	{
		try
		{
			return new HttpURLConnection(new URL("https://graph.facebook.com/" + graphPath))
			{
				@Override
				public void connect() throws IOException
				{
					if (error != null)
						throw new IOException(error.getMessage());
				}

				@Override
				public int getResponseCode() throws IOException
				{
					connect();
					return HTTP_OK;
				}

				@Override
				public void disconnect()
				{
				}

				@Override
				public boolean usingProxy()
				{
					return false;
				}
			};
		}
		catch (MalformedURLException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString()
	{
		return "{Response: " + graphPath + ", graphObject: " + graphObject + ", error: " + error + "}";
	}
}
