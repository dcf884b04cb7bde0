/*
 * Binds the activity_find_start layout: it looks up five required children under a LinearLayout
 * root and keeps them as final fields. inflate builds the view tree and hands it to bind. bind
 * checks each ID in turn, fails on the first one it cannot find, and otherwise calls the private
 * constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;
import com.common.other.view.MediumTextView;

import view.util.ViewFinder;

/**
 * The static factories are the only entry point; getRoot exposes the LinearLayout top view through
 * the ViewBinding interface.
 */
public final class ActivityFindStartBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final ImageView backIcon;

    @NonNull
    public final MediumTextView titleText;

    @NonNull
    public final MediumTextView meetTitleText;

    @NonNull
    public final RelativeLayout topLayout;

    private ActivityFindStartBinding(@NonNull LinearLayout root, @NonNull FrameLayout contentFrame,
            @NonNull ImageView backIcon, @NonNull MediumTextView titleText,
            @NonNull MediumTextView meetTitleText, @NonNull RelativeLayout topLayout) {
        this.root = root;
        this.contentFrame = contentFrame;
        this.backIcon = backIcon;
        this.titleText = titleText;
        this.meetTitleText = meetTitleText;
        this.topLayout = topLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityFindStartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFindStartBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the layout params, and adding the view happens separately, so the
        // value passed to bind is always the layout root.
        View root = inflater.inflate(R.layout.activity_find_start, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFindStartBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // A failed check jumps past the return to the throw, with id still holding the ID that was
        // not found.
        missingId: {
            id = R.id.fl_content;
            FrameLayout contentFrame = ViewFinder.findDescendantById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView backIcon = ViewFinder.findDescendantById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }

            id = R.id.iv_title;
            MediumTextView titleText = ViewFinder.findDescendantById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.meet_title;
            MediumTextView meetTitleText = ViewFinder.findDescendantById(rootView, id);
            if (meetTitleText == null) {
                break missingId;
            }

            id = R.id.rl_top_layout;
            RelativeLayout topLayout = ViewFinder.findDescendantById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            // The cast to LinearLayout comes after all five lookups, so a root of the wrong type
            // raises ClassCastException rather than the missing-view message.
            return new ActivityFindStartBinding((LinearLayout) rootView, contentFrame, backIcon,
                    titleText, meetTitleText, topLayout);
        }
        // Example: if iv_title is absent, id holds R.id.iv_title at the break and the message ends
        // with "<package>:id/iv_title".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
