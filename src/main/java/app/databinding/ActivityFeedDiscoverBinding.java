/*
 * Inflates activity_feed_discover and holds its FrameLayout root and the FrameLayout that the feed
 * fragment is placed in; inflate always ends in bind, which fails if the container is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;

import view.util.ViewFinder;

/** Holds the views of activity_feed_discover: the root and the container the feed's fragment goes in. */
public final class ActivityFeedDiscoverBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final FrameLayout container;

    private ActivityFeedDiscoverBinding(@NonNull FrameLayout root, @NonNull FrameLayout container) {
        this.root = root;
        this.container = container;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityFeedDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFeedDiscoverBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false, so parent only supplies layout params; attaching is
        // done by hand below, and then parent must be non-null.
        View root = inflater.inflate(R.layout.activity_feed_discover, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFeedDiscoverBinding bind(@NonNull View rootView) {
        int id = R.id.feedFragmentLayout;
        FrameLayout container = ViewFinder.findDescendantById(rootView, id);
        if (container == null) {
            // The message names the id's resource entry, so a layout that lacks the container is
            // easy to trace.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The layout's root must itself be a FrameLayout, or this cast throws.
        return new ActivityFeedDiscoverBinding((FrameLayout) rootView, container);
    }
}
