package com.rentavan.melo.component.msg.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.http.init.VectorBean;

import java.util.List;

/**
 * The choices of a call rating, each a text drawn unselected; the rating dialog marks the tapped
 * ones selected itself.
 */
public class ChatEvaluationAdapter extends BaseQuickAdapter<VectorBean, BaseViewHolder> {

    public ChatEvaluationAdapter(int layoutResId, List<VectorBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, VectorBean item) {
        TextView textView = holder.getView(R.id.tv_content);
        // A recycled view never keeps the selection of another item.
        textView.setSelected(false);
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.color_aaaaaa_content_text));
        textView.setBackgroundResource(R.drawable.shape_evaluation_no_select);
        textView.setText(item.getValue());
    }
}
