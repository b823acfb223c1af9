/*
 * Registers a connectivity receiver in onCreate and removes it in onDestroy. Each connectivity
 * change and each start command sends the current online state as a broadcast limited to this
 * package. isOnline asks ConnectivityManager for the active network.
 */
package com.bravalor.jokerly.isonline;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

/**
 * Watches the connectivity while Jokerly runs (started and stopped with the action
 * OnlineGeneral.CUSTOM_ACTION_ONLINE_SERVICE) and broadcasts every change as
 * OnlineGeneral.CUSTOM_ACTION_ONLINE_RECEIVER with the boolean extra
 * OnlineReceiverInterface.ONLINE_VALUE, which OnlineReceiver passes on to the activity.
 */
public class OnlineService extends Service {

	private BroadcastReceiver connectivityReceiver = null;

	@Override
	public void onCreate() {
		super.onCreate();
		connectivityReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Fires on every connectivity change, so listeners can get the same value twice in
				// a row.
				broadcastOnline();
			}
		};
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		broadcastOnline();
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
			// Cleared so that a second onDestroy does not unregister twice.
			connectivityReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not offered; the service is only started and stopped.
		return null;
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		// No active network, or one not connected, counts as offline.
		return info != null && info.isConnected();
	}

	private void broadcastOnline() {
		Intent online = new Intent(OnlineGeneral.CUSTOM_ACTION_ONLINE_RECEIVER);
		// setPackage keeps the broadcast inside this app.
		online.setPackage(getPackageName());
		online.putExtra(OnlineReceiverInterface.ONLINE_VALUE, isOnline());
		sendBroadcast(online);
	}
}
