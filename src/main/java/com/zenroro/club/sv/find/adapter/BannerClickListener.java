/*
 * Handles a tap on one banner page. It logs the "analy_find_check_banner" event, labelled with the
 * current user's sex, then passes the banner and its type to BannerRouter. The context it passes
 * is read from the factory's BannerView at click time and wrapped in a weak reference.
 */
package com.zenroro.club.sv.find.adapter;

import android.content.Context;
import android.view.View;

import com.zenroro.club.sv.utils.analytics.Analytics;
import com.zenroro.club.sv.bean.Banner;
import com.zenroro.club.sv.logic.user.UserManager;
import com.zenroro.club.sv.logic.router.BannerRouter;

import java.lang.ref.WeakReference;

class BannerClickListener implements View.OnClickListener {
    final BannerItemFactory factory;
    final Banner banner;

    BannerClickListener(BannerItemFactory factory, Banner banner) {
        this.factory = factory;
        this.banner = banner;
    }

    @Override
    public void onClick(View view) {
        Analytics.onEvent("analy_find_check_banner",  "" + UserManager.getInstance().getSex());
        WeakReference<Context> weakReference = new WeakReference<Context>(factory.bannerView.getContext());
        BannerRouter.route(weakReference,banner,banner.getType());
    }
}
