package com.bravalor.jokerly.event;

import android.content.Context;
import android.os.Bundle;

import com.google.inject.Inject;
import com.bravalor.jokerly.JokerlyApplication;
import com.bravalor.jokerly.exception.JokerlyException;
import com.bravalor.jokerly.utils.FileUtils;
import com.bravalor.jokerly.utils.FilenameUtils;

import java.io.File;

/**
 * Evénement onCreate.
 */
public class JokerlyOnCreateEvent {

	/**
	 * Bundle saved instance.
	 */
	protected Bundle savedInstanceState;
	/**
	 * Répertoire de cache.
	 */
	protected File mCacheDir = null;
	
	@Inject
	Context context;

	/**
	 * Constructeur de l'évènement onCreate.
	 * 
	 * @param savedInstanceState
	 *            bundle
	 * @param application
	 *            JokerlyApplication
	 */
	public JokerlyOnCreateEvent(Bundle savedInstanceState,
			JokerlyApplication application) {
		// The cache directory is created and emptied only on first launch.
		this.savedInstanceState = savedInstanceState;
		
		if (application.isFirstLaunch()) {
			// On créé le cache directory ici

			try {
				// The event is built with new, so the injected context is only there when an
				// injector built it; otherwise the activity registered on the application is used.
				mCacheDir = FilenameUtils.getCache(context != null ? context : application.getOnlineActivityInterface().getActivity());
				application.setCacheDirectory(mCacheDir);
				// if cache exists, we clean it
				if (mCacheDir.exists()) {
					FileUtils.cleanDirectory(mCacheDir);
				}
			} catch (JokerlyException jhe) {
				// A failure is only printed; the cache directory may then stay unset on the
				// application.
				jhe.printStackTrace();
			}
		}
	}
}
