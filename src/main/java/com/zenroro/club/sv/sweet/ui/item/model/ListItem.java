package com.zenroro.club.sv.sweet.ui.item.model;

/** A user shown as a card of a user list: who it is, their name and avatar. */
public interface ListItem {
    String getUid();

    String getName();

    String getAvatar();
}
