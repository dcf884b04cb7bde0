/*
 * Binds a caller's list of area items to rows that show each area's name, its dialling code and a
 * selected mark, and turns a tap on a row into a single selection. The adapter keeps the list it
 * is given, not a copy, so the selected flags set on a tap land on the caller's own items. A tap
 * flips the flags, redraws every row, and only then tells the listener which item was picked.
 */
package com.zenroro.club.sv.my.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.zenroro.club.sv.base.ui.view.areacode.AreaCodeItem;

import java.util.List;

/** The rows of the area list: name and dialling code; a tap marks that area as the one picked. */
public class AreaCodeAdapter extends RecyclerView.Adapter<AreaCodeAdapter.Holder> {

    public interface AreaSelectListener {
        void onAreaSelected(AreaCodeItem item);
    }

    /**
     * This is the caller's list: taps change the items' flags in place, and getItemCount reads its
     * size on each call.
     */
    private final List<AreaCodeItem> items;
    private final AreaSelectListener listener;

    public AreaCodeAdapter(List<AreaCodeItem> items, AreaSelectListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public AreaCodeItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_code, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final AreaCodeItem item = items.get(position);
        holder.name.setText(item.getName());
        holder.dialCode.setText(item.getDialCode());
        // The mark is set both ways on every bind, because a recycled row may still show the mark
        // of the item it held before.
        holder.selected.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // Items are compared by reference, so exactly the tapped item ends selected even when
            // two items hold equal content.
            for (AreaCodeItem other : items) {
                other.setSelected(other == item);
            }
            // A full redraw is needed because the row that was selected before may be anywhere in
            // the list and must lose its mark.
            notifyDataSetChanged();
            // With no listener, a tap only changes the selection.
            if (listener != null) {
                listener.onAreaSelected(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView dialCode;
        final View selected;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_area_code_name);
            dialCode = itemView.findViewById(R.id.item_area_code_dial);
            selected = itemView.findViewById(R.id.item_area_code_selected);
        }
    }
}
