/*
 * Collects the views of one gift slot from an already built root, such as a slot inside
 * GiftParentBinding; there is no inflate. bind wraps the constructor, which stores the root twice
 * and looks up each child by id in one pass. None of the results is checked for null, so a layout
 * lacking an id leaves that field null instead of throwing, and any code reading these fields has
 * to allow for that.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.rentavan.melo.R;

import view.util.ViewFinder;

/** The views of one gift slot (gift_item): icon, name, price, bag count or tag, selection and combo animation. */
public final class GiftItemBinding implements ViewBinding {
    @NonNull
    private final View root;
    public final View dialogGiftItemRoot;
    public final FrameLayout giftSelBg;
    public final View dialogGiftItemLayout;
    public final ImageView dialogGiftItemIcon;
    public final TextView dialogGiftItemUnit;
    public final ImageView dialogGiftItemUnitIcon;
    public final TextView dialogGiftItemName;
    public final View giftSelContent;
    public final ImageView dialogGiftItemComboIcon;
    public final View dialogGiftItemPriceLayout;
    public final ImageView dialogGiftItemCoinIcon;
    public final TextView dialogGiftItemPrice;
    public final ConstraintLayout dialogGiftItemLottieLayout;
    public final LottieAnimationView dialogGiftItemLottie;

    private GiftItemBinding(@NonNull View root) {
        this.root = root;
        // dialogGiftItemRoot is the same view object as root.
        dialogGiftItemRoot = root;
        giftSelBg = ViewFinder.findDescendantById(root, R.id.gift_sel_bg);
        dialogGiftItemLayout = ViewFinder.findDescendantById(root, R.id.dialog_gift_item_layout);
        dialogGiftItemIcon = ViewFinder.findDescendantById(root, R.id.dialog_gift_item_icon);
        dialogGiftItemUnit = ViewFinder.findDescendantById(root, R.id.dialog_gift_item_unit);
        dialogGiftItemUnitIcon = ViewFinder.findDescendantById(root, R.id.dialog_gift_item_unit_icon);
        dialogGiftItemName = ViewFinder.findDescendantById(root, R.id.dialog_gift_item_name);
        giftSelContent = ViewFinder.findDescendantById(root, R.id.gift_sel_content);
        dialogGiftItemComboIcon = ViewFinder.findDescendantById(root, R.id.dialog_gift_item_combo_icon);
        dialogGiftItemPriceLayout = ViewFinder.findDescendantById(root, R.id.dialog_gift_item_price_layout);
        dialogGiftItemCoinIcon = ViewFinder.findDescendantById(root, R.id.dialog_gift_item_coin_icon);
        dialogGiftItemPrice = ViewFinder.findDescendantById(root, R.id.dialog_gift_item_price);
        dialogGiftItemLottieLayout = ViewFinder.findDescendantById(root, R.id.dialog_gift_item_lottie_layout);
        // The field name does not follow its id: the Lottie view is looked up under combo_lot.
        dialogGiftItemLottie = ViewFinder.findDescendantById(root, R.id.combo_lot);
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static GiftItemBinding bind(@NonNull View rootView) {
        // rootView goes straight to the constructor; nothing is verified before the lookups run.
        return new GiftItemBinding(rootView);
    }
}
