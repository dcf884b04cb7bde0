/*
 * Builds one gift page from item_gift_parent together with a GiftItemBinding for each slot.
 * inflate creates the tree, optionally attaches it, then the constructor finds every gift_item_N
 * view and binds it. As a result, all eight slot bindings exist as soon as the page binding does,
 * and giftItemN always wraps the view with id gift_item_N.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;

import view.util.ViewFinder;

/** One gift page (item_gift_parent): eight gift slots in two rows of four. */
public final class GiftParentBinding implements ViewBinding {
    @NonNull
    private final View root;
    public final GiftItemBinding giftItem1;
    public final GiftItemBinding giftItem2;
    public final GiftItemBinding giftItem3;
    public final GiftItemBinding giftItem4;
    public final GiftItemBinding giftItem5;
    public final GiftItemBinding giftItem6;
    public final GiftItemBinding giftItem7;
    public final GiftItemBinding giftItem8;

    private GiftParentBinding(@NonNull View root) {
        this.root = root;
        // Each slot view is passed to GiftItemBinding.bind without a null check, unlike the
        // checked lookups in the other bindings here.
        giftItem1 = GiftItemBinding.bind(ViewFinder.findDescendantById(root, R.id.gift_item_1));
        giftItem2 = GiftItemBinding.bind(ViewFinder.findDescendantById(root, R.id.gift_item_2));
        giftItem3 = GiftItemBinding.bind(ViewFinder.findDescendantById(root, R.id.gift_item_3));
        giftItem4 = GiftItemBinding.bind(ViewFinder.findDescendantById(root, R.id.gift_item_4));
        giftItem5 = GiftItemBinding.bind(ViewFinder.findDescendantById(root, R.id.gift_item_5));
        giftItem6 = GiftItemBinding.bind(ViewFinder.findDescendantById(root, R.id.gift_item_6));
        giftItem7 = GiftItemBinding.bind(ViewFinder.findDescendantById(root, R.id.gift_item_7));
        giftItem8 = GiftItemBinding.bind(ViewFinder.findDescendantById(root, R.id.gift_item_8));
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static GiftParentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_gift_parent, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true. The page is built through the
            // constructor directly, since this class has no bind method.
            parent.addView(root);
        }
        return new GiftParentBinding(root);
    }
}
