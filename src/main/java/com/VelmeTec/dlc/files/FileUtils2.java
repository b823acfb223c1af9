/*
 * downloadBytes and writeBytes are separate steps, so a failed download never touches the stored
 * file, because writing only starts once all the bytes are in hand. deleteFile removes a stored
 * copy. Callers deal with a single unchecked exception type for both network and storage failures.
 */
package com.VelmeTec.dlc.files;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * File side of the downloadable content cache: fetches a resource from its update URL and keeps it
 * as a private file of the application under its resource name. A failure is thrown as an
 * unchecked DownloadException, which the cache classes catch around each update step.
 */
public final class FileUtils2
{
	/**
	 * Milliseconds, applied separately to connecting and to each read, so a server that stays
	 * silent for 15 s fails the download.
	 */
	private static final int TIMEOUT = 15000;
	private static final int BUFFER_SIZE = 8192;

	private FileUtils2()
	{
	}

	/**
	 * Failure to download or store a resource.
	 */
	public static final class DownloadException extends RuntimeException
	{
		private static final long serialVersionUID = 1L;

		DownloadException(String message, Throwable cause)
		{
			super(message, cause);
		}
	}

	/**
	 * Downloads the whole body of url.
	 * 
	 * @throws DownloadException when the server cannot be reached or answers other than 200
	 */
	public static byte[] downloadBytes(String url)
	{
		try
		{
			// Only IOException is wrapped; a malformed URL is one too, since MalformedURLException
			// extends IOException.
			return download(url);
		}
		catch (IOException e)
		{
			throw new DownloadException("download of " + url + " failed", e);
		}
	}

	private static byte[] download(String url) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		try
		{
			int status = connection.getResponseCode();
			// Any other status, such as 404 or 304, becomes an IOException and so a
			// DownloadException.
			if (status != HttpURLConnection.HTTP_OK)
			{
				throw new IOException("HTTP " + status + " for " + url);
			}
			InputStream in = connection.getInputStream();
			try
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[BUFFER_SIZE];
				int count;
				// The whole body is gathered in memory; read returns -1 at the end of the stream.
				while ((count = in.read(buffer)) != -1)
				{
					out.write(buffer, 0, count);
				}
				return out.toByteArray();
			}
			finally
			{
				// The stream closes before disconnect, because this inner finally runs first.
				in.close();
			}
		}
		finally
		{
			connection.disconnect();
		}
	}

	/**
	 * Writes bytes to the private file name, replacing any earlier content.
	 * 
	 * @throws DownloadException when the file cannot be written
	 */
	public static void writeBytes(Context context, String name, byte[] bytes)
	{
		try
		{
			// MODE_PRIVATE truncates an existing file, so the old content is gone as soon as the
			// file opens.
			FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
			try
			{
				out.write(bytes);
			}
			finally
			{
				out.close();
			}
		}
		catch (IOException e)
		{
			throw new DownloadException("writing " + name + " failed", e);
		}
	}

	/**
	 * Deletes the private file name.
	 * 
	 * @return whether the file was deleted
	 */
	public static boolean deleteFile(Context context, String name)
	{
		// Also false when no such file exists.
		return context.deleteFile(name);
	}
}
