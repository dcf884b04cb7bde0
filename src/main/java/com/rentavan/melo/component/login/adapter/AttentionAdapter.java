/*
 * Fills the cells of the recommended-user grid and collects the checked users. convert draws the
 * avatar cropped to a circle, the nickname, and a checked or unchecked mark taken from isSelect.
 * getSelectedUids walks the same data list and joins the uids of the selected users.
 */
package com.rentavan.melo.component.login.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.http.SkillGirlResponse;

import java.util.List;

/** The grid of recommended users on AttentionActivity: avatar, nickname and a mark on the selected ones. */
public class AttentionAdapter extends BaseQuickAdapter<SkillGirlResponse.SkillGirlBean, BaseViewHolder> {

    public AttentionAdapter(List<SkillGirlResponse.SkillGirlBean> data) {
        super(R.layout.item_attention, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkillGirlResponse.SkillGirlBean item) {
        ImageView avatar = helper.getView(R.id.item_attention_avatar);
        Glide.with(avatar).load(item.getAppface()).circleCrop().into(avatar);
        helper.setText(R.id.item_attention_nickname, item.getNickname());
        helper.setImageResource(R.id.item_attention_check, item.isSelect() ? R.drawable.attention_checked : R.drawable.attention_unchecked);
    }

    /** The uids of the selected users, comma separated; empty when none is selected. */
    public String getSelectedUids() {
        StringBuilder uids = new StringBuilder();
        for (SkillGirlResponse.SkillGirlBean item : getData()) {
            if (item.isSelect()) {
                // A comma goes before every uid except the first; e.g. selected uids 7 and 9 give
                // "7,9".
                if (uids.length() > 0) {
                    uids.append(",");
                }
                uids.append(item.getUid());
            }
        }
        return uids.toString();
    }
}
