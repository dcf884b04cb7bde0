/*
 * Shows a list of named features, one label per row. setItems copies the given features into the
 * adapter's own list and redraws, so later changes to the caller's list reach the rows only
 * through another setItems call.
 */
package com.zenroro.club.sv.my.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;

import java.util.ArrayList;
import java.util.List;

/** Shows a user's features (skills, tags) as a row of labels. */
public class FeaturesAdapter extends RecyclerView.Adapter<FeaturesAdapter.Holder> {

    /** Anything shown as a feature label. */
    public interface Feature {
        String getName();
    }

    /**
     * This list is owned by the adapter and never replaced, only cleared and refilled.
     */
    private final List<Feature> items = new ArrayList<>();

    public void setItems(List<? extends Feature> features) {
        items.clear();
        // A null list counts as empty: every row is cleared.
        if (features != null) {
            items.addAll(features);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_feature, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(items.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_user_feature_name);
        }
    }
}
