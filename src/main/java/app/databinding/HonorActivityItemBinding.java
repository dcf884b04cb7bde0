/*
 * Wraps a row view that a caller has already inflated and exposes its icon and four text views.
 * There is no inflate, so bind is the only entry point. It checks the five children in field order
 * and either builds the binding or throws a NullPointerException naming the first id it could not
 * find.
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

/** Typed view references for R.layout.dialog_honor_model_activity_msg_rec: a row of a medal's activity list: icon, name, time, rank and honour. */
public final class HonorActivityItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvNumber;

    @NonNull
    public final TextView tvHonor;

    private HonorActivityItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon, @NonNull TextView tvName, @NonNull TextView tvTime, @NonNull TextView tvNumber, @NonNull TextView tvHonor) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvName = tvName;
        this.tvTime = tvTime;
        this.tvNumber = tvNumber;
        this.tvHonor = tvHonor;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HonorActivityItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Ids are tried in the order icon, name, time, number, honor; if both tv_name and
            // tv_number are absent, only tv_name is reported, because the block stops at the first
            // null.
            id = R.id.iv_icon;
            ImageView ivIcon = ViewFinder.findDescendantById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }
            id = R.id.tv_name;
            TextView tvName = ViewFinder.findDescendantById(rootView, id);
            if (tvName == null) {
                break missingId;
            }
            id = R.id.tv_time;
            TextView tvTime = ViewFinder.findDescendantById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }
            id = R.id.tv_number;
            TextView tvNumber = ViewFinder.findDescendantById(rootView, id);
            if (tvNumber == null) {
                break missingId;
            }
            id = R.id.tv_honor;
            TextView tvHonor = ViewFinder.findDescendantById(rootView, id);
            if (tvHonor == null) {
                break missingId;
            }
            // The row's root must be a LinearLayout, or this cast throws ClassCastException.
            return new HonorActivityItemBinding((LinearLayout) rootView, ivIcon, tvName, tvTime, tvNumber, tvHonor);
        }
        // getResourceName returns the full package:type/name form of the id and throws
        // Resources.NotFoundException if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
