/*
 * Binds a list of ListItem cards to rows showing a name and avatar, where a row tap opens that
 * user's profile. When a listener is given, each row also gets a check mark whose state lives in
 * the unchecked set rather than in the items, so every card starts checked until tapped.
 * replaceData swaps the whole list and resets every mark to checked, while addData appends cards
 * and keeps earlier choices.
 */
package com.zenroro.club.sv.sweet.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.zenroro.club.sv.logic.router.BannerRouter;
import com.zenroro.club.sv.sweet.ui.item.ItemCallbacks;
import com.zenroro.club.sv.sweet.ui.item.model.ListItem;

import java.util.List;

import image.loader.ImageLoader;

/**
 * Cards of users (avatar and name); a tap opens the user's profile. With an item listener each card
 * also has a check mark, checked at first; a tap on it unchecks or checks the card and tells the listener.
 */
public class SecretFriendAdapter extends RecyclerView.Adapter<SecretFriendAdapter.Holder> {
    private final Context context;
    private final List<ListItem> items;
    /**
     * Null selects the two-argument constructor's mode: binding then never touches the check mark,
     * leaving it as the layout inflated it.
     */
    private final ItemCallbacks.ItemListener listener;
    /** The cards unchecked, when they can be checked. */
    private final java.util.Set<ListItem> unchecked = new java.util.HashSet<>();

    public SecretFriendAdapter(Context context, List<ListItem> items) {
        this(context, items, null);
    }

    public SecretFriendAdapter(Context context, List<ListItem> items, ItemCallbacks.ItemListener listener) {
        this.context = context;
        // The caller's list object is kept and later changed in place by replaceData and addData.
        this.items = items;
        this.listener = listener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final ImageView check;

        Holder(View view) {
            super(view);
            avatar = view.findViewById(R.id.secret_friend_item_avatar);
            name = view.findViewById(R.id.secret_friend_item_name);
            check = view.findViewById(R.id.secret_friend_item_check);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching to RecyclerView.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.secret_friend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ListItem item = items.get(position);
        holder.name.setText(item.getName());
        ImageLoader.loadAvatar(holder.avatar, item.getAvatar());
        if (listener != null) {
            holder.check.setVisibility(View.VISIBLE);
            // The icon is recomputed from the set on every bind, so a recycled holder never shows
            // the previous card's mark.
            holder.check.setImageResource(unchecked.contains(item) ? R.drawable.attention_unchecked : R.drawable.attention_checked);
            holder.check.setOnClickListener(v -> {
                // The position is read at tap time rather than captured at bind, since rows shift;
                // it is -1 if the holder is no longer bound.
                int at = holder.getAdapterPosition();
                // The name means "was unchecked, so now becomes checked": a card in the set is
                // removed, gets the checked icon, and the listener receives "1"; otherwise it is
                // added, unchecked, and "0" is sent.
                boolean checked = unchecked.contains(item);
                if (checked) {
                    unchecked.remove(item);
                } else {
                    unchecked.add(item);
                }
                holder.check.setImageResource(checked ? R.drawable.attention_checked : R.drawable.attention_unchecked);
                listener.onItemChecked(checked ? "1" : "0", at);
            });
        }
        holder.itemView.setOnClickListener(v -> {
            // Cards with an empty uid are not tappable into a profile; a non-empty uid must be
            // decimal integer text, or Integer.valueOf throws.
            if (!TextUtils.isEmpty(item.getUid())) {
                BannerRouter.openUserProfile(context, Integer.valueOf(item.getUid()), item.getAvatar());
            }
        });
    }

    /** Shows cards instead of the ones shown. */
    public void replaceData(List<? extends ListItem> cards) {
        items.clear();
        // Clearing the set makes every new card start checked, and stale items cannot linger in
        // it.
        unchecked.clear();
        items.addAll(cards);
        notifyDataSetChanged();
    }

    /** Adds cards after the ones shown. */
    public void addData(List<? extends ListItem> cards) {
        // Insertion starts at the old size: with 10 cards shown and 5 added, rows 10 to 14 are
        // announced and the unchecked set is kept.
        int from = items.size();
        items.addAll(cards);
        notifyItemRangeInserted(from, cards.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
