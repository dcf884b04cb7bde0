/*
 * Binds the dialog_honor_report_item layout: inflate builds the tree and hands it to bind, which
 * looks up three required children under a ConstraintLayout root. bind throws on the first one
 * absent; otherwise it wraps them in an immutable binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;

import view.util.ViewFinder;

/**
 * Created only through inflate or bind; getRoot returns the ConstraintLayout that the three
 * children sit under.
 */
public final class DialogHonorReportItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView reportBackgroundImage;

    @NonNull
    public final ImageView reportImage;

    @NonNull
    public final TextView reportText;

    private DialogHonorReportItemBinding(@NonNull ConstraintLayout root,
            @NonNull ImageView reportBackgroundImage, @NonNull ImageView reportImage,
            @NonNull TextView reportText) {
        this.root = root;
        this.reportBackgroundImage = reportBackgroundImage;
        this.reportImage = reportImage;
        this.reportText = reportText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Only this three-argument form exists; pass a null parent and false to get a detached view.
     */
    @NonNull
    public static DialogHonorReportItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_honor_report_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogHonorReportItemBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // A break here skips the return and goes to the throw, with id holding whichever of the
        // three IDs failed.
        missingId: {
            id = R.id.dialog_report_bg;
            ImageView reportBackgroundImage = ViewFinder.findDescendantById(rootView, id);
            if (reportBackgroundImage == null) {
                break missingId;
            }

            id = R.id.dialog_report_img;
            ImageView reportImage = ViewFinder.findDescendantById(rootView, id);
            if (reportImage == null) {
                break missingId;
            }

            id = R.id.dialog_report_txt;
            TextView reportText = ViewFinder.findDescendantById(rootView, id);
            if (reportText == null) {
                break missingId;
            }

            // The ConstraintLayout cast happens only after all three children are found.
            return new DialogHonorReportItemBinding((ConstraintLayout) rootView,
                    reportBackgroundImage, reportImage, reportText);
        }
        // Example: if dialog_report_img is absent, id is R.id.dialog_report_img at the break and
        // the message ends with "<package>:id/dialog_report_img".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
