/*
 * Chooses what the Jokerly screen shows on resume, based on flags kept on the JokerlyApplication.
 * Returning from the player with a finished video shows the countdown panel with the clicked
 * campaign's image and may start the timer; an unfinished video refreshes the background instead.
 * Otherwise the home screen is restored, or, on a first launch, the Remerciement flag chooses
 * between the return-to-game panel and the home view. The timer is stored on the application so
 * JokerlyOnPauseEvent can cancel it.
 */
package com.bravalor.jokerly.event;

import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravalor.jokerly.JokerlyApplication;
import com.bravalor.jokerly.JokerlyMain;
import com.bravalor.jokerly.exception.Log;
import com.bravalor.jokerly.utils.Config;
import com.bravalor.jokerly.utils.ImageLoader;

public class JokerlyOnResumeEvent {

	private static String TAG = JokerlyOnResumeEvent.class.getSimpleName();
	private CountDownTimer countDownTimer = null;

	/**
	 * Evenement onResume.
	 */
	public JokerlyOnResumeEvent(final ContextWrapper context, final JokerlyApplication application, ImageView jokerlycountdownimgview1, ImageView jokerlycountdownimgview2, 
			RelativeLayout jokerlyIncludeCountDown, RelativeLayout jokerlyIncludetop, RelativeLayout jokerlyIncludeRetourAuJeu,
			LinearLayout jokerlylinearTxtContainer, LinearLayout jokerlychildcontainer,
			FrameLayout jokerlyHomeView, final TextView jokerlyCountDownTxt,
			final TextView jokerlyCountDownTxtSecond, final TextView jokerlycountdowntxt1, final TextView jokerlycountdowntxt2, 
			final TextView jokerlyOupsText1, final TextView jokerlyOupsText2,TextView textHomeViewCond, final Log log, 
			ImageView jokerlyretourLogo, TextView jokerlyAdSelectorTitle1, TextView jokerlyAdSelectorTitle2,
			ImageView jokerlyCountDownImage, ImageLoader imageLoader) {

		log.logE(TAG, TAG);
		
		
		if ((application).isJokerlyFromMediaPlayer()) {
			log.logE(TAG, "Jokerly is from player");
			// Both player flags are cleared as they are read, so a later resume without a new
			// video skips this branch.
			application.setJokerlyFromMediaPlayer(false);

			if (application.isVideoDone()) {
				log.logE(TAG, "Video is done");
				application.setVideoDone(false);

				hideHomeView(application, jokerlyHomeView, textHomeViewCond);
				jokerlyIncludeCountDown.setVisibility(View.VISIBLE);
				
				// Click type 1, 2 or 3 selects the first, second or third campaign's image, and
				// any other number leaves the image as it was. A null type throws when it is
				// unboxed.
				switch (application.getClickType()) {
				case 1:

					imageLoader.DisplayImage(application.getAdSelectorBean().getFirstCampaignBean().getCampaignBeanAdproImageUrl(), application.getOnlineActivityInterface().getActivity(), jokerlyCountDownImage, false);
					break;
				case 2:
					imageLoader.DisplayImage(application.getAdSelectorBean().getSecondCampaignBean().getCampaignBeanAdproImageUrl(), application.getOnlineActivityInterface().getActivity(), jokerlyCountDownImage, false);
					break;
				case 3:
					imageLoader.DisplayImage(application.getAdSelectorBean().getThirdCampaignBean().getCampaignBeanAdproImageUrl(), application.getOnlineActivityInterface().getActivity(), jokerlyCountDownImage, false);
					break;
				default:
					break;
				}

				jokerlyAdSelectorTitle1.setVisibility(View.GONE);
				jokerlyAdSelectorTitle2.setVisibility(View.GONE);

				// Si le countdown est en cours d'écoulement
				if (!application.isCountDownDone() && application.getCallBackStartCount().getStatus().equalsIgnoreCase("ok")) {
					// The countdown starts only if it is not marked done and the start-count
					// status is "ok" in any letter case. After a pause has canceled the timer, the
					// done flag keeps it from restarting.
					log.logE(TAG, "CountDown starting...");
					startCountDown(context, application, jokerlyCountDownTxt,
							jokerlyCountDownTxtSecond, jokerlycountdowntxt1,
							jokerlycountdowntxt2, jokerlyOupsText1, jokerlyOupsText2,
							log, jokerlyIncludetop);
				}
			} else if (!application.isVideoDone()) {
				// The video was interrupted. The context must be a JokerlyMain, which refreshes
				// the video background, and the countdown panel stays as it was.
				log.logE(TAG, "Video is interrupted");
				((JokerlyMain) context).refreshAdSelectorVideoBackground();
			}
		} else if (null != application.getClickType() && !application.isFirstLaunch()) {

			// Reached when a click type is set outside a first launch, and the home screen is
			// restored. With no click type and no first launch, nothing changes.
			jokerlyIncludeCountDown.setVisibility(View.GONE);
			jokerlyIncludeRetourAuJeu.setVisibility(View.GONE);
			jokerlyHomeView.setVisibility(View.VISIBLE);
			textHomeViewCond.setVisibility(View.VISIBLE);
			
			log.logE(TAG, "application.getClickType()"+application.getClickType());
		}
		else if(application.isFirstLaunch()){
			log.logE(TAG, "application.isFirstLaunch()");

			//Si on revient du menu remerciement
			if(application.isJokerlyRemerciement()){
				// The flag is cleared so it applies once, and only the return-to-game panel stays
				// visible.
				log.logE(TAG+"-FER", " isJokerlyRemerciement");
				application.setJokerlyRemerciement(false);
				jokerlyIncludeRetourAuJeu.setVisibility(View.VISIBLE);
				jokerlyIncludeCountDown.setVisibility(View.GONE);
				jokerlyHomeView.setVisibility(View.GONE);
				textHomeViewCond.setVisibility(View.GONE);
			}
			else{
			jokerlyIncludeCountDown.setVisibility(View.GONE);
			jokerlyIncludeRetourAuJeu.setVisibility(View.GONE);
			jokerlyIncludetop.setVisibility(View.VISIBLE);
			jokerlyAdSelectorTitle1.setVisibility(View.VISIBLE);
			jokerlyAdSelectorTitle2.setVisibility(View.VISIBLE);
			jokerlyHomeView.setVisibility(View.VISIBLE);
			textHomeViewCond.setVisibility(View.VISIBLE);
			}
			

		}
	}

	public void hideHomeView(final JokerlyApplication application, final FrameLayout jokerlyHomeView, final TextView textHomeViewCond) {

		application.setJokerlyHomeVisible(false);
		jokerlyHomeView.setVisibility(View.GONE);
		textHomeViewCond.setVisibility(View.GONE);
	}

	public void startCountDown(final ContextWrapper context, final JokerlyApplication application, final TextView jokerlyCountDownTxt, final TextView jokerlyCountDownTxtSecond,
			final TextView jokerlycountdowntxt1, final TextView jokerlycountdowntxt2, final TextView jokerlyOupsText1, final TextView jokerlyOupsText2, final Log log,
			RelativeLayout jokerlyIncludetop) {

		// The done flag is reset first, so a pause while the timer runs finds it not done and
		// cancels it. The end texts give way to the red countdown texts, and the top bar is
		// hidden.
		application.setCountDownDone(false);
		
		jokerlyOupsText1.setVisibility(View.GONE);
		jokerlyOupsText2.setVisibility(View.GONE);
		jokerlyCountDownTxt.setVisibility(View.VISIBLE);
		jokerlyCountDownTxtSecond.setVisibility(View.VISIBLE);
		jokerlycountdowntxt1.setVisibility(View.VISIBLE);
		jokerlycountdowntxt2.setVisibility(View.VISIBLE);
		
		jokerlyCountDownTxtSecond.setTextColor(Color.RED);
		jokerlyCountDownTxt.setTextColor(Color.RED);
		
		
		jokerlyIncludetop.setVisibility(View.GONE);

		long startTime;
		if (Config.DEBUG_MODE) {
			startTime = 10 * 1000L;
		} else {
			// The delay is in seconds, and multiplying by 1000L yields long milliseconds without
			// int overflow: a delay of 15 gives 15000. Debug mode fixes 10 seconds.
			startTime = application.getAdSelectorBean().getDelay().intValue() * 1000L;
		}

		countDownTimer = new CountDownTimer(startTime, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

				// Ticks come every 1000 ms, and integer division truncates, so 14999 ms left shows
				// "14".
				long count = millisUntilFinished / 1000;
				CharSequence letter = String.valueOf(count);
				jokerlyCountDownTxt.setText(letter);
				log.logE(TAG, "count : " + count);
			}

			@Override
			public void onFinish() {

				log.logE(TAG, "count is finish!");
				// 4 is View.INVISIBLE, so the countdown numbers vanish but keep their space, while
				// the side texts are removed.
				jokerlyCountDownTxt.setVisibility(4);
				jokerlyCountDownTxtSecond.setVisibility(4);
				jokerlycountdowntxt1.setVisibility(View.GONE);
				jokerlycountdowntxt2.setVisibility(View.GONE);				
				jokerlyOupsText1.setVisibility(View.VISIBLE);
				jokerlyOupsText2.setVisibility(View.VISIBLE);
				// Marking the countdown done and clearing the stored timer keeps the pause event
				// from canceling a finished timer and keeps the resume path from restarting it.
				application.setCountDownDone(true);
				application.setCountDownTimer(null);
			}
		};
		// The timer is stored before start() so a pause can cancel it at any point.
		application.setCountDownTimer(countDownTimer);
		countDownTimer.start();
	}
}
