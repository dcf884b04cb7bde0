/*
 * Wraps a chip layout whose only view is its root. Both inflate overloads lead to bind, which
 * needs no id lookups and so has no missing-view error path.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;

/**
 * Typed view references for R.layout.item_live_filter_chip: a chip is one TextView, which is both
 * the root and chipText.
 */
public final class ItemLiveFilterChipBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView chipText;

    /**
     * When called from bind, both arguments are the same TextView object.
     */
    private ItemLiveFilterChipBinding(@NonNull TextView rootView, @NonNull TextView chipText) {
        this.rootView = rootView;
        this.chipText = chipText;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLiveFilterChipBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, layout_* attributes on the chip's root are not turned into layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLiveFilterChipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_live_filter_chip, parent, false);
        // attachToParent true requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLiveFilterChipBinding bind(@NonNull View rootView) {
        // The root itself is the chip's text, taken by cast rather than lookup.
        TextView chipText = (TextView) rootView;
        // A root that is not a TextView has already failed with ClassCastException at the cast
        // above.
        return new ItemLiveFilterChipBinding(chipText, chipText);
    }
}
