/*
 * Opens the screen named by the loaded ad when the splash image is tapped. It cancels the pending
 * timed jump so only this navigation happens, logs the ad's uri type and parameter, and passes
 * both to the activity's jumpTo.
 */
package com.zenroro.club.sv.start.activity;

import android.view.View;

import com.zenroro.club.sv.common.utils.AppLogger;

class AdImageClickListener implements View.OnClickListener {
    final AdImageTarget target;
    private boolean clicked;

    AdImageClickListener(AdImageTarget adImageTarget) {
        target = adImageTarget;
    }

    @Override
    public void onClick(View view) {
        // 跳去广告对应的界面
        if (clicked) {
            return;
        }
        clicked = true;
        target.configCallback.activity.handler.removeCallbacks(
                target.configCallback.activity.jumpRunnable);
        AppLogger.getInstance().log("adx",
                (Object) ("getUri_type:" + target.response.getData().getAdx().getUri_type() +
                        ",getUri_param:" + target.response.getData().getAdx().getUri_param()));
        target.configCallback.activity.jumpTo(target.response.getData().getAdx().getUri_type(),
                target.response.getData().getAdx().getUri_param());
    }
}
