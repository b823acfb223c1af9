/*
 * Shows one image picked at random from the configured banner list and opens the matching link on
 * a tap. Whether the load succeeded is settled at construction, by whether an image was added, and
 * reported once the view is attached. A tap reports event 5 whether or not an activity could be
 * started for the link.
 */
package com.garsazo.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.util.Random;

/**
 * The in-house interstitial: one of the configured GMG banner images, chosen at random; a tap
 * opens the link at the same index. Without banners it reports a failed load.
 */
class GmgInterstitialView extends AMAAdView implements View.OnClickListener {

	private static final Random random = new Random();
	private ImageView image;
	private String link;

	GmgInterstitialView(Context context) {
		super(context, null);
		// Type 4 is not a banner type, so a failure reaches onFailedLoadInterstitial.
		setAdViewType(4);
		int[] banners = AMAAdMobConfig.getCustomGMGBannerIds();
		if (banners != null && banners.length > 0) {
			int index = random.nextInt(banners.length);
			String[] links = AMAAdMobConfig.getCustomGMGLinks();
			// Links are matched to banners by index: with three banners and two links, index 2
			// gets no link and its taps do nothing.
			link = (links != null && index < links.length) ? links[index] : null;
			image = new ImageView(context);
			image.setImageResource(banners[index]);
			image.setAdjustViewBounds(true);
			image.setOnClickListener(this);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(CENTER_IN_PARENT);
			addView(image, params);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Posted, because the listeners are added only after the view is placed.
		post(new Runnable() {
			public void run() {
				notifyAMAAdMobListener(image != null ? 1 : 3);
			}
		});
	}

	public void onClick(View view) {
		if (link == null || link.length() == 0)
			return;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
		notifyAMAAdMobListener(5);
	}

	@Override
	public void unloadAMAAd() {
		removeAllViews();
		image = null;
	}
}
