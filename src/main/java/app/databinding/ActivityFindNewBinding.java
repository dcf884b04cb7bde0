/*
 * Binds the activity_find_new layout: it finds sixteen child views under a RelativeLayout root and
 * holds them in final fields, so callers never repeat ID lookups. Control runs from either inflate
 * overload into bind, which checks every child in a fixed order and then passes them all to the
 * private constructor. bind can also wrap a view that was inflated elsewhere. Nothing changes
 * after construction, so a binding stays tied to the one view tree it was built from.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.rentavan.melo.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

import view.util.ViewFinder;

/**
 * Callers get instances only through inflate or bind because the constructor is private, and
 * ViewBinding lets generic code reach the root through getRoot.
 */
public final class ActivityFindNewBinding implements ViewBinding {
    /**
     * The inflated layout's top view, reachable only through getRoot.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final ViewPager contentViewPager;

    @NonNull
    public final FrameLayout pushMatchLayout;

    @NonNull
    public final LinearLayout pushMatchBoyLayout;

    @NonNull
    public final TextView pushMatchGirlText;

    @NonNull
    public final ImageView pushMatchIcon;

    @NonNull
    public final TextView pushMatchMinText;

    @NonNull
    public final TextView pushMatchPriceText;

    @NonNull
    public final TextView pushMatchSymbol1Text;

    @NonNull
    public final TextView pushMatchSymbol2Text;

    @NonNull
    public final LinearLayout pushMsgLayout;

    @NonNull
    public final ImageView topScreenIcon;

    @NonNull
    public final ImageView topSearchIcon;

    @NonNull
    public final MagicIndicator topTitleIndicator;

    @NonNull
    public final LinearLayout titleLayout;

    @NonNull
    public final RelativeLayout topBackLayout;

    @NonNull
    public final View placeholderView;

    /**
     * Stores references with no checks of its own; bind has already confirmed every one is
     * non-null before calling this.
     */
    private ActivityFindNewBinding(@NonNull RelativeLayout root, @NonNull ViewPager contentViewPager,
            @NonNull FrameLayout pushMatchLayout, @NonNull LinearLayout pushMatchBoyLayout,
            @NonNull TextView pushMatchGirlText, @NonNull ImageView pushMatchIcon,
            @NonNull TextView pushMatchMinText, @NonNull TextView pushMatchPriceText,
            @NonNull TextView pushMatchSymbol1Text, @NonNull TextView pushMatchSymbol2Text,
            @NonNull LinearLayout pushMsgLayout, @NonNull ImageView topScreenIcon,
            @NonNull ImageView topSearchIcon, @NonNull MagicIndicator topTitleIndicator,
            @NonNull LinearLayout titleLayout, @NonNull RelativeLayout topBackLayout,
            @NonNull View placeholderView) {
        this.root = root;
        this.contentViewPager = contentViewPager;
        this.pushMatchLayout = pushMatchLayout;
        this.pushMatchBoyLayout = pushMatchBoyLayout;
        this.pushMatchGirlText = pushMatchGirlText;
        this.pushMatchIcon = pushMatchIcon;
        this.pushMatchMinText = pushMatchMinText;
        this.pushMatchPriceText = pushMatchPriceText;
        this.pushMatchSymbol1Text = pushMatchSymbol1Text;
        this.pushMatchSymbol2Text = pushMatchSymbol2Text;
        this.pushMsgLayout = pushMsgLayout;
        this.topScreenIcon = topScreenIcon;
        this.topSearchIcon = topSearchIcon;
        this.topTitleIndicator = topTitleIndicator;
        this.titleLayout = titleLayout;
        this.topBackLayout = topBackLayout;
        this.placeholderView = placeholderView;
    }

    /**
     * Narrows ViewBinding's View return type to RelativeLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * With no parent, the root gets no layout params from a container and is left detached; the
     * caller must place it, for example by passing getRoot to setContentView.
     */
    @NonNull
    public static ActivityFindNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFindNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build layout params that suit it, but attaching
        // is left to the next step; this way the returned view is always the layout's own root,
        // which bind expects.
        View root = inflater.inflate(R.layout.activity_find_new, parent, false);
        // Reached only when attachToParent is true, and that case needs a non-null parent for
        // addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFindNewBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // Every failed lookup breaks out of this labeled block to the throw below; only a run
        // where all sixteen lookups succeed reaches the return.
        missingId: {
            // id is set before each lookup, so at any break it holds the ID that just failed. The
            // throw relies on this to name the first absent view.
            id = R.id.home_content_viewpager;
            ViewPager contentViewPager = ViewFinder.findDescendantById(rootView, id);
            if (contentViewPager == null) {
                break missingId;
            }

            id = R.id.home_push_match;
            FrameLayout pushMatchLayout = ViewFinder.findDescendantById(rootView, id);
            if (pushMatchLayout == null) {
                break missingId;
            }

            id = R.id.home_push_match_boy;
            LinearLayout pushMatchBoyLayout = ViewFinder.findDescendantById(rootView, id);
            if (pushMatchBoyLayout == null) {
                break missingId;
            }

            id = R.id.home_push_match_girl;
            TextView pushMatchGirlText = ViewFinder.findDescendantById(rootView, id);
            if (pushMatchGirlText == null) {
                break missingId;
            }

            id = R.id.home_push_match_icon;
            ImageView pushMatchIcon = ViewFinder.findDescendantById(rootView, id);
            if (pushMatchIcon == null) {
                break missingId;
            }

            id = R.id.home_push_match_min;
            TextView pushMatchMinText = ViewFinder.findDescendantById(rootView, id);
            if (pushMatchMinText == null) {
                break missingId;
            }

            id = R.id.home_push_match_price;
            TextView pushMatchPriceText = ViewFinder.findDescendantById(rootView, id);
            if (pushMatchPriceText == null) {
                break missingId;
            }

            id = R.id.home_push_match_symbol1;
            TextView pushMatchSymbol1Text = ViewFinder.findDescendantById(rootView, id);
            if (pushMatchSymbol1Text == null) {
                break missingId;
            }

            id = R.id.home_push_match_symbol2;
            TextView pushMatchSymbol2Text = ViewFinder.findDescendantById(rootView, id);
            if (pushMatchSymbol2Text == null) {
                break missingId;
            }

            id = R.id.home_push_msg;
            LinearLayout pushMsgLayout = ViewFinder.findDescendantById(rootView, id);
            if (pushMsgLayout == null) {
                break missingId;
            }

            id = R.id.home_top_screen;
            ImageView topScreenIcon = ViewFinder.findDescendantById(rootView, id);
            if (topScreenIcon == null) {
                break missingId;
            }

            id = R.id.home_top_search;
            ImageView topSearchIcon = ViewFinder.findDescendantById(rootView, id);
            if (topSearchIcon == null) {
                break missingId;
            }

            id = R.id.home_top_title_layout;
            MagicIndicator topTitleIndicator = ViewFinder.findDescendantById(rootView, id);
            if (topTitleIndicator == null) {
                break missingId;
            }

            // The field name does not match this ID; the lookup uses only the ID from the layout.
            id = R.id.rl;
            LinearLayout titleLayout = ViewFinder.findDescendantById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            id = R.id.top_back;
            RelativeLayout topBackLayout = ViewFinder.findDescendantById(rootView, id);
            if (topBackLayout == null) {
                break missingId;
            }

            id = R.id.view_placeholder;
            View placeholderView = ViewFinder.findDescendantById(rootView, id);
            if (placeholderView == null) {
                break missingId;
            }

            // The root is cast only after every child has been found, so a root of another type
            // fails here with ClassCastException rather than with the missing-view message.
            return new ActivityFindNewBinding((RelativeLayout) rootView, contentViewPager,
                    pushMatchLayout, pushMatchBoyLayout, pushMatchGirlText, pushMatchIcon,
                    pushMatchMinText, pushMatchPriceText, pushMatchSymbol1Text, pushMatchSymbol2Text,
                    pushMsgLayout, topScreenIcon, topSearchIcon, topTitleIndicator, titleLayout,
                    topBackLayout, placeholderView);
        }
        // Example: if home_push_match_girl is absent, the first four lookups succeed, the fourth
        // break fires with id set to R.id.home_push_match_girl, and getResourceName yields its
        // full "<package>:id/home_push_match_girl" form.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is thrown as NullPointerException carrying the resource name, not as a null
        // return, so a layout that lacks a required child fails at bind time.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
