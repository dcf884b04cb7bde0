/*
 * Feeds a list of MsgTopUser entries to three registered item providers, choosing each row's view
 * type from the entry's fields. setTopUsers replaces the data, and refreshItem and setExtraVisible
 * forward to the top and section providers kept as fields, so both rely on registerItemProvider
 * having already assigned them.
 */
package com.zenroro.club.sv.msg.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.zenroro.club.sv.bean.MsgTopUser;
import com.zenroro.club.sv.msg.adapter.provider.PlaceholderProvider;
import com.zenroro.club.sv.msg.adapter.provider.SectionProvider;
import com.zenroro.club.sv.msg.adapter.provider.TopProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */
public class MsgTopAdapter extends MultipleItemRvAdapter<MsgTopUser, BaseViewHolder> {

    private TopProvider topProvider;
    private SectionProvider sectionProvider;

    public MsgTopAdapter(List<MsgTopUser> data) {
        super(data);
        finishInitialize();
    }

    @Override
    protected int getViewType(MsgTopUser msgTopUser) {
        // A contact gives type 2 whatever the uid; otherwise an empty or null uid gives 1 and any
        // other uid gives 0.
        if (msgTopUser.getContact() != null) {
            return 2;
        } else if (TextUtils.isEmpty(msgTopUser.getUid())) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void registerItemProvider() {
        topProvider = new TopProvider();
        mProviderDelegate.registerProvider(topProvider);
        mProviderDelegate.registerProvider(new PlaceholderProvider());
        sectionProvider = new SectionProvider();
        mProviderDelegate.registerProvider(sectionProvider);
    }

    public void refreshItem(int index) {
        // Requires registerItemProvider to have run, since topProvider is only assigned there.
        topProvider.refresh(index);
    }

    public void setTopUsers(List<MsgTopUser> data) {
        if (data != null) {
            // With 8 or more users, one extra MsgTopUser with a fixed uid is appended to the
            // caller's own list, e.g. 8 users become 9 rows; shorter lists pass through unchanged.
            // A null list becomes an empty one, which clears the adapter.
            if (data.size() >= 8) {
                MsgTopUser msgTopUser = new MsgTopUser();
                msgTopUser.setUid("110");
                data.add(msgTopUser);
            }
        } else {
            data = new ArrayList<>();
        }
        replaceData(data);
    }

    public void setExtraVisible(boolean extraVisible) {
        // The null check makes this do nothing until providers are registered.
        if (sectionProvider != null) {
            sectionProvider.setExtraVisible(extraVisible);
        }
    }
}
