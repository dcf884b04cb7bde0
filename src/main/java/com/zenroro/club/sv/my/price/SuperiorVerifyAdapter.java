/*
 * Renders each verification requirement as a row with its title, term and result text, then styles
 * the result view by verify_status.
 */
package com.zenroro.club.sv.my.price;

import android.content.Context;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenroro.club.sv.util.AppUtils2;
import com.zenroro.club.sv.bean.http.SuperiorGirlResponse;
import com.zenroro.club.sv.logic.router.BannerRouter;

import java.lang.ref.WeakReference;
import java.util.List;

public class SuperiorVerifyAdapter extends BaseQuickAdapter<SuperiorGirlResponse.SuperiorGirlBean.VerifyInfoBean, BaseViewHolder> {

    public SuperiorVerifyAdapter(int layoutResId, List<SuperiorGirlResponse.SuperiorGirlBean.VerifyInfoBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, SuperiorGirlResponse.SuperiorGirlBean.VerifyInfoBean item) {

        // The three setText calls chain because each returns the same holder.
        helper.setText(R.id.tv_avatar_score, item.getVerify_title())
                .setText(R.id.tv_avatar_term, item.getVerify_term())
                .setText(R.id.tv_to_avatar_score, item.getVerify_result());

        TextView resultView = (TextView) helper.getView(R.id.tv_to_avatar_score);

        // Status 0 enables the result with white text and the shape_superior_bt_bg background.
        // Status 1 or 2 disables it with blue_grey_700 text on the shape_round_f5f5f5_bg
        // background.
        if (item.getVerify_status() == 0) {
            resultView.setEnabled(true);
            resultView.setTextColor(AppUtils2.getColor(helper.itemView.getContext(), R.color.white));
            resultView.setBackgroundResource(R.drawable.shape_superior_bt_bg);
        } else if (item.getVerify_status() == 1 || item.getVerify_status() == 2) {
            resultView.setEnabled(false);
            resultView.setTextColor(AppUtils2.getColor(helper.itemView.getContext(), R.color.blue_grey_700));
            resultView.setBackgroundResource(R.drawable.shape_round_f5f5f5_bg);
        }

        // The listener is attached for every row. A disabled view does not deliver clicks in
        // Android's touch handling, so in practice only enabled results route by verify_type, with
        // an empty parameter.
        resultView.setOnClickListener(v -> {
            WeakReference<Context> contextRef = new WeakReference<>(helper.itemView.getContext());
            BannerRouter.jump(contextRef, item.getVerify_type(), "");
        });

    }
}
