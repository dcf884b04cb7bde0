/*
 * Binds the country list screen: a LinearLayout root holding a FrameLayout container and a title
 * bar. The title bar's back button and title are grouped in the nested Toolbar holder. inflate
 * passes the root to bind, which checks the container first and then the two title bar views.
 * Toolbar is built only once both are found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;

import view.util.ViewFinder;

/** Typed view references for R.layout.live_country: the title bar (toolbar) and the list's container. */
public final class LiveCountryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final Toolbar toolbar;

    /** The title bar: its back button and title. */
    public static final class Toolbar {
        @NonNull
        public final ImageView backButton;

        @NonNull
        public final TextView titleText;

        /**
         * This constructor is package-private, so only code in app.databinding, such as bind,
         * creates a Toolbar.
         */
        Toolbar(@NonNull ImageView backButton, @NonNull TextView titleText) {
            this.backButton = backButton;
            this.titleText = titleText;
        }
    }

    private LiveCountryBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.container = container;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveCountryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveCountryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.live_country, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveCountryBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.live_country_container;
            FrameLayout container = ViewFinder.findDescendantById(rootView, id);
            if (container == null) {
                break missingId;
            }
            // title_bar_back and title_bar_title are looked up from the same root as the
            // container, so the title bar must lie inside this layout.
            id = R.id.title_bar_back;
            ImageView backButton = ViewFinder.findDescendantById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.title_bar_title;
            TextView titleText = ViewFinder.findDescendantById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            // The Toolbar is built here, after all three checks pass, so its fields are never
            // null.
            return new LiveCountryBinding((LinearLayout) rootView, container, new Toolbar(backButton, titleText));
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
