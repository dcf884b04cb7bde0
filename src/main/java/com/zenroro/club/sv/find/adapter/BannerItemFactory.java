/*
 * Builds the view for each banner page that BannerView asks for. It inflates one image item, loads
 * the banner's image URL into it and attaches a BannerClickListener bound to this factory. The
 * item layout's root must be a SimpleDraweeView, because create casts the inflated view to that
 * type.
 */
package com.zenroro.club.sv.find.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentavan.melo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenroro.club.sv.utils.ImageLoader;
import com.zenroro.club.sv.base.ui.view.banner.BannerView;
import com.zenroro.club.sv.bean.Banner;

class BannerItemFactory implements BannerView.BannerFactory<Banner> {
    final BannerView bannerView;

    BannerItemFactory(FindChildAdapter adapter, BannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public View create(final Banner model, int position, ViewGroup container) {
        View view = LayoutInflater.from(bannerView.getContext()).inflate(R.layout.banner_item_image_view, null);
        ImageLoader.loadDrawee((SimpleDraweeView)view, model.getImgUrl());
        view.setOnClickListener(new BannerClickListener(this,model));
        return view;
    }
}
