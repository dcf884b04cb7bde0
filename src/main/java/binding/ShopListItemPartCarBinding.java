/*
 * Wraps an already inflated shop car row with typed fields for its preview image, title, time and
 * status views. bind takes the row's root, and the constructor looks each view up by id once.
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

/** Holds typed references to the views of shop_list_item_part_car (a car of the shop). */
public final class ShopListItemPartCarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final ImageView ivAppfacePre;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView statusBtn;

    /**
     * The cover and style rows use the same ids for title, time and status, and the style row also
     * uses shop_item_preview.
     */
    private ShopListItemPartCarBinding(@NonNull LinearLayout root) {
        this.root = root;
        ivAppfacePre = ViewFinder.findDescendantById(root, R.id.shop_item_preview);
        tvTitle = ViewFinder.findDescendantById(root, R.id.shop_item_title);
        tvTime = ViewFinder.findDescendantById(root, R.id.shop_item_time);
        statusBtn = ViewFinder.findDescendantById(root, R.id.shop_item_status);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * view must be the row's root LinearLayout; anything else throws ClassCastException.
     */
    public static ShopListItemPartCarBinding bind(@NonNull View view) {
        return new ShopListItemPartCarBinding((LinearLayout) view);
    }
}
