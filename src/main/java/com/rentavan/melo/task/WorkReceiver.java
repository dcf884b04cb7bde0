/*
 * Handles this package's own broadcasts. register installs a non-exported instance for the start
 * and notice actions, sendStartBroadcast sends an explicit start broadcast, and onReceive
 * dispatches on the action. A start action hands a StartupTask to TaskManager, and the
 * connectivity and notice actions are ignored. Otherwise, a PUSH_TYPE extra marking a remote
 * notification logs a click and cancels the notification named by PUSH_ID.
 */
package com.rentavan.melo.task;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import analytics.Analytics;

public class WorkReceiver extends BroadcastReceiver {

    /**
     * Action strings are prefixed with this class's package name, for example
     * com.rentavan.melo.task.action.START.
     */
    public static final String ACTION_CONNECTIVITY_CHANGE = WorkReceiver.class.getPackage().getName() + ".action.ON_CONNECTIVITY_CHANGE";
    private static final String ACTION_START = WorkReceiver.class.getPackage().getName() + ".action.START";
    public static final String ACTION_NOTICE_NOTIFY = WorkReceiver.class.getPackage().getName() + ".action.ACTION_NOTICE_NOTIFY";

    public static void register(Context cxt) {

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_START);
        filter.addAction(ACTION_NOTICE_NOTIFY);
        // Each call registers a new instance, so registering twice delivers each matching
        // broadcast twice. RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        ContextCompat.registerReceiver(cxt, new WorkReceiver(), filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public static void sendStartBroadcast(Context cxt) {
        try {
            Intent intent = new Intent(cxt, WorkReceiver.class);
            intent.setAction(ACTION_START);
            cxt.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelNotification(Context context, int notificationId) {
        // Negative ids are skipped. A missing PUSH_ID arrives as 0 and so cancels notification 0.
        if (notificationId >= 0) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .cancel(notificationId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = null;
        if (null != intent)
            action = intent.getAction();
        String pType = intent.getStringExtra("PUSH_TYPE");
        try {
            // Action checks run first, so an intent with one of these actions never reaches the
            // PUSH_TYPE branch even if it carries that extra. The connectivity match is
            // case-sensitive; the other two are not.
            if (ACTION_CONNECTIVITY_CHANGE.equals(action)) {
                return;
            }
            if (ACTION_NOTICE_NOTIFY.equalsIgnoreCase(action)) {
                return;
            }
            if (ACTION_START.equalsIgnoreCase(action)) {
                StartupTask task = new StartupTask();
                TaskManager.getInstance().execute(task);
                return;
            }
            if ("com.rentavan.melo.ACTION_REMOTE_NOTIFY".equalsIgnoreCase(pType)) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("PUSH_INTENT_KEY", (Intent) intent.getParcelableExtra("PUSH_INTENT_KEY"));
                bundle.putString("PUSH_TYPE", "com.rentavan.melo.ACTION_REMOTE_NOTIFY");
                int notificationId = intent.getIntExtra("PUSH_ID",0) ;
                Analytics.logEvent("firebase_click");

                // Dismiss the tapped notification.
                cancelNotification(context,notificationId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
