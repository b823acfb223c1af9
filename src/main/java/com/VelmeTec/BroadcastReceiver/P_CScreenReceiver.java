/*
 * Tracks screen state in bit 0x20000 of the shared GameView.flags, setting it when the screen
 * turns off and clearing it only when the user unlocks the device.
 */
package com.VelmeTec.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.VelmeTec.GameView;

public class P_CScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            GameView.flags |= 0x20000;
            Thread.yield();

        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            // Screen-on alone leaves bit 0x20000 set, because the lock screen may still be
            // showing.
            Thread.yield();

        } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            GameView.flags &= ~0x20000;
        }
    }


}
