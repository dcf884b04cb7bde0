/*
 * Inflates the messages tab's layout and looks up its views once, so the fragment reaches the
 * title, the search box and its results, the notification tips, the like-me strip and the recent
 * list through typed fields instead of repeated lookups. The constructor is private, so inflate is
 * the only way in. The fields are final and set in the constructor, so they stay tied to that one
 * view tree.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;

import view.util.ViewFinder;

/** Holds typed references to the views of fragment_msg (the messages tab). */
public final class FragmentMsgBinding implements ViewBinding {
    /**
     * The layout's top view, returned by getRoot; it must be a LinearLayout, since inflate casts
     * to it.
     */
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final LinearLayout titleLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final EditText searchEditText;
    @NonNull
    public final TextView clearSearchButton;
    @NonNull
    public final TextView cancelSearchButton;
    @NonNull
    public final LinearLayout notificationTipsLayout;
    @NonNull
    public final TextView openNotificationButton;
    @NonNull
    public final TextView closeNotificationTipsButton;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final LinearLayout headerView;
    @NonNull
    public final LinearLayout likeMeLayout;
    @NonNull
    public final TextView likeMeMoreButton;
    @NonNull
    public final RecyclerView likeMeRecyclerView;
    @NonNull
    public final RecyclerView recentRecyclerView;
    @NonNull
    public final LinearLayout searchResultLayout;
    @NonNull
    public final RecyclerView searchRecyclerView;
    @NonNull
    public final View searchMaskView;

    private FragmentMsgBinding(@NonNull LinearLayout root) {
        this.root = root;
        titleLayout = ViewFinder.findDescendantById(root, R.id.msg_title_layout);
        titleText = ViewFinder.findDescendantById(root, R.id.msg_title_text);
        searchEditText = ViewFinder.findDescendantById(root, R.id.msg_search_edit);
        clearSearchButton = ViewFinder.findDescendantById(root, R.id.msg_search_clear);
        cancelSearchButton = ViewFinder.findDescendantById(root, R.id.msg_search_cancel);
        notificationTipsLayout = ViewFinder.findDescendantById(root, R.id.msg_notification_tips_layout);
        openNotificationButton = ViewFinder.findDescendantById(root, R.id.msg_notification_open);
        closeNotificationTipsButton = ViewFinder.findDescendantById(root, R.id.msg_notification_close);
        contentLayout = ViewFinder.findDescendantById(root, R.id.msg_content_layout);
        headerView = ViewFinder.findDescendantById(root, R.id.msg_header_view);
        likeMeLayout = ViewFinder.findDescendantById(root, R.id.msg_like_me_layout);
        likeMeMoreButton = ViewFinder.findDescendantById(root, R.id.msg_like_me_more);
        likeMeRecyclerView = ViewFinder.findDescendantById(root, R.id.msg_like_me_recycler);
        recentRecyclerView = ViewFinder.findDescendantById(root, R.id.msg_recent_recycler);
        searchResultLayout = ViewFinder.findDescendantById(root, R.id.msg_search_result_layout);
        searchRecyclerView = ViewFinder.findDescendantById(root, R.id.msg_search_recycler);
        searchMaskView = ViewFinder.findDescendantById(root, R.id.msg_search_mask);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so the call returns the layout's own root rather than
        // parent, because the binding needs that root; attaching is done by hand below.
        View view = inflater.inflate(R.layout.fragment_msg, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it.
        if (attachToParent) {
            parent.addView(view);
        }
        // A root that is not a LinearLayout throws ClassCastException here.
        return new FragmentMsgBinding((LinearLayout) view);
    }
}
