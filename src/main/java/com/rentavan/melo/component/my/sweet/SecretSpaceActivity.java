/*
 * Opens the secret space for a peer by starting this subclass with the peer's account as the
 * "account" extra.
 */
package com.rentavan.melo.component.my.sweet;

import android.content.Context;
import android.content.Intent;

/** The chat's entry to the secret space shared with a peer: com.zenroro.club.sv.base.ui.activity.SecretSpaceActivity. */
public class SecretSpaceActivity extends com.zenroro.club.sv.base.ui.activity.SecretSpaceActivity {

    public static void startMyAcitivity(Context context, String account) {
        Intent intent = new Intent(context, SecretSpaceActivity.class).putExtra("account", account);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
