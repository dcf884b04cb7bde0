package com.zenroro.club.sv.sweet.ui.item;

/** What a user list tells its screen about its cards. */
public class ItemCallbacks {

    /** A screen listening to the cards of T; each screen takes the calls its list makes. */
    public interface ItemListener<T> {
        /** A card was checked ("1") or unchecked (any other extra); object is the card's adapter position. */
        default void onItemChecked(String extra, Object object) {
        }

        /** Whether the card at index may be selected; SecretFriendAdapter's check marks do not ask it. */
        default boolean isSelectable(int index) {
            return false;
        }

        /** An action named actionName (SecretFriendActivity: "uptop", "untop") on item. */
        default void onItemAction(String actionName, T item) {
        }

        /** Whether the screen handles cards of this type itself. */
        default boolean isTypeHandled(int type) {
            return false;
        }
    }
}
