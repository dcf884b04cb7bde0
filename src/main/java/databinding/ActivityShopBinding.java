/*
 * Inflates the shop layout and looks up its views once, in the private constructor. These are the
 * top bar, the back and my-goods buttons, the header pager, the title list, the view pager and the
 * error view. inflate is the only way in. No lookup result is checked, so each field holds
 * whatever ViewFinder returned for its id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.common.other.viewpager.headerviewpager.HeaderViewPager;
import com.rentavan.melo.R;

import view.util.ViewFinder;

/** Holds typed references to the views of activity_shop (the decoration shop). */
public final class ActivityShopBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final LinearLayout topBar;
    @NonNull
    public final TextView backButton;
    @NonNull
    public final TextView myGoodsButton;
    @NonNull
    public final HeaderViewPager headerViewPager;
    @NonNull
    public final RecyclerView titleRecyclerView;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final TextView errorLayout;

    /**
     * Each view is searched from the root by its shop_ id, once, so later changes to the layout's
     * views are not picked up again.
     */
    private ActivityShopBinding(@NonNull LinearLayout root) {
        this.root = root;
        topBar = ViewFinder.findDescendantById(root, R.id.shop_top_bar);
        backButton = ViewFinder.findDescendantById(root, R.id.shop_back);
        myGoodsButton = ViewFinder.findDescendantById(root, R.id.shop_my_goods);
        headerViewPager = ViewFinder.findDescendantById(root, R.id.shop_header_view_pager);
        titleRecyclerView = ViewFinder.findDescendantById(root, R.id.shop_title_list);
        viewPager = ViewFinder.findDescendantById(root, R.id.shop_view_pager);
        errorLayout = ViewFinder.findDescendantById(root, R.id.shop_error_layout);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflated with no parent and not attached, so the root's layout attributes are not applied
     * until it is added somewhere.
     */
    public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_shop, null, false);
        // The cast requires the shop layout's root to be a LinearLayout.
        return new ActivityShopBinding((LinearLayout) view);
    }
}
