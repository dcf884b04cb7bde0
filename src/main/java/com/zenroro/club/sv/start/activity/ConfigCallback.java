/*
 * Decides from the init config reply whether to show a splash ad. A successful reply is stored in
 * AccountManager. An ad whose act_type fits the user is loaded into AdImageTarget while
 * jumpRunnable is scheduled, and every other case ends in jumpTo, either now or after the delay.
 */
package com.zenroro.club.sv.start.activity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.rentavan.melo.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.zenroro.club.sv.bean.http.pay.PayProportionResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.settings.data.AccountManager;
import com.zenroro.club.sv.utils.AppUtils2;
import com.zenroro.club.sv.utils.core.AppContext;

/**
 * Handles the /cfg/initCfg reply. Every outcome leaves the splash,
 * either at once or after countDownMillis.
 */
class ConfigCallback extends JsonResponseHandler {
    final StartActivity activity;
    /**
     * The user's act type, read when the request was built, compared with the ad's act_type.
     */
    final int actType;

    ConfigCallback(StartActivity startActivity, Class clz, int actType) {
        super(clz);
        this.activity = startActivity;
        this.actType = actType;
    }

    @Override
    public void onFailure(Throwable throwable) {
        // A network failure still leaves the splash after countDownMillis instead of stalling
        // startup.
        activity.handler.postDelayed(activity.jumpRunnable, activity.countDownMillis);
        AppUtils2.showToast(R.string.fail_to_net);
    }

    @Override
    public void onSuccess(HttpBaseResponse response) {
        if (response.getResult() == 1) {
            PayProportionResponse res = (PayProportionResponse) response;
            if (res.getData() != null) {
                AccountManager.getInstance().setConfig(res.getData());
                if (res.getData().getAdx() != null) {
                    int act_type = res.getData().getAdx().getAct_type();
                    // An ad act_type of 0 matches every user; any other value must equal the
                    // user's. For example, a user of type 2 sees ads of type 2 or 0, while an ad
                    // of type 3 falls through to the immediate jump below.
                    if (act_type == 0 || actType == act_type) {
                        activity.circleProgress.setVisibility(View.VISIBLE);

                        RequestBuilder<Drawable> builder = Glide.with(AppContext.getContext()).load(
                                res.getData().getAdx().getImg());
                        builder.apply(new RequestOptions().diskCacheStrategy(com.bumptech.glide.n.p.i_2.d));
                        builder.transition(com.bumptech.glide.n.r.e.c_2.c());
                        builder.into(new AdImageTarget(this, res));

                        // The timer runs alongside the image load, so the splash still leaves if
                        // the image never arrives; a skip or image tap cancels it.
                        activity.handler.postDelayed(activity.jumpRunnable, activity.countDownMillis);
                        return;
                    }
                }
            }
            // Reached when the reply has no data, no ad, or an ad for another act type, so the
            // splash is left at once with no ad.
            activity.jumpTo(TextUtils.isEmpty(activity.jumpType) ? null : activity.jumpType,
                    TextUtils.isEmpty(activity.jumpValue) ? null : activity.jumpValue);
        } else {
            // A result other than 1 shows the message and leaves after the usual delay.
            activity.handler.postDelayed(activity.jumpRunnable, activity.countDownMillis);
            AppUtils2.showToast(response.getMsg());
        }
    }
}
