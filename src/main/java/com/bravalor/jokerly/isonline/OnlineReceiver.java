/*
 * Receives online-status broadcasts and hands them to the activity on the handler's thread.
 * Receiver.onReceive packs the extra's boolean into a Message. CustomCallback stores it on the
 * application and calls activity.onlineExecute with this receiver, whose isOnline reads the stored
 * flag back. register has to come before unRegister, because unRegister passes the receiver that
 * register created.
 */
package com.bravalor.jokerly.isonline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class OnlineReceiver implements OnlineReceiverInterface {

	Receiver receiver = null;

	Handler handler = null;

	OnlineActivityInterface activity;

	public OnlineReceiver(OnlineActivityInterface activity) {
		this.activity = activity;
		// A Handler built without a Looper binds to the constructing thread's looper, so this
		// constructor must run on a looper thread such as the UI thread.
		handler = new Handler(new CustomCallback());
	}

	private class CustomCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			boolean online = msg.getData().getBoolean(OnlineReceiverInterface.ONLINE_VALUE);
			activity.getCustomApplication().setOnlineService(online);
			activity.onlineExecute(OnlineReceiver.this);
			return false;
		}
	}

	@Override
	public int getId() {
		return ONLINE;
	}

	@Override
	public boolean isOnline() {
		return activity.getCustomApplication().isOnlineService();
	}

	private class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the extra reads as offline.
			boolean online = intent.getBooleanExtra(ONLINE_VALUE, false);
			Bundle bundle = new Bundle();
			bundle.putBoolean(ONLINE_VALUE, online);
			Message msg = new Message();
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}
	
	public void register() {
		receiver = new Receiver();
		activity.getActivity().registerReceiver(receiver, new IntentFilter(OnlineGeneral.CUSTOM_ACTION_ONLINE_RECEIVER));
	}
	
	public void unRegister() {
		activity.getActivity().unregisterReceiver(receiver);
	}
}
