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
import com.zenroro.club.sv.sweet.ui.item.model.ListItem;

import java.util.List;

import image.loader.ImageLoader;

/** Cards of users (avatar and name); a tap opens the user's profile. */
public class SecretFriendAdapter extends RecyclerView.Adapter<SecretFriendAdapter.Holder> {
    private final Context context;
    private final List<ListItem> items;

    public SecretFriendAdapter(Context context, List<ListItem> items) {
        this.context = context;
        this.items = items;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;

        Holder(View view) {
            super(view);
            avatar = view.findViewById(R.id.secret_friend_item_avatar);
            name = view.findViewById(R.id.secret_friend_item_name);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.secret_friend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ListItem item = items.get(position);
        holder.name.setText(item.getName());
        ImageLoader.loadAvatar(holder.avatar, item.getAvatar());
        holder.itemView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(item.getUid())) {
                BannerRouter.openUserProfile(context, Integer.valueOf(item.getUid()), item.getAvatar());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
