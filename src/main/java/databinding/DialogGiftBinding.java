/*
 * Collects the gift panel's views into public fields by resource id: inflate parses
 * R.layout.dialog_gift and passes the root to the private constructor, which looks up twenty-two
 * views in one pass. Unlike the bind-based bindings beside it, this class has no bind method and
 * no missing-view check. Construction therefore only happens through inflate, and nothing is
 * thrown here for an absent id; each field keeps whatever the lookup returned.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.common.other.gift.WaveView;
import com.rentavan.melo.R;
import com.rentavan.melo.widget.rv.GiftPageRecyclerView;
import com.rentavan.melo.widget.rv.PageDotIndicator;

import net.lucode.hackware.magicindicator.MagicIndicator;

import view.util.ViewFinder;

/** The views of dialog_gift (the gift panel): tip row, tabs, gift pages, seat row, count row and balance. */
public final class DialogGiftBinding implements ViewBinding {
    /**
     * The inflated layout root exactly as inflate returned it; no cast is applied, so any root
     * view type is accepted.
     */
    @NonNull
    private final View root;
    public final View dialogGiftTopLayout;
    public final View topTipsLayout;
    public final ImageView coinImg;
    public final TextView topTipsText;
    public final View topTipsRightLayout;
    public final TextView topTipsRightText;
    public final ImageView topTipsImg;
    public final View frameLuckyGiftTip;
    public final View dialogGiftContentLayout;
    public final View dialogGiftSeatLayout;
    public final View dialogGiftAllSelect;
    public final RecyclerView dialogGiftSeatRv;
    public final MagicIndicator dialogGiftIndicator;
    public final GiftPageRecyclerView dialogGiftRv;
    public final WaveView dialogGiftRipple;
    public final PageDotIndicator dialogGiftPageIndicator;
    public final View dialogGiftCoinBtn;
    public final TextView dialogGiftCoinText;
    public final ImageView dialogGiftCoinArrow;
    public final View dialogGiftNumLayout;
    public final RecyclerView dialogGiftNumRv;
    public final View dialogGiftNumMore;

    /**
     * Private, so inflate is the only way in; there is no way to wrap a view tree that was
     * inflated elsewhere.
     */
    private DialogGiftBinding(@NonNull View root) {
        this.root = root;
        // Every lookup starts from the root, so each id only has to occur somewhere in the
        // inflated tree.
        dialogGiftTopLayout = ViewFinder.findDescendantById(root, R.id.dialog_gift_top_layout);
        topTipsLayout = ViewFinder.findDescendantById(root, R.id.top_tips_layout);
        coinImg = ViewFinder.findDescendantById(root, R.id.coin_img);
        topTipsText = ViewFinder.findDescendantById(root, R.id.top_tips_text);
        topTipsRightLayout = ViewFinder.findDescendantById(root, R.id.top_tips_right_layout);
        topTipsRightText = ViewFinder.findDescendantById(root, R.id.top_tips_right_text);
        topTipsImg = ViewFinder.findDescendantById(root, R.id.top_tips_img);
        frameLuckyGiftTip = ViewFinder.findDescendantById(root, R.id.frame_lucky_gift_tip);
        dialogGiftContentLayout = ViewFinder.findDescendantById(root, R.id.dialog_gift_content_layout);
        dialogGiftSeatLayout = ViewFinder.findDescendantById(root, R.id.dialog_gift_seat_layout);
        dialogGiftAllSelect = ViewFinder.findDescendantById(root, R.id.dialog_gift_all_select);
        dialogGiftSeatRv = ViewFinder.findDescendantById(root, R.id.dialog_gift_seat_rv);
        dialogGiftIndicator = ViewFinder.findDescendantById(root, R.id.dialog_gift_indicator);
        dialogGiftRv = ViewFinder.findDescendantById(root, R.id.dialog_gift_rv);
        dialogGiftRipple = ViewFinder.findDescendantById(root, R.id.dialog_gift_ripple);
        dialogGiftPageIndicator = ViewFinder.findDescendantById(root, R.id.dialog_gift_page_indicator);
        dialogGiftCoinBtn = ViewFinder.findDescendantById(root, R.id.dialog_gift_coin_btn);
        dialogGiftCoinText = ViewFinder.findDescendantById(root, R.id.dialog_gift_coin_text);
        dialogGiftCoinArrow = ViewFinder.findDescendantById(root, R.id.dialog_gift_coin_arrow);
        dialogGiftNumLayout = ViewFinder.findDescendantById(root, R.id.dialog_gift_num_layout);
        dialogGiftNumRv = ViewFinder.findDescendantById(root, R.id.dialog_gift_num_rv);
        dialogGiftNumMore = ViewFinder.findDescendantById(root, R.id.dialog_gift_num_more);
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static DialogGiftBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching; the root's layout_ attributes then have nothing to resolve
        // against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogGiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so that the returned view is the layout root, not
        // parent; a given parent only supplies the layout params.
        View root = inflater.inflate(R.layout.dialog_gift, parent, false);
        // A true flag with a null parent throws NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogGiftBinding(root);
    }
}
