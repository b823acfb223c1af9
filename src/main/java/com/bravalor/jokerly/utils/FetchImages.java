package com.bravalor.jokerly.utils;

import com.bravalor.jokerly.exception.JokerlyException;
import com.bravalor.jokerly.exception.Log;
import com.bravalor.jokerly.exception.LogInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Downloads one image URL into a cache directory on a worker thread and can signal a
 * CountDownLatch when done. run decodes the URL, takes the file name from the raw URL and calls
 * downloadImage, sleeping 120 ms after each pass and retrying on failure. downloadImage does an
 * HTTP GET with Config.TIMEOUT for connect and read and requires status 200. It then buffers the
 * body and copies it to cacheDir/filename. The latch is released on failure as well, so a released
 * latch does not mean the file exists.
 */
public class FetchImages implements Runnable {

	/* constantes */
	private static final int THREAD_SLEEP_DURATION = 120;

	/* informations pour télécharger (les images sont téléchargées et stockées comme fichier) */
	private String url = null;
	private File cacheDir = null;

	private CountDownLatch latch = null;

	private Log log = null;

	/**
	 *
	 * @param log
	 * @param mCacheDir
	 * @param url
	 */
	public FetchImages(Log log, File mCacheDir, String url) {
		this.url = url;
		this.cacheDir = mCacheDir;
		this.log=log;
	}
	
	/**
	 *
	 * @param log
	 * @param mCacheDir
	 * @param url
	 */
	public FetchImages(LogInterface log, File mCacheDir, String url) {
		this.url = url;
		this.cacheDir = mCacheDir;
		// Wraps the LogInterface in a Log. No latch is given, so nothing is signalled when run
		// finishes.
		this.log=new Log(log);
	}

	/**
	 *
	 * @param log
	 * @param mCacheDir
	 * @param url
	 * @param latch
	 */
	public FetchImages(LogInterface log, File mCacheDir, String url, CountDownLatch latch) {
		this.url = url;
		this.cacheDir = mCacheDir;
		// run counts this latch down once when it finishes, whether or not the download worked.
		this.latch = latch;
		this.log=new Log(log);
	}

	@Override
	public void run() {
		
		String urlDecoded = null;
		try {
			urlDecoded = FilenameUtils.decodeUrl(url);
		} catch (JokerlyException e) {
			e.logError("FetchImages/run", log.getLog().logIsDebug());
			// The latch is counted down before returning, so a caller waiting on it is still
			// released for this URL.
			if(latch!=null) {
				latch.countDown();
			}
			return;
		}

		log.logE("FetchImages", "run... urlDecoded = " + urlDecoded);

		boolean withoutError = true;
		String filename = null;

		try {
			// The file name comes from the raw url while the request uses the decoded one.
			filename = FilenameUtils.getName(url);
		} catch (JokerlyException e) {
			e.logError("FetchImages/run", log.getLog().logIsDebug());
			withoutError = false;
		}

		if(withoutError) {
			boolean finished = false;
			int tentetiveFaite = 0;

			while(!finished) {
				// At most four attempts are made. The flag is set at the top of the fourth pass
				// after three failures, but that pass still tries once before the loop exits. A
				// 120 ms sleep also follows a successful attempt.
				if(tentetiveFaite > 2) {
					finished = true;
				}
				try {
					downloadImage(urlDecoded, cacheDir, filename);
					log.logE("FetchImages", "run " + filename + " correctement obtenu");
					finished = true;
				} catch (JokerlyException e) {
					log.logE("FetchImages", "run " + filename + " \ufffdchec r\ufffdcup\ufffdration");
					e.printStackTrace();
					tentetiveFaite++;
				}
				try {
					Thread.sleep(THREAD_SLEEP_DURATION);
				} catch (InterruptedException e1) {
				}
			}
		}
		// The latch is counted down whether the download succeeded or not.
		if(latch!=null) {
			latch.countDown();
		}
	}

	/**
	 * @param url
	 * @param mCacheDir
	 * @param filename
	 * @throws JokerlyException 
	 */
	public void downloadImage(String url, File mCacheDir, String filename) throws JokerlyException {
		
		log.logE("WebServiceCall", "downloadImage...");

		HttpParams myParams = new BasicHttpParams();
		// Connect and socket read each time out after Config.TIMEOUT (10000 ms), so one attempt
		// can block for about 10 s in each phase.
		HttpConnectionParams.setConnectionTimeout(myParams, Config.TIMEOUT);
		HttpConnectionParams.setSoTimeout(myParams, Config.TIMEOUT);

		DefaultHttpClient httpClient = new DefaultHttpClient(myParams);

		HttpUriRequest request = null; 

		try {
			request = new HttpGet(url);
		} catch (IllegalArgumentException e) {
			// HttpGet rejects a malformed URL with IllegalArgumentException. It is rethrown as
			// JokerlyException, so run's retry loop treats it like a network failure.
			throw JokerlyException.getException(e, url);
		}

		HttpResponse response = null;
		try {
			response = httpClient.execute(request);
		} catch (ClientProtocolException e) {
			throw JokerlyException.getException(e);
		} catch (IOException e) {
			throw JokerlyException.getException(e);
		}

		StatusLine statusLine = response.getStatusLine();
		int statusCode = statusLine.getStatusCode();
		// Any status other than 200 is thrown as a JokerlyException, which run counts as a failed
		// attempt.
		if(statusCode!=HttpStatus.SC_OK) {
			throw JokerlyException.getException("statusCode = " + statusCode);
		}

		log.logE("WebServiceCall", "downloadImage... ok statusCode = " + statusCode);

		HttpEntity entity = response.getEntity();

		InputStream instream = null;
		try {
			// BufferedHttpEntity reads the body into memory before the stream goes to
			// FileUtils.CopyStream, which writes it to mCacheDir/filename.
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
			instream = bufHttpEntity.getContent();
		} catch (IOException e) {
			throw JokerlyException.getException(e);
		}

		File f = new File(mCacheDir, filename);
		FileUtils.CopyStream(instream, f);
	}
}
