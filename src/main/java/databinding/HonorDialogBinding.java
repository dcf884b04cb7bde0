/*
 * Builds a binding for the honor dialog layout, either by inflating it or from an existing view
 * through bind, and inflate also ends in bind. bind checks each child in a fixed order and stops
 * at the first one ViewFinder.findDescendantById does not find, throwing a NullPointerException
 * with that child's resource name. Only when all twelve children are present does it call the
 * private constructor, which just stores them. A binding therefore never holds a null child.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.common.other.view.FontTextView;
import com.rentavan.melo.R;
import com.rentavan.melo.widget.view.HonorProgressView;

import view.util.ViewFinder;

/** Typed view references for R.layout.honor_dialog: the medal, its progress, its activity list with a scroll track and thumb, the empty view and the close button. */
public final class HonorDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final ImageView medalImage;

    @NonNull
    public final ImageView medalNameImage;

    @NonNull
    public final FontTextView medalName;

    @NonNull
    public final TextView lightWayText;

    @NonNull
    public final TextView progressText;

    @NonNull
    public final HonorProgressView honorProgress;

    @NonNull
    public final TextView listTipsText;

    @NonNull
    public final RecyclerView activityList;

    @NonNull
    public final View scrollTrack;

    @NonNull
    public final View scrollThumb;

    @NonNull
    public final TextView emptyView;

    /**
     * Only bind calls this, after it has checked every argument, so the constructor does no checks
     * of its own.
     */
    private HonorDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull ImageView medalImage, @NonNull ImageView medalNameImage, @NonNull FontTextView medalName, @NonNull TextView lightWayText, @NonNull TextView progressText, @NonNull HonorProgressView honorProgress, @NonNull TextView listTipsText, @NonNull RecyclerView activityList, @NonNull View scrollTrack, @NonNull View scrollThumb, @NonNull TextView emptyView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.medalImage = medalImage;
        this.medalNameImage = medalNameImage;
        this.medalName = medalName;
        this.lightWayText = lightWayText;
        this.progressText = progressText;
        this.honorProgress = honorProgress;
        this.listTipsText = listTipsText;
        this.activityList = activityList;
        this.scrollTrack = scrollTrack;
        this.scrollThumb = scrollThumb;
        this.emptyView = emptyView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HonorDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build the root's LayoutParams; attachment
        // is done below by hand.
        View root = inflater.inflate(R.layout.honor_dialog, parent, false);
        // A true attachToParent needs a non-null parent, otherwise addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HonorDialogBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so after a break it names the view that was
        // missing.
        int id;
        // Every failed lookup breaks out of this labeled block to the shared error code after it.
        // A successful pass ends in the return, so the error code runs only after a break.
        missingId: {
            id = R.id.close_button;
            // Only a null result counts as missing. A view of another class under this id instead
            // fails the assignment with ClassCastException.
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
            id = R.id.medal_name;
            FontTextView medalName = ViewFinder.findDescendantById(rootView, id);
            if (medalName == null) {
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
            id = R.id.honor_progress;
            HonorProgressView honorProgress = ViewFinder.findDescendantById(rootView, id);
            if (honorProgress == null) {
                break missingId;
            }
            id = R.id.list_tips_text;
            TextView listTipsText = ViewFinder.findDescendantById(rootView, id);
            if (listTipsText == null) {
                break missingId;
            }
            // Example: if activity_list is absent, the eight earlier lookups succeed, id is left
            // at R.id.activity_list, and the message names that resource.
            id = R.id.activity_list;
            RecyclerView activityList = ViewFinder.findDescendantById(rootView, id);
            if (activityList == null) {
                break missingId;
            }
            id = R.id.scroll_track;
            View scrollTrack = ViewFinder.findDescendantById(rootView, id);
            if (scrollTrack == null) {
                break missingId;
            }
            id = R.id.scroll_thumb;
            View scrollThumb = ViewFinder.findDescendantById(rootView, id);
            if (scrollThumb == null) {
                break missingId;
            }
            id = R.id.empty_view;
            TextView emptyView = ViewFinder.findDescendantById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }
            // The root must be a LinearLayout. Any other root class throws ClassCastException
            // here, even when all children were found.
            return new HonorDialogBinding((LinearLayout) rootView, closeButton, medalImage, medalNameImage, medalName, lightWayText, progressText, honorProgress, listTipsText, activityList, scrollTrack, scrollThumb, emptyView);
        }
        // Reached only through a break, so id is the missing view's id. getResourceName turns it
        // into package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
