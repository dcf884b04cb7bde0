package com.zenroro.club.sv.sweet.ui.item;

/** What a user list tells its screen about its cards. */
public class ItemCallbacks {

    /** A card was checked ("1") or unchecked (any other extra); object is the card's adapter position. */
    public interface ItemListener {
        void onItemChecked(String extra, Object object);

        /** Whether the card at index may be selected; SecretFriendAdapter's check marks do not ask it. */
        boolean isSelectable(int index);
    }
}
