/*
 * Binds one country entry of a top strip, whose layout is a LinearLayout holding a name TextView
 * and an indicator view. inflate builds the layout and hands its root to bind. bind looks up both
 * children and throws, naming the first absent ID, if one is not found. The private constructor
 * only stores what bind found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;

import view.util.ViewFinder;

/** The views of live_country_sel_top: a country of the country screen's top strip (name, indicator below it). */
public final class LiveCountrySelTopBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final View indicator;

    private LiveCountrySelTopBinding(@NonNull LinearLayout rootView, @NonNull TextView nameText,
            @NonNull View indicator) {
        this.rootView = rootView;
        this.nameText = nameText;
        this.indicator = indicator;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveCountrySelTopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while keeping attachToRoot false lets the inflater give the root layout
        // params from parent without adding it; adding is done just below.
        View root = inflater.inflate(R.layout.live_country_sel_top, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent, since addView is called on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveCountrySelTopBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before checking, so a break leaves id on the view that was missing:
        // with the name found but no indicator, the message names live_country_sel_top_indicator.
        missingId: {
            id = R.id.live_country_sel_top_name;
            TextView name = ViewFinder.findDescendantById(rootView, id);
            if (name == null) {
                break missingId;
            }
            id = R.id.live_country_sel_top_indicator;
            View indicator = ViewFinder.findDescendantById(rootView, id);
            if (indicator == null) {
                break missingId;
            }
            // Reached only when both views were found; rootView must be a LinearLayout or this
            // cast throws.
            return new LiveCountrySelTopBinding((LinearLayout) rootView, name, indicator);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
