/*
 * Ties an activity to the online-status broadcasts and shows or hides a not-connected dialog as
 * that status changes. onCreateOperation builds the dialog, registers the receiver and starts the
 * background service by action. onRestartOperation registers again, and onPauseOperation dismisses
 * the dialog and unregisters, so registration follows the activity lifecycle. When the activity
 * forwards an update to onlineUpdateValue, the flag read back from the application decides the
 * outcome. Offline shows the dialog unless the user chose the standby button. Coming back online
 * after the dialog or standby restarts JokerlyMain and finishes the current activity.
 */
package com.bravalor.jokerly.isonline;

import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.bravalor.jokerly.JokerlyMain;
import com.bravalor.jokerly.utils.Utils;
import com.bravalor.jokerly.views.JokerlyDialog;

public class OnlineGeneral {

	/* constantes */
	public static String CUSTOM_ACTION_ONLINE_RECEIVER = "com.bravalor.jokerly.CUSTOM_ACTION_ONLINE_RECEIVER";
	public static String CUSTOM_ACTION_ONLINE_SERVICE = "com.bravalor.jokerly.CUSTOM_ACTION_ONLINE_SERVICE";

	/* dialogs */
	JokerlyDialog notConnectedDialog;

	/* receveurs */
	OnlineReceiver onlineReceiver = null;

	OnlineActivityInterface activity = null;

	/**
	 * Set when the user picks the standby button. It keeps the dialog from reappearing while
	 * offline and makes the next online update relaunch the home screen; nothing here resets it.
	 */
	boolean veilleDisplayed = false;
	
	/**
	 * The receiver is built with the same activity callbacks, so its broadcasts come back through
	 * activity.onlineExecute.
	 */
	public OnlineGeneral(OnlineActivityInterface activity) {
		super();
		onlineReceiver = new OnlineReceiver(activity);
		this.activity = activity;
	}

	public void onCreateOperation() {
		// showNotConnected dereferences this dialog directly, so onCreateOperation has to run
		// before any status update reaches it.
		notConnectedDialog = new JokerlyDialog(activity.getActivity());
		notConnectedDialog.setContentView(Utils.getResourseIdByName(activity.getActivity(), "layout", "jokerly_notconnected"));
		register();
		startOnline(activity.getActivity());
	}

	public void onRestartOperation() {
		register();
	}

	public void onPauseOperation() {
		// The dialog is dismissed so it is not left showing over a paused activity;
		// onRestartOperation registers again but does not show it again.
		if(notConnectedDialog!=null && notConnectedDialog.isShowing()) {notConnectedDialog.dismiss();}
		unRegister();
	}

	public void register() {
		onlineReceiver.register();
	}

	public void unRegister() {
		onlineReceiver.unRegister();
	}
	
	public boolean isOnline() {
		return onlineReceiver.isOnline();
	}
	
	private boolean popUpNotShowed() {
		return notConnectedDialog==null || !notConnectedDialog.isShowing();
	}

	private boolean popUpShowed() {
		return notConnectedDialog!=null && notConnectedDialog.isShowing();
	}

	/**
	 * Dispatches by receiver id. Only ONLINE is handled, passing the receiver's current flag to
	 * activity.onlineUpdateValue; other ids are ignored.
	 */
	public void executeAction(OnlineActivityInterface activity, OnlineReceiverInterface onlineReceiver) {
		switch(onlineReceiver.getId()) {
		case OnlineReceiverInterface.ONLINE:
			boolean data = onlineReceiver.isOnline();
			activity.onlineUpdateValue(data); 
			break;
		}
	}

	/**
	 * Starts the service by action string within this package, so the service must declare this
	 * action in its intent filter.
	 */
	public static void startOnline(ContextWrapper context) {
		Intent intent = new Intent(CUSTOM_ACTION_ONLINE_SERVICE);
		intent.setPackage(context.getPackageName());
		context.startService(intent);
	}

	public static void stopOnline(ContextWrapper context) {
		Log.e("OnlineGeneral", "stopOnline");
		Intent intent = new Intent(CUSTOM_ACTION_ONLINE_SERVICE);
		intent.setPackage(context.getPackageName());
		context.stopService(intent);
	}

	public void showNotConnected(boolean visible) {
		// The activity's popup hook runs first, whatever visible is. With true, both buttons are
		// bound again on each call: one dismisses and kills the app, the other marks standby and
		// only dismisses.
		activity.onlineShowPopUp();
		
		if(visible) {
			Button closeButtonApplication = (Button) notConnectedDialog.findViewById(Utils.getResourseIdByName(activity.getActivity(), "id", "jokerlyerreurVersAppliOff"));
			closeButtonApplication.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					notConnectedDialog.dismiss();
					Utils.killApp(true);
				}
			});
			Button closeButtonVeille = (Button) notConnectedDialog.findViewById(Utils.getResourseIdByName(activity.getActivity(), "id", "jokerlyerreurVersVeille"));
			closeButtonVeille.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					veilleDisplayed = true;
					notConnectedDialog.dismiss();
				}
			});
			notConnectedDialog.show();
		} else {
			notConnectedDialog.dismiss();
		}
	}

	public void onlineUpdateValue(boolean online) {
		// The decision uses isOnline(), which reads the flag the receiver stored on the
		// application, not the online argument.
		if(!isOnline()) {
			if(popUpNotShowed() && !veilleDisplayed) {
				showNotConnected(true);
			}
		} else {
			if(popUpShowed()) {
				showNotConnected(false);
				relaunchHome();
			}
			// Coming back online after the user chose standby also restarts the home screen, even
			// though the dialog is already gone.
			if(veilleDisplayed) {
				relaunchHome();
			}
		}
	}
	
	/**
	 * Starts JokerlyMain and finishes the current activity, so the home screen replaces it instead
	 * of stacking on top of it.
	 */
	private void relaunchHome() {
		Intent relaunch = new Intent(activity.getActivity(), JokerlyMain.class);
		activity.getActivity().startActivity(relaunch);
		activity.getActivity().finish();
	}
}
