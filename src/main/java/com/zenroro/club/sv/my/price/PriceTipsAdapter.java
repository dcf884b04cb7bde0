/*
 * Binds each tip to a row in the given layout, rendering the tip's content through Html.fromHtml
 * so markup becomes styled text in tv_tips; PriceSettingActivity supplies the data and handles row
 * taps.
 */
package com.zenroro.club.sv.my.price;

import android.text.Html;

import com.rentavan.melo.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenroro.club.sv.bean.http.PriceSettingResponse;

import java.util.List;

public class PriceTipsAdapter extends BaseQuickAdapter<PriceSettingResponse.PriceData.TipsBean, BaseViewHolder> {

    public PriceTipsAdapter(int layoutResId, List<PriceSettingResponse.PriceData.TipsBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, PriceSettingResponse.PriceData.TipsBean item) {
        helper.setText(R.id.tv_tips
                , Html.fromHtml(item.getContent()));
    }
}
