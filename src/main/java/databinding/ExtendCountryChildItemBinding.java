/*
 * Binds one item of the country grid: inflate inflates extend_country_child_item under a parent,
 * optionally attaches it, and passes the root to bind. bind finds the flag, tag and check views in
 * that order and throws on the first one absent; otherwise it casts the root to LinearLayout and
 * the private constructor stores the three views. Only a three-argument inflate is offered, so
 * every caller states the parent and the attach flag.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;

import view.util.ViewFinder;

/** The views of extend_country_child_item: a country of the country picker's grid (flag, name, check mark). */
public final class ExtendCountryChildItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView flagImage;

    /**
     * Holds the view with id extend_country_child_tag.
     */
    @NonNull
    public final TextView tagText;

    @NonNull
    public final ImageView checkIcon;

    /**
     * Called only from bind once all three views are found; nothing is checked here.
     */
    private ExtendCountryChildItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView flagImage,
            @NonNull TextView tagText, @NonNull ImageView checkIcon) {
        this.rootView = rootView;
        this.flagImage = flagImage;
        this.tagText = tagText;
        this.checkIcon = checkIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExtendCountryChildItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attachToParent true needs a non-null parent or
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.extend_country_child_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExtendCountryChildItemBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup; e.g. when the flag and tag exist but
        // extend_country_child_check does not, id holds that check id at the break and the message
        // names it.
        missingId: {
            id = R.id.extend_country_child_flag;
            ImageView flag = ViewFinder.findDescendantById(rootView, id);
            if (flag == null) {
                break missingId;
            }
            id = R.id.extend_country_child_tag;
            TextView tag = ViewFinder.findDescendantById(rootView, id);
            if (tag == null) {
                break missingId;
            }
            id = R.id.extend_country_child_check;
            ImageView check = ViewFinder.findDescendantById(rootView, id);
            if (check == null) {
                break missingId;
            }
            // The cast runs last, so a root of another class fails with ClassCastException after
            // all three lookups succeed.
            return new ExtendCountryChildItemBinding((LinearLayout) rootView, flag, tag, check);
        }
        // The name ends in id/ followed by the absent entry, e.g. id/extend_country_child_flag.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
