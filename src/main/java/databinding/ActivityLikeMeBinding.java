/*
 * Inflates the who-likes-me layout and looks up its views once, in the private constructor, which
 * inflate is the only way to reach. The back button and title are grouped under TitleBar. The
 * refresh layout, list, empty view and VIP lock layout are plain fields. No lookup result is
 * checked here. Each field holds whatever ViewFinder returned for its id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import view.util.ViewFinder;

/** Holds typed references to the views of activity_like_me (who likes me). */
public final class ActivityLikeMeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView emptyView;
    @NonNull
    public final RelativeLayout vipLockLayout;

    /** The title bar: back button and title. */
    public static final class TitleBar {
        @NonNull
        public final TextView backButton;
        @NonNull
        public final TextView titleText;

        TitleBar(View root) {
            backButton = ViewFinder.findDescendantById(root, R.id.like_me_back);
            titleText = ViewFinder.findDescendantById(root, R.id.like_me_title);
        }
    }

    /**
     * All lookups happen once here, so the fields keep pointing at the views of this one
     * inflation.
     */
    private ActivityLikeMeBinding(@NonNull LinearLayout root) {
        this.root = root;
        titleBar = new TitleBar(root);
        refreshLayout = ViewFinder.findDescendantById(root, R.id.like_me_refresh);
        recyclerView = ViewFinder.findDescendantById(root, R.id.like_me_list);
        emptyView = ViewFinder.findDescendantById(root, R.id.like_me_empty);
        vipLockLayout = ViewFinder.findDescendantById(root, R.id.like_me_vip_lock);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityLikeMeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the root's own layout attributes are not turned into layout
        // params until it is added somewhere. The cast requires a LinearLayout root.
        return new ActivityLikeMeBinding((LinearLayout) inflater.inflate(R.layout.activity_like_me, null, false));
    }
}
