/*
 * Binds the VIP chat dialog layout, with a FrameLayout root, to seventeen required views: a close
 * icon, a button, an avatar, title and content text, and three groups of icon, text, value and
 * badge. Unlike the labeled-block bindings, the lookups run inside the constructor through a
 * generic find helper that throws as soon as a view is missing. Flow is inflate, then bind, then
 * the constructor, then find once per field. Bind only casts the root, so a binding exists only if
 * every lookup succeeded.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;

import view.util.ViewFinder;

/** Holds the views of dialog_vip_chat: the VIP chat-coupon offer, its three rewards, its button and close button. */
public final class DialogVipChatBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final ImageView dialogVipChatClose;

    @NonNull
    public final TextView dialogVipChatBt;

    @NonNull
    public final ImageView dialogVipChatAvatar;

    @NonNull
    public final TextView dialogVipChatTitle;

    @NonNull
    public final TextView dialogVipChatContent;

    @NonNull
    public final ImageView itemVipDailyGiftIconLv1;

    @NonNull
    public final TextView itemVipDailyGiftTextLv1;

    @NonNull
    public final TextView itemVipDailyGiftValueLv1;

    @NonNull
    public final TextView itemVipDailyGiftBadgeLv1;

    @NonNull
    public final ImageView itemVipDailyGiftIconLv2;

    @NonNull
    public final TextView itemVipDailyGiftTextLv2;

    @NonNull
    public final TextView itemVipDailyGiftValueLv2;

    @NonNull
    public final TextView itemVipDailyGiftBadgeLv2;

    @NonNull
    public final ImageView itemVipDailyGiftIconLv3;

    @NonNull
    public final TextView itemVipDailyGiftTextLv3;

    @NonNull
    public final TextView itemVipDailyGiftValueLv3;

    @NonNull
    public final TextView itemVipDailyGiftBadgeLv3;

    /**
     * Fields are filled in declaration order; if one lookup throws, construction aborts and no
     * binding is returned. The three gift groups differ only in their lv1, lv2 and lv3 id suffix,
     * so another group needs new fields and four more find calls here.
     */
    private DialogVipChatBinding(@NonNull FrameLayout rootView) {
        this.root = rootView;
        dialogVipChatClose = find(rootView, R.id.dialog_vip_chat_close);
        dialogVipChatBt = find(rootView, R.id.dialog_vip_chat_bt);
        dialogVipChatAvatar = find(rootView, R.id.dialog_vip_chat_avatar);
        dialogVipChatTitle = find(rootView, R.id.dialog_vip_chat_title);
        dialogVipChatContent = find(rootView, R.id.dialog_vip_chat_content);
        itemVipDailyGiftIconLv1 = find(rootView, R.id.item_vip_daily_gift_icon_lv1);
        itemVipDailyGiftTextLv1 = find(rootView, R.id.item_vip_daily_gift_text_lv1);
        itemVipDailyGiftValueLv1 = find(rootView, R.id.item_vip_daily_gift_value_lv1);
        itemVipDailyGiftBadgeLv1 = find(rootView, R.id.item_vip_daily_gift_badge_lv1);
        itemVipDailyGiftIconLv2 = find(rootView, R.id.item_vip_daily_gift_icon_lv2);
        itemVipDailyGiftTextLv2 = find(rootView, R.id.item_vip_daily_gift_text_lv2);
        itemVipDailyGiftValueLv2 = find(rootView, R.id.item_vip_daily_gift_value_lv2);
        itemVipDailyGiftBadgeLv2 = find(rootView, R.id.item_vip_daily_gift_badge_lv2);
        itemVipDailyGiftIconLv3 = find(rootView, R.id.item_vip_daily_gift_icon_lv3);
        itemVipDailyGiftTextLv3 = find(rootView, R.id.item_vip_daily_gift_text_lv3);
        itemVipDailyGiftValueLv3 = find(rootView, R.id.item_vip_daily_gift_value_lv3);
        itemVipDailyGiftBadgeLv3 = find(rootView, R.id.item_vip_daily_gift_badge_lv3);
    }

    /**
     * T is inferred from the field being assigned, so one helper serves both the ImageView and the
     * TextView fields.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = ViewFinder.findDescendantById(rootView, id);
        // Throwing here, rather than returning null, is what keeps every @NonNull field filled.
        if (view == null) {
            // The message carries the resource name, for example the level-2 badge id if that view
            // is absent.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogVipChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates unattached, then adds to parent only when asked; attachToParent true needs a
     * non-null parent.
     */
    @NonNull
    public static DialogVipChatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_vip_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * All lookups and their failures happen inside the constructor. This method only casts the
     * root to FrameLayout, throwing ClassCastException for another root type.
     */
    @NonNull
    public static DialogVipChatBinding bind(@NonNull View rootView) {
        return new DialogVipChatBinding((FrameLayout) rootView);
    }
}
