/*
 * Forwards every broadcast it receives, whatever its intent, to the listener given at
 * construction. The intent and context are not inspected, and a null listener makes onReceive do
 * nothing.
 */
package com.zenroro.club.sv.pay.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {

    public interface OnIabBroadcastListener {
        void onBroadcastReceived();
    }

    private final OnIabBroadcastListener listener;

    public IabBroadcastReceiver(OnIabBroadcastListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onBroadcastReceived();
        }
    }
}
