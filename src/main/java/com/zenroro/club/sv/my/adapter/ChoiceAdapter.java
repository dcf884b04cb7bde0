package com.zenroro.club.sv.my.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentavan.melo.R;

import java.util.List;

/** A list of choices, each shown with its text and a mark while it is selected. */
public class ChoiceAdapter extends BaseQuickAdapter<ChoiceAdapter.Entry, BaseViewHolder> {

    /** A choice: its text and whether it is selected. */
    public interface Entry {
        String getValue();

        boolean isSelect();

        void setSelect(boolean select);
    }

    public ChoiceAdapter(List<Entry> data) {
        super(R.layout.item_choice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Entry item) {
        helper.setText(R.id.item_choice_text, item.getValue());
        helper.setGone(R.id.item_choice_mark, item.isSelect());
    }
}
