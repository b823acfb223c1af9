package com.Garsazo.RockstarsVsPaparazzi;

import android.os.Bundle;
import android.view.Menu;
import android.view.Window;

import com.Game._Android.GameLoop;
import com.VelmeTec.P_CMainApp;

/**
 * The launcher activity: it attaches the game's view, and its options menu holds the one item
 * that quits.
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
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		attachGame(new GameLoop(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return addOptionsItem(menu, "Exit");
	}
}
