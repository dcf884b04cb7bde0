package com.rentavan.melo.notice;

import android.content.Context;
import android.content.Intent;

import com.rentavan.melo.thirds.nim.business.session.activity.P2PMessageActivity;
import com.zenroro.club.sv.dynamic.activity.DynamicDetailActivity;

/** Where a tapped notice leads: type 2 the chat with its account (extra: the nickname), 6 the moment with its id. */
public class NoticeRouter {

    public static void open(Context context, int type, String target, String extra) {
        if (context == null || target == null) {
            return;
        }
        if (type == 2) {
            P2PMessageActivity.start(context, target, extra);
        } else if (type == 6) {
            Intent intent = new Intent(context, DynamicDetailActivity.class).putExtra("dynamic_id", target);
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
