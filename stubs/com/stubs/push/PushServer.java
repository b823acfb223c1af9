// Stand-in for the game's push registration server: a small HTTP server on 127.0.0.1.
package com.stubs.push;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * STAND-IN for the game's push registration server (the registerUrl and unregisterUrl of
 * assets/gcm/config.xml), which is not rebuilt here. It answers the posts to /gcm/register and
 * /gcm/unregister with 200 and keeps each one, as "path?decoded form body", for a caller to read.
 */
public final class PushServer
{
	private final HttpServer server;
	private final BlockingQueue<String> posts = new LinkedBlockingQueue<String>();

	public PushServer(int port) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		HttpHandler handler = new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				for (int n; (n = in.read(buffer)) != -1; )
				{
					body.write(buffer, 0, n);
				}
				posts.add(exchange.getRequestURI().getPath() + "?" + URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
			}
		};
		server.createContext("/gcm/register", handler);
		server.createContext("/gcm/unregister", handler);
	}

	public void start()
	{
		server.start();
	}

	public void stop()
	{
		server.stop(0);
	}

	/** The next post received, waiting up to the given seconds; null when none came. */
	public String nextPost(int seconds) throws InterruptedException
	{
		return posts.poll(seconds, TimeUnit.SECONDS);
	}
}
