/*
 * Binds the popup_live_filter layout, whose root is a ScrollView. It looks up seven required
 * children and keeps them in final fields, and it also exposes the root a second time as
 * panelScroll. Both inflate overloads lead to bind. bind checks each ID in order, casts the root
 * partway through, and then calls the private constructor. A missing child ends the process with
 * an exception naming that child's resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;
import com.google.android.flexbox.FlexboxLayout;

import view.util.ViewFinder;

/**
 * Callers obtain instances only through the static factories; getRoot and panelScroll both return
 * the same ScrollView.
 */
public final class PopupLiveFilterBinding implements ViewBinding {
    @NonNull
    private final ScrollView root;

    @NonNull
    public final FlexboxLayout languageGroup;

    @NonNull
    public final ImageView panelClose;

    @NonNull
    public final LinearLayout panelContent;

    /**
     * The same object as the root, set by casting rootView in bind rather than by an ID lookup.
     */
    @NonNull
    public final ScrollView panelScroll;

    @NonNull
    public final FlexboxLayout regionGroup;

    @NonNull
    public final LinearLayout regionToggle;

    @NonNull
    public final ImageView regionToggleArrow;

    @NonNull
    public final TextView regionToggleText;

    private PopupLiveFilterBinding(@NonNull ScrollView root, @NonNull FlexboxLayout languageGroup,
            @NonNull ImageView panelClose, @NonNull LinearLayout panelContent,
            @NonNull ScrollView panelScroll, @NonNull FlexboxLayout regionGroup,
            @NonNull LinearLayout regionToggle, @NonNull ImageView regionToggleArrow,
            @NonNull TextView regionToggleText) {
        this.root = root;
        this.languageGroup = languageGroup;
        this.panelClose = panelClose;
        this.panelContent = panelContent;
        this.panelScroll = panelScroll;
        this.regionGroup = regionGroup;
        this.regionToggle = regionToggle;
        this.regionToggleArrow = regionToggleArrow;
        this.regionToggleText = regionToggleText;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return root;
    }

    /**
     * Leaves the view detached with no layout params from a parent; the caller must add getRoot to
     * a container, for example as a popup's content view.
     */
    @NonNull
    public static PopupLiveFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupLiveFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent informs layout params only; attaching is done separately so the view handed
        // to bind is the layout root.
        View root = inflater.inflate(R.layout.popup_live_filter, parent, false);
        // A true attachToParent needs a non-null parent here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupLiveFilterBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // Each failed lookup breaks to the throw below; reaching the return means all seven
        // children were found.
        missingId: {
            id = R.id.filterLanguageGroup;
            FlexboxLayout languageGroup = ViewFinder.findDescendantById(rootView, id);
            if (languageGroup == null) {
                break missingId;
            }

            id = R.id.filterPanelClose;
            ImageView panelClose = ViewFinder.findDescendantById(rootView, id);
            if (panelClose == null) {
                break missingId;
            }

            id = R.id.filterPanelContent;
            LinearLayout panelContent = ViewFinder.findDescendantById(rootView, id);
            if (panelContent == null) {
                break missingId;
            }

            // This cast runs after three lookups and before four more, so a root that is not a
            // ScrollView throws ClassCastException here before the region views are checked.
            ScrollView panelScroll = (ScrollView) rootView;

            id = R.id.filterRegionGroup;
            FlexboxLayout regionGroup = ViewFinder.findDescendantById(rootView, id);
            if (regionGroup == null) {
                break missingId;
            }

            id = R.id.filterRegionToggle;
            LinearLayout regionToggle = ViewFinder.findDescendantById(rootView, id);
            if (regionToggle == null) {
                break missingId;
            }

            id = R.id.filterRegionToggleArrow;
            ImageView regionToggleArrow = ViewFinder.findDescendantById(rootView, id);
            if (regionToggleArrow == null) {
                break missingId;
            }

            id = R.id.filterRegionToggleText;
            TextView regionToggleText = ViewFinder.findDescendantById(rootView, id);
            if (regionToggleText == null) {
                break missingId;
            }

            // The root is cast again for the root argument and also passed as panelScroll, so both
            // fields refer to one view.
            return new PopupLiveFilterBinding((ScrollView) rootView, languageGroup, panelClose,
                    panelContent, panelScroll, regionGroup, regionToggle, regionToggleArrow,
                    regionToggleText);
        }
        // Example: if filterRegionToggleArrow is absent, the break fires with id equal to
        // R.id.filterRegionToggleArrow and the message ends with
        // "<package>:id/filterRegionToggleArrow".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
