/*
 * Passes connectivity-change broadcasts to a single listener as an int network type read through
 * util.NetworkUtils. It also unregisters the static receiver held here from a given context.
 */
package com.zenroro.club.sv.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class NetStateUtil {

    public interface NetStateListener {

        void onNetStateChanged(int state);
    }

    public static class NetStateBroadcastReceiver extends BroadcastReceiver {
        private NetStateListener listener;

        public void setListener(NetStateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            // Only the connectivity action is handled; a broadcast with any other action never
            // reaches the listener.
            if (intentAction.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // The network type is read before the listener is checked, so it is computed even
                // when nobody is listening.
                int state = util.NetworkUtils.getNetworkType(context);
                if (listener != null) {
                    listener.onNetStateChanged(state);
                }
            }
        }
    }

    private static NetStateBroadcastReceiver receiver;

    public static void unregister(Context context) {
        // When no receiver is held, unregister does nothing.
        if (receiver != null) {
            // The listener is cleared before unregistering, so the receiver no longer refers to
            // the listener it was given.
            receiver.setListener(null);
            context.unregisterReceiver(receiver);
        }
    }
}
