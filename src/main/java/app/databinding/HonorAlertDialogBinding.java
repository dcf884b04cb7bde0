/*
 * Binds the seven views of honor_alert_dialog that a medal dialog fills. inflate builds the tree
 * unattached, adds it to the parent only on request, and passes it to bind. bind checks every
 * child in a fixed order and throws on the first absent one, so a returned binding has every field
 * set. HonorGiftListDialogBinding opens with the same ids in the same order and adds a list and a
 * scroll indicator.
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

import com.common.other.view.FontTextView;
import com.rentavan.melo.R;
import com.rentavan.melo.widget.view.HonorProgressView;

import view.util.ViewFinder;

/** Typed view references for R.layout.honor_alert_dialog: the medal, its name, how to light it, the progress and the close button. */
public final class HonorAlertDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final ImageView medalImage;

    @NonNull
    public final ImageView medalNameImage;

    @NonNull
    public final FontTextView medalNameText;

    @NonNull
    public final TextView lightWayText;

    @NonNull
    public final TextView progressText;

    @NonNull
    public final HonorProgressView progressBar;

    /**
     * Only bind calls this, after every argument has passed its null check.
     */
    private HonorAlertDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull ImageView medalImage, @NonNull ImageView medalNameImage, @NonNull FontTextView medalNameText, @NonNull TextView lightWayText, @NonNull TextView progressText, @NonNull HonorProgressView progressBar) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.medalImage = medalImage;
        this.medalNameImage = medalNameImage;
        this.medalNameText = medalNameText;
        this.lightWayText = lightWayText;
        this.progressText = progressText;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HonorAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while not attaching lets the root take layout params from parent without
        // being added; the addView below attaches it only when asked, which requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.honor_alert_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HonorAlertDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is reassigned before each lookup so that after a break it names the failing view;
            // for example, a layout lacking medal_name_text leaves id at R.id.medal_name_text.
            id = R.id.close_button;
            ImageView closeButton = ViewFinder.findDescendantById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = R.id.medal_image;
            ImageView medalImage = ViewFinder.findDescendantById(rootView, id);
            if (medalImage == null) {
                break missingId;
            }
            id = R.id.medal_name_image;
            ImageView medalNameImage = ViewFinder.findDescendantById(rootView, id);
            if (medalNameImage == null) {
                break missingId;
            }
            id = R.id.medal_name_text;
            // The result is assigned as a FontTextView, so a view of another class under
            // medal_name_text fails with ClassCastException rather than the missing-view message.
            FontTextView medalNameText = ViewFinder.findDescendantById(rootView, id);
            if (medalNameText == null) {
                break missingId;
            }
            id = R.id.light_way_text;
            TextView lightWayText = ViewFinder.findDescendantById(rootView, id);
            if (lightWayText == null) {
                break missingId;
            }
            id = R.id.progress_text;
            TextView progressText = ViewFinder.findDescendantById(rootView, id);
            if (progressText == null) {
                break missingId;
            }
            id = R.id.progress_bar;
            HonorProgressView progressBar = ViewFinder.findDescendantById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            // The layout root must be a LinearLayout for this cast to succeed.
            return new HonorAlertDialogBinding((LinearLayout) rootView, closeButton, medalImage, medalNameImage, medalNameText, lightWayText, progressText, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
