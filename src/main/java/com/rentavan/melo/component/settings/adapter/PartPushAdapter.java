/*
 * Binds each host push entry to a list row. It loads the avatar and the optional flag image, fills
 * the nickname, sex/age and level views, and picks the status button's background from the entry's
 * status. Taps on that button are registered as child clicks, so the screen that owns the adapter
 * handles them.
 */
package com.rentavan.melo.component.settings.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.live.PartPushListResponse;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import util.CommonUtils;
import util.ImageHelper;

public class PartPushAdapter extends BaseQuickAdapter<PartPushListResponse.HostPush, BaseViewHolder> {

    public PartPushAdapter(int layoutResId, @Nullable List<PartPushListResponse.HostPush> data) {
        super(R.layout.item_setting_part_host_push_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PartPushListResponse.HostPush item) {
        ImageView civPortrait = helper.getView(R.id.circleImageView);
        Button btPush = helper.getView(R.id.bt_status);
        ImageHelper.loadCircleDefault(civPortrait, item.getAppface());
        ImageView ivFlag = helper.getView(R.id.activity_userinfo_flags);
        TextView tvAge = helper.getView(R.id.activity_userinfo_age);
        TextView tvLevel = helper.getView(R.id.activity_userinfo_level);

        // Routes taps on bt_status to the adapter's item-child click listener.
        helper.addOnClickListener(R.id.bt_status);
        // A null or empty nickname is written as an empty string.
        helper.setText(R.id.tv_nickname, TextUtils.isEmpty(item.getNickname()) ? "" : item.getNickname());
        // Only status 0 shows the on drawable; every other value shows off.
        if (item.getStatus() == 0){
            btPush.setBackgroundResource(R.drawable.on);
        }else {
            btPush.setBackgroundResource(R.drawable.off);
        }

        // Visibility is set in both branches because recycled rows may still carry the previous
        // item's hidden or shown flag.
        if (TextUtils.isEmpty(item.getFlag())) {
            ivFlag.setVisibility(View.GONE);
        } else {
            ivFlag.setVisibility(View.VISIBLE);
            ImageHelper.loadDefault(ivFlag, item.getFlag());
        }
        CommonUtils.setSexAge(tvAge, item.getSex(), item.getAge());
        CommonUtils.setLevelView(tvLevel, item.getSex(), item.getLevel(), item.getLevel());
    }

}
