/*
 * Starts the video player for the clicked video, first warning the user when the connection is
 * EDGE. On that path the alert is shown on the UI thread, and playback starts only when its button
 * is pressed; otherwise playVideo runs at once.
 */
package com.bravalor.jokerly.event;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.bravalor.jokerly.JokerlyApplication;
import com.bravalor.jokerly.JokerlyApplicationI;
import com.bravalor.jokerly.JokerlyMain;
import com.bravalor.jokerly.JokerlyMediaPlayer_;
import com.bravalor.jokerly.exception.Log;
import com.bravalor.jokerly.utils.Connectivity;

public class JokerlyOnClickVideoEvent {

	private static String TAG = JokerlyOnClickVideoEvent.class.getSimpleName();

	public JokerlyOnClickVideoEvent(JokerlyApplicationI app, Context context, Log log) {

		log.logE(TAG, TAG);
		final JokerlyApplication application = app.getJokerlyApplicationI();
		final Activity activity = application.getOnlineActivityInterface().getActivity();
		if (Connectivity.isConnectionEdge(context)) {
			showAlertMessageInUiThread(application, activity);

		} else {
			playVideo(application);
		}
	}

	private void playVideo(final JokerlyApplication application) {

		// getNumVideo must not be null, or toString throws before any check. NO_HISTORY keeps the
		// player out of the back stack once it is left.
		Intent intent = new Intent(application.getOnlineActivityInterface().getActivity(), JokerlyMediaPlayer_.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		intent.putExtra("videoId", application.getCallBackClickVideo().getNumVideo().toString());
		// The player starts only when the number equals the boxed value 1 or 2; any other value
		// builds the intent and starts nothing.
		if (application.getCallBackClickVideo().getNumVideo().equals(1)) {
			application.getOnlineActivityInterface().getActivity().startActivity(intent);

		} else if (application.getCallBackClickVideo().getNumVideo().equals(2)) {
			application.getOnlineActivityInterface().getActivity().startActivity(intent);
		}
	}

	private void showAlertMessageInUiThread(final JokerlyApplication application, final Activity activity) {

		((JokerlyMain) activity).runOnUiThread(new Runnable() {
			@Override
			public void run() {

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
				alertDialog.setTitle("Attention");
				alertDialog.setMessage("Nous ne garantissons pas le bon fonctionnement de Jokerly sur l'Edge.\n Passez en 3G, 4G ou Wifi pour des vid\ufffdos plus fluides.");
				alertDialog.setPositiveButton("Fermer", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.cancel();
						playVideo(application);
					}
				});

				alertDialog.show();
			}
		});
	}

}
