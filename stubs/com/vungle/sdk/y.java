// Stand-in for the Vungle SDK 1.x's class y (the stage playing the video), as VungleAdvert uses it.
package com.vungle.sdk;

import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

final class y extends v
{
	private final VideoView view;
	private final s done;
	private boolean showClose;

	/** Fails without a video. */
	y(VungleAdvert advert, String url, int width, int height, s done) throws v.a
	{
		if (url == null)
			throw new v.a("no video");
		this.done = done;
		view = new VideoView(advert);
		view.setVideoURI(Uri.parse(url));
	}

	/** Whether a close button is shown. */
	void a(boolean close)
	{
		showClose = close;
	}

	/** Back pressed: the video stops and its stage ends. */
	void d()
	{
		view.stopPlayback();
		done.a();
	}

	@Override
	View a()
	{
		return view;
	}

	@Override
	void b()
	{
		view.start();
	}

	@Override
	void c()
	{
		view.pause();
	}
}
