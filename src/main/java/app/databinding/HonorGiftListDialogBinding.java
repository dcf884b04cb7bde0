/*
 * Binds the honor_gift_list_dialog tree: the seven medal views of the alert dialog, then a tips
 * text, the gift RecyclerView and two plain views for a scroll track and thumb. inflate creates
 * the tree unattached, adds it to parent only when asked, and calls bind. bind checks all eleven
 * children in field order. It either returns a binding with every field set or throws a
 * NullPointerException naming the first missing id. Nothing here moves the thumb; these fields
 * only expose the two views.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.common.other.view.FontTextView;
import com.rentavan.melo.R;
import com.rentavan.melo.widget.view.HonorProgressView;

import view.util.ViewFinder;

/** Typed view references for R.layout.honor_gift_list_dialog: the medal, its progress, its gift grid with a scroll track and thumb and the close button. */
public final class HonorGiftListDialogBinding implements ViewBinding {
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

    @NonNull
    public final TextView listTipsText;

    @NonNull
    public final RecyclerView giftList;

    /**
     * scrollTrack and scrollThumb are typed as View, so a view of any class under those ids passes
     * the lookup.
     */
    @NonNull
    public final View scrollTrack;

    @NonNull
    public final View scrollThumb;

    /**
     * Only bind calls this, with every argument already checked for null.
     */
    private HonorGiftListDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull ImageView medalImage, @NonNull ImageView medalNameImage, @NonNull FontTextView medalNameText, @NonNull TextView lightWayText, @NonNull TextView progressText, @NonNull HonorProgressView progressBar, @NonNull TextView listTipsText, @NonNull RecyclerView giftList, @NonNull View scrollTrack, @NonNull View scrollThumb) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.medalImage = medalImage;
        this.medalNameImage = medalNameImage;
        this.medalNameText = medalNameText;
        this.lightWayText = lightWayText;
        this.progressText = progressText;
        this.progressBar = progressBar;
        this.listTipsText = listTipsText;
        this.giftList = giftList;
        this.scrollTrack = scrollTrack;
        this.scrollThumb = scrollThumb;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HonorGiftListDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params to the root without attaching it; when attachToParent is
        // true, parent must be non-null, since addView is called on it.
        View root = inflater.inflate(R.layout.honor_gift_list_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HonorGiftListDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The first seven lookups repeat HonorAlertDialogBinding's ids and order, so a layout
            // missing close_button fails with the same message in both.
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
            id = R.id.list_tips_text;
            TextView listTipsText = ViewFinder.findDescendantById(rootView, id);
            if (listTipsText == null) {
                break missingId;
            }
            id = R.id.gift_list;
            // gift_list must be a RecyclerView, or this assignment throws ClassCastException.
            RecyclerView giftList = ViewFinder.findDescendantById(rootView, id);
            if (giftList == null) {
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
            // The root must be a LinearLayout for this cast.
            return new HonorGiftListDialogBinding((LinearLayout) rootView, closeButton, medalImage, medalNameImage, medalNameText, lightWayText, progressText, progressBar, listTipsText, giftList, scrollTrack, scrollThumb);
        }
        // id here is the last one tried, which is the first that came back null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
