/*
 * Inflates the call retention dialog layout and looks up its views once, in the private
 * constructor. These are the close button, the title avatar and type icon, and a gallery pager
 * with its thumbnail list. There are also coupon and coin guide layouts with their number texts, a
 * guide content text, a coupon tip and a countdown view. The root is kept as a plain View, so
 * unlike the other bindings here no root type is required. inflate is the only way in, and no
 * lookup result is checked.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.rentavan.melo.R;
import com.rentavan.melo.widget.view.CountDownTextView;

import view.util.ViewFinder;

/** Typed view references for R.layout.av_retention_dialog: the call retention offer. */
public final class AvRetentionDialogBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final View dialogAvRetBtLayout;
    @NonNull
    public final ImageView dialogAvRetClose;
    @NonNull
    public final ImageView dialogAvRetTitleAvatar;
    @NonNull
    public final ImageView dialogAvRetTypeIcon;
    @NonNull
    public final View dialogAvRetGalleryLayout;
    @NonNull
    public final ViewPager2 dialogAvRetGalleryPager;
    @NonNull
    public final RecyclerView dialogAvRetThumbList;
    @NonNull
    public final View dialogAvRetGuideCouponLayout;
    @NonNull
    public final View dialogAvRetGuideCoinLayout;
    @NonNull
    public final TextView dialogAvRetGuideCouponNum;
    @NonNull
    public final TextView dialogAvRetGuideCoinNum;
    @NonNull
    public final TextView dialogAvRetGuideContent;
    @NonNull
    public final View dialogAvRetGuideCouponTip;
    @NonNull
    public final CountDownTextView dialogAvRetCountDown;

    /**
     * Every field is looked up from the root by its dialog_av_ret_ id. Each view is found once, so
     * later layout changes are not picked up again.
     */
    private AvRetentionDialogBinding(@NonNull View root) {
        rootView = root;
        dialogAvRetBtLayout = ViewFinder.findDescendantById(root, R.id.dialog_av_ret_bt_layout);
        dialogAvRetClose = ViewFinder.findDescendantById(root, R.id.dialog_av_ret_close);
        dialogAvRetTitleAvatar = ViewFinder.findDescendantById(root, R.id.dialog_av_ret_title_avatar);
        dialogAvRetTypeIcon = ViewFinder.findDescendantById(root, R.id.dialog_av_ret_type_icon);
        dialogAvRetGalleryLayout = ViewFinder.findDescendantById(root, R.id.dialog_av_ret_gallery_layout);
        dialogAvRetGalleryPager = ViewFinder.findDescendantById(root, R.id.dialog_av_ret_gallery_pager);
        dialogAvRetThumbList = ViewFinder.findDescendantById(root, R.id.dialog_av_ret_thumb_list);
        dialogAvRetGuideCouponLayout = ViewFinder.findDescendantById(root, R.id.dialog_av_ret_guide_coupon_layout);
        dialogAvRetGuideCoinLayout = ViewFinder.findDescendantById(root, R.id.dialog_av_ret_guide_coin_layout);
        dialogAvRetGuideCouponNum = ViewFinder.findDescendantById(root, R.id.dialog_av_ret_guide_coupon_num);
        dialogAvRetGuideCoinNum = ViewFinder.findDescendantById(root, R.id.dialog_av_ret_guide_coin_num);
        dialogAvRetGuideContent = ViewFinder.findDescendantById(root, R.id.dialog_av_ret_guide_content);
        dialogAvRetGuideCouponTip = ViewFinder.findDescendantById(root, R.id.dialog_av_ret_guide_coupon_tip);
        dialogAvRetCountDown = ViewFinder.findDescendantById(root, R.id.dialog_av_ret_count_down);
    }

    /**
     * Returns the root as a plain View, because it was never cast.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AvRetentionDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the dialog that uses it sets it as its
        // content. The root's layout attributes are not turned into layout params until then.
        return new AvRetentionDialogBinding(inflater.inflate(R.layout.av_retention_dialog, null, false));
    }
}
