package com.zenroro.club.sv.update;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rentavan.melo.R;

import appcontext.AppContext;
import util.CommonUtils;

/**
 * Updates come from the app store the app is installed from: a check the user asks for opens the app's page there,
 * where the newest version is offered. The server names no version, so nothing is checked unasked.
 */
public class UpdateChecker {

    public static void check(boolean userAsked) {
        if (!userAsked) {
            return;
        }
        Context context = AppContext.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CommonUtils.showToast(R.string.settings_no_app_store);
        }
    }
}
