/*
 * Dispatches a click on the Jokerly screen by comparing the clicked view's id with each button's
 * id in a fixed order. The first match wins, and the home-view check runs only when no button
 * matched. Most button branches set the Remerciement flag and open JokerlyWebViewActivity_ with a
 * "url" and a "title" extra taken from the end-of-countdown callback. On a first launch,
 * JokerlyOnResumeEvent reads that flag to show the return-to-game panel. Like and share hand off
 * to JokerlyMain instead, and the return button ends the session.
 */
package com.bravalor.jokerly.event;

import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bravalor.jokerly.GPSTracker;
import com.bravalor.jokerly.JokerlyApplicationI;
import com.bravalor.jokerly.JokerlyMain;
import com.bravalor.jokerly.JokerlyWebViewActivity_;
import com.bravalor.jokerly.isonline.OnlineGeneral;
import com.bravalor.jokerly.utils.ImageLoader;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Evenement au click des boutons.
 */
public class JokerlyOnClickEvent {

	/**
	 * Base of the click notification request; the ad selector id is appended as it is, with no
	 * encoding.
	 */
	private static final String CLICK_COMMAND = "http://jokerly.example/Test/index.php?site=android&campagne=";
	/**
	 * Placeholders searched for in the geolocation URL and replaced by the device coordinates.
	 */
	private static final String LATITUDE = "[LATITUDE]";
	private static final String LONGITUDE = "[LONGITUDE]";
	
	public static String CUSTOM_ACTION_PLAYER = "com.bravalor.jokerly.CUSTOM_ACTION_PLAYER";

		
	public JokerlyOnClickEvent(ContextWrapper context, JokerlyApplicationI application, View view,
			ImageButton jokerlyretourjeubtnretour, ImageView jokerlyretourLogo,
			RelativeLayout jokerlyIncludeRetourAuJeu,
			RelativeLayout jokerlyIncludeCountDown,
			FrameLayout jokerlyHomeView,
			ImageView jokerlychilditemthumb1,
			ImageView jokerlychilditemthumb2,
			ImageView jokerlychilditemthumb0, RelativeLayout root,
			ImageLoader imageLoader, ImageButton jokerlyredirectbtn,
			ImageButton jokerlydownloadbtn, ImageButton jokerlygeolocbtn,
			ImageButton jokerlypromobtn, ImageButton jokerlylikebtn,
			ImageButton jokerlysharebtn) {
		
		//permet de cacher le menu Jokerly
		if (jokerlyretourjeubtnretour.getId() == view.getId()) {
			// The item is marked unlocked and the Remerciement flag is cleared before closing, so
			// a later resume does not show the return-to-game panel. OnlineGeneral.stopOnline and
			// the final finish() end the online session.
			application.getJokerlyApplicationI().setJokerlyItemUnlocked(true);
			application.getJokerlyApplicationI().setJokerlyRemerciement(false);
			application.transactionDone();	
			OnlineGeneral.stopOnline(context);
			jokerlyIncludeRetourAuJeu.setVisibility(View.GONE);
			jokerlyIncludeCountDown.setVisibility(View.GONE);

			application.getJokerlyApplicationI().getOnlineActivityInterface().getActivity().finish();

		}
//REDIRECT
		else if (jokerlyredirectbtn.getId() == view.getId()) {
			application.getJokerlyApplicationI().setJokerlyRemerciement(true);
			Intent i = new Intent();
			i.setClass(view.getContext(), JokerlyWebViewActivity_.class);
			i.putExtra("url", application.getJokerlyApplicationI().getCallBackEndCount().getUrlRedirection());
			i.putExtra("title", "Redirection");
			view.getContext().startActivity(i);
			
			// On notifie le clic au serveur
			String idCampaign = application.getJokerlyApplicationI()
					.getAdSelectorBean().getAdSelectorId();
			// After the redirect page is started, the click is reported with a GET on
			// CLICK_COMMAND plus the campaign id. The response is not read and any exception is
			// caught, so the redirect goes ahead whether or not the report succeeds.
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(CLICK_COMMAND + idCampaign);
			try {
				httpClient.execute(httpGet);

			} catch (Exception e) {

			}

		}
//LIKE
		else if (jokerlylikebtn.getId() == view.getId()) {
			application.getJokerlyApplicationI().setJokerlyRemerciement(true);
			// The context must be a JokerlyMain or the cast throws ClassCastException; the share
			// branch has the same requirement.
			JokerlyMain jkma = (JokerlyMain) context;
			jkma.doFacebookLike();

		}
//SHARE
		else if (jokerlysharebtn.getId() == view.getId()) {
			application.getJokerlyApplicationI().setJokerlyRemerciement(true);
			JokerlyMain jkma = (JokerlyMain) context;
			jkma.doFacebookShare();
		}
//DOWNLOAD
		else if (jokerlydownloadbtn.getId() == view.getId()) {
			application.getJokerlyApplicationI().setJokerlyRemerciement(true);

			Intent i = new Intent();
			i.setClass(view.getContext(), JokerlyWebViewActivity_.class);
			i.putExtra("url", application.getJokerlyApplicationI().getCallBackEndCount().getUrlDownload());
			i.putExtra("title", "Download");
			view.getContext().startActivity(i);
		}
//GEOLOCALISATIOM
		else if (jokerlygeolocbtn.getId() == view.getId()) {
			application.getJokerlyApplicationI().setJokerlyRemerciement(true);

			// Placeholders are filled only when the URL is non-blank, contains at least one of
			// them and a location is available. For example, a template holding [LATITUDE] with a
			// latitude of 48.85 gets "48.85" in its place; replace() substitutes every occurrence.
			// A null URL is passed on unchanged.
			String url = application.getJokerlyApplicationI().getCallBackEndCount().getUrlGeolocalisation();
			if (url != null && !"".equals(url.trim())) {
				int posLongitude = url.indexOf(LONGITUDE);
				int posLatitude = url.indexOf(LATITUDE);
				if (posLongitude >= 0 || posLatitude >= 0) {
					GPSTracker gps=new GPSTracker(context);
					if (gps.canGetLocation()) {
						double longitude = gps.getLongitude();
						double latitude = gps.getLatitude();
						if (posLongitude >= 0) {
							url = url.replace(LONGITUDE, Double.toString(longitude));
						}
						if (posLatitude >= 0) {
							url = url.replace(LATITUDE, Double.toString(latitude));
						}
					} else {
						// Without a location the settings prompt is shown, yet the page below
						// still opens with the placeholders left in the URL.
						gps.showSettingsAlert();
					}
				}
			}
			Intent i = new Intent();
			i.setClass(view.getContext(), JokerlyWebViewActivity_.class);
			i.putExtra("url", url);
			i.putExtra("title", "Geolocalisation");
			view.getContext().startActivity(i);
		}
//PROMO
		else if (jokerlypromobtn.getId() == view.getId()) {
			application.getJokerlyApplicationI().setJokerlyRemerciement(true);

			Intent i = new Intent();
			i.setClass(view.getContext(), JokerlyWebViewActivity_.class);
			i.putExtra("url", application.getJokerlyApplicationI().getCallBackEndCount().getUrlPromotion());
			i.putExtra("title", "Promotion");
			view.getContext().startActivity(i);
		}
//HOME VIEW CHIILDconteneur
		else if (jokerlyHomeView.isShown()) {
			root.setClickable(false);
		}


	}
}
