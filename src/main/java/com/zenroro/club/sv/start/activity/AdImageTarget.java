/*
 * Receives the splash ad image from Glide. Once the image is ready, it shows it and attaches the
 * skip-button and image-tap handlers, which share this target to reach the activity and the config
 * response.
 */
package com.zenroro.club.sv.start.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenroro.club.sv.bean.http.pay.PayProportionResponse;

class AdImageTarget extends SimpleTarget<Drawable> {
    final PayProportionResponse response;
    final ConfigCallback configCallback;

    AdImageTarget(ConfigCallback configCallback, PayProportionResponse payProportionResponse) {
        super();
        this.configCallback = configCallback;
        this.response = payProportionResponse;
    }

    @Override
    public void onResourceReady(final Drawable resource, Transition<? super Drawable> transition) {
        // A null drawable leaves the current image in place, but the skip button and both tap
        // handlers are still attached.
        if (resource != null) {
            configCallback.activity.startImage.setImageDrawable(resource);
        }

        configCallback.activity.skipButton.setVisibility(View.VISIBLE);
        configCallback.activity.skipButton.setOnClickListener(new AdSkipClickListener(this));
        configCallback.activity.startImage.setOnClickListener(new AdImageClickListener(this));
    }
}
