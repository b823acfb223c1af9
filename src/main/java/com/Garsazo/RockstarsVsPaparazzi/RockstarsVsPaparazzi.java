/*
 * Everything runs in onCreate in a fixed order: super.onCreate first, then the title-bar request,
 * then the static setters of the service helpers, and the GameLoop last, because it is built with
 * this activity and its start needs the values already set.
 */
package com.Garsazo.RockstarsVsPaparazzi;

import android.os.Bundle;
import android.view.Menu;
import android.view.Window;

import com.Game._Android.GameLoop;
import com.VelmeTec.P_CMainApp;
import com.VelmeTec.admob.AdMobManager;
import com.VelmeTec.ads.millennial.MillennialBannerHelper;
import com.VelmeTec.ads.tapjoy.TapjoyHelper;
import com.VelmeTec.ads.vungle.VungleHelper;
import com.VelmeTec.analytics.FlurrySession;
import com.facebook.android.R;

/**
 * The launcher activity: it hands the services their ids and keys from the resources, attaches
 * the game's view, and its options menu holds the one item that quits.
 */
public class RockstarsVsPaparazzi extends P_CMainApp
{
	public RockstarsVsPaparazzi()
	{
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is attached, which is why this precedes
		// attachGame.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// before attachGame, whose start brings the services up with them
		String[] placements = getResources().getStringArray(R.array.admob_placement_ids);
		// R.array.admob_placement_ids needs at least five entries; a shorter array throws
		// ArrayIndexOutOfBoundsException here and the activity fails to start.
		AdMobManager.setAdMobPlacementIds(placements[0], placements[1], placements[2], placements[3], placements[4]);
		FlurrySession.setApiKey(getString(R.string.flurry_api_key));
		TapjoyHelper.setCredentials(getString(R.string.tapjoy_app_id), getString(R.string.tapjoy_secret_key));
		VungleHelper.setAppId(getString(R.string.vungle_app_id));
		MillennialBannerHelper.setAppId(getString(R.string.millennial_apid));
		attachGame(new GameLoop(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The menu holds the single item labelled "Exit" that addOptionsItem adds.
		return addOptionsItem(menu, "Exit");
	}
}
