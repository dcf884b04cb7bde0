package com.zenroro.club.sv.sweet.ui.item.model;

/** A user shown as a card of a user list: who it is, their name and avatar. */
public interface ListItem<T> {
    /** The kinds of user card. */
    enum ItemType {
        /** A recommended user, checked or not for a greeting. */
        USERINFO_RECOMMEND
    }

    String getUid();

    String getName();

    String getAvatar();

    /** Its index on the page it came with (SecretFriendItem keeps it). */
    default void setPosition(int position) {
    }
}
