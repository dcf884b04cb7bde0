package com.zenroro.club.sv.friend.ui.item.model;

import com.zenroro.club.sv.bean.http.dynamic.DynamicRecommendResponse;
import com.zenroro.club.sv.find.list.model.item.RecommendItem;
import com.zenroro.club.sv.sweet.ui.item.model.ListItem;

/** A recommended user as a card of a user list that cards can be checked in. */
public class RecommendListItem extends RecommendItem {
    private final ListItem.ItemType type;

    public RecommendListItem(ListItem.ItemType type, DynamicRecommendResponse.DynamicRecommendItem item) {
        super(item);
        this.type = type;
    }

    public ListItem.ItemType getType() {
        return type;
    }
}
