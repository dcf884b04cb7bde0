/*
 * Wraps an already inflated shop cover row with typed fields for its cover and avatar images,
 * bubble text, title, description, price, original price, time and status. bind takes the row's
 * root, and the constructor looks every view up by id once, so the row can be filled without
 * searching it again.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;

import view.util.ViewFinder;

/** Holds typed references to the views of shop_list_item_part_cover (a cover or plate of the shop: its picture with the owner's avatar on it). */
public final class ShopListItemPartCoverBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final ImageView ivbg;
    @NonNull
    public final ImageView ivtx;
    @NonNull
    public final TextView bubble;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvKcsj;
    @NonNull
    public final TextView tvJg;
    @NonNull
    public final TextView tvPrjg;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView statusBtn;

    private ShopListItemPartCoverBinding(@NonNull LinearLayout root) {
        this.root = root;
        // ivbg and ivtx hold the images with ids shop_item_cover and shop_item_avatar; the
        // remaining fields use the same ids as the style row.
        ivbg = ViewFinder.findDescendantById(root, R.id.shop_item_cover);
        ivtx = ViewFinder.findDescendantById(root, R.id.shop_item_avatar);
        bubble = ViewFinder.findDescendantById(root, R.id.shop_item_bubble);
        tvTitle = ViewFinder.findDescendantById(root, R.id.shop_item_title);
        tvKcsj = ViewFinder.findDescendantById(root, R.id.shop_item_des);
        tvJg = ViewFinder.findDescendantById(root, R.id.shop_item_price);
        tvPrjg = ViewFinder.findDescendantById(root, R.id.shop_item_ori_price);
        tvTime = ViewFinder.findDescendantById(root, R.id.shop_item_time);
        statusBtn = ViewFinder.findDescendantById(root, R.id.shop_item_status);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * view must be the row's root LinearLayout, or the cast throws ClassCastException.
     */
    public static ShopListItemPartCoverBinding bind(@NonNull View view) {
        return new ShopListItemPartCoverBinding((LinearLayout) view);
    }
}
