/*
 * Skips the splash ad. On the first tap it cancels the scheduled jump and navigates at once with
 * the deep-link type and value held by the activity, mapping empty strings to null as the timed
 * jump does.
 */
package com.zenroro.club.sv.start.activity;

import android.text.TextUtils;
import android.view.View;

class AdSkipClickListener implements View.OnClickListener {
    final AdImageTarget target;
    private boolean clicked;

    AdSkipClickListener(AdImageTarget adImageTarget) {
        target = adImageTarget;
    }

    @Override
    public void onClick(View view) {
        // 跳过
        if (clicked) {
            return;
        }
        clicked = true;
        target.configCallback.activity.handler.removeCallbacks(
                target.configCallback.activity.jumpRunnable);
        target.configCallback.activity.jumpTo(
                TextUtils.isEmpty(target.configCallback.activity.jumpType) ? null
                        : target.configCallback.activity.jumpType,
                TextUtils.isEmpty(target.configCallback.activity.jumpValue) ? null
                        : target.configCallback.activity.jumpValue);
    }
}
