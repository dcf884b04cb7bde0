package com.rentavan.melo.component.home.dialog.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.http.sign.SignRewardOld;

import java.util.List;

import util.CommonUtils;
import util.ImageHelper;

/**
 * The day cells of the daily sign-in grid (SignInDialog): the day, its reward, and whether it was
 * claimed. A layout id of 0 takes the grid's own day cell.
 */
public class SignInDialogAdapter extends BaseQuickAdapter<SignRewardOld, BaseViewHolder> {

    public SignInDialogAdapter(int layoutResId, List<SignRewardOld> data) {
        super(layoutResId == 0 ? R.layout.item_signin_day : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignRewardOld item) {
        int day = item.getDay() != null ? item.getDay() : helper.getLayoutPosition() + 1;
        helper.setText(R.id.item_signin_day, CommonUtils.formatString(R.string.sign_in_day, day));
        SignRewardOld.Value value = item.getValue() != null && !item.getValue().isEmpty() ? item.getValue().get(0) : null;
        helper.setText(R.id.item_signin_reward, value != null && value.getDesc() != null ? value.getDesc() : "");
        ImageView icon = helper.getView(R.id.item_signin_icon);
        if (value != null && !TextUtils.isEmpty(value.getIcon())) {
            ImageHelper.loadDefault(icon, value.getIcon());
        } else {
            icon.setImageDrawable(null);
        }
        // A claimed day shows "Claimed" and is drawn as selected.
        boolean claimed = value != null && value.getStatus() != null && value.getStatus() == 1;
        helper.setText(R.id.item_signin_state, claimed ? CommonUtils.getString(R.string.sign_in_claimed) : "");
        helper.itemView.setSelected(claimed);
    }
}
