/*
 * Wraps one already inflated gift cell and exposes its gift image, name and lit marker. bind is
 * the only way in. It checks iv_gift, tv_name and iv_light in that order and throws a
 * NullPointerException naming the first missing one. Otherwise it casts the root to LinearLayout
 * and stores all four views.
 */
package app.databinding;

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

/** Typed view references for R.layout.dialog_honor_gift_rec: a cell of a medal's gift grid: the gift, its name and the lit mark. */
public final class HonorGiftItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivGift;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final ImageView ivLight;

    private HonorGiftItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivGift, @NonNull TextView tvName, @NonNull ImageView ivLight) {
        this.rootView = rootView;
        this.ivGift = ivGift;
        this.tvName = tvName;
        this.ivLight = ivLight;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HonorGiftItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // If tv_name and iv_light are both absent, the message names only tv_name, because the
            // block exits at the first null.
            id = R.id.iv_gift;
            ImageView ivGift = ViewFinder.findDescendantById(rootView, id);
            if (ivGift == null) {
                break missingId;
            }
            id = R.id.tv_name;
            TextView tvName = ViewFinder.findDescendantById(rootView, id);
            if (tvName == null) {
                break missingId;
            }
            id = R.id.iv_light;
            ImageView ivLight = ViewFinder.findDescendantById(rootView, id);
            if (ivLight == null) {
                break missingId;
            }
            // ClassCastException here if the cell's root is not a LinearLayout.
            return new HonorGiftItemBinding((LinearLayout) rootView, ivGift, tvName, ivLight);
        }
        // Reached only through a break, when id still holds the id whose lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
