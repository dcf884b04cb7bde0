package com.zenroro.club.sv.find.list.model;

import com.zenroro.club.sv.sweet.ui.item.model.ListItem;

/** What the rows of a list tell the screen that holds it. */
public class ItemEvents {

    /** A row's action: key names it ("1000": see more of a group), item the row's item if any. */
    public interface ItemListener {
        void onSelect(String key, ListItem item);
    }
}
