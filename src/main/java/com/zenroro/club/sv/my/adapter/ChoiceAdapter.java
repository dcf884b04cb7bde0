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

    @SuppressWarnings("unchecked")
    public ChoiceAdapter(List<? extends Entry> data) {
        super(R.layout.item_choice, (List<Entry>) data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Entry item) {
        helper.setText(R.id.item_choice_text, item.getValue());
        helper.setGone(R.id.item_choice_mark, item.isSelect());
    }

    /** A choice the server knows by a key (what is sent), beside its text. */
    public interface SelectableItem extends Entry {
        String getKey();
    }

    /** Whether the selected items number at most max. */
    public boolean selectWithLimit(int max) {
        return getSelectedItems().size() <= max;
    }

    /** The selected items, in list order. */
    public List<SelectableItem> getSelectedItems() {
        List<SelectableItem> selected = new java.util.ArrayList<>();
        for (Entry entry : getData()) {
            if (entry.isSelect() && entry instanceof SelectableItem) {
                selected.add((SelectableItem) entry);
            }
        }
        return selected;
    }
}
