/*
 * Adapts a recommended-user record from the server response to ListItem, so list rows can read a
 * uid, name and avatar from it.
 */
package com.zenroro.club.sv.find.list.model.item;

import com.zenroro.club.sv.bean.http.dynamic.DynamicRecommendResponse;
import com.zenroro.club.sv.sweet.ui.item.model.ListItem;

/** One recommended user as a card of a user strip. */
public class RecommendItem implements ListItem {
    /**
     * Held by reference; each getter reads it at call time, so a null record makes every getter
     * throw.
     */
    private final DynamicRecommendResponse.DynamicRecommendItem item;

    public RecommendItem(DynamicRecommendResponse.DynamicRecommendItem item) {
        this.item = item;
    }

    @Override
    public String getUid() {
        return item.getUid();
    }

    @Override
    public String getName() {
        return item.getUname();
    }

    @Override
    public String getAvatar() {
        return item.getAppface();
    }
}
