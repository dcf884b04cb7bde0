/*
 * Binds KeyVal entries as evaluation tags, showing each entry's value in tv_content.
 */
package com.zenroro.club.sv.msg.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rentavan.melo.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenroro.club.sv.protocols.KeyVal;

import java.util.List;

public class ChatEvaluationAdapter extends BaseQuickAdapter<KeyVal, BaseViewHolder> {

    public ChatEvaluationAdapter(int layoutResId,  List<KeyVal> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, KeyVal item) {
        // Each bind resets the view to the unselected look: selected flag off, dark text and the
        // unselected background, so a recycled view does not keep a selected look from an earlier
        // row.
        TextView textView = holder.getView(R.id.tv_content);
        textView.setSelected(false);
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.black_light_333333));
        textView.setBackgroundResource(R.drawable.shape_evaluation_no_select);
        textView.setText(item.getVal());
    }
}
