/*
 * Binds the level-up dialog's layout to six typed view fields, either by inflating the layout or
 * from an existing root. bind looks the ids up in array order and throws, naming the first missing
 * id. Otherwise it casts the views by index to two images, three texts and a close image, and
 * wraps them with a root that must be a LinearLayout.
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

/** Holds typed references to the views of dialog_level_up; bind throws when one is missing. */
public final class DialogLevelUpBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final ImageView dialogLevelUpHead1;
    @NonNull
    public final ImageView dialogLevelUpHead2;
    @NonNull
    public final TextView dialogLevelUpLv1;
    @NonNull
    public final TextView dialogLevelUpLv2;
    @NonNull
    public final TextView dialogLevelUpBtn;
    @NonNull
    public final ImageView dialogLevelUpClose;

    /**
     * Parameters follow the id order in bind: the two head images, the two level texts, the
     * button, then the close image.
     */
    private DialogLevelUpBinding(@NonNull LinearLayout root, @NonNull ImageView head1, @NonNull ImageView head2,
            @NonNull TextView lv1, @NonNull TextView lv2, @NonNull TextView btn, @NonNull ImageView close) {
        this.root = root;
        this.dialogLevelUpHead1 = head1;
        this.dialogLevelUpHead2 = head2;
        this.dialogLevelUpLv1 = lv1;
        this.dialogLevelUpLv2 = lv2;
        this.dialogLevelUpBtn = btn;
        this.dialogLevelUpClose = close;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogLevelUpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLevelUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout params; the root is attached by hand below, so the
        // return value is the inflated root, not the parent.
        View root = inflater.inflate(R.layout.dialog_level_up, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true, or addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLevelUpBinding bind(@NonNull View rootView) {
        // Slot order matters: 0 and 1 are cast to ImageView, 2 to 4 to TextView and 5 to ImageView
        // below. Reordering ids means changing those casts too.
        int[] ids = {R.id.dialog_level_up_head1, R.id.dialog_level_up_head2, R.id.dialog_level_up_lv1,
                R.id.dialog_level_up_lv2, R.id.dialog_level_up_btn, R.id.dialog_level_up_close};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewFinder.findDescendantById(rootView, ids[i]);
            if (views[i] == null) {
                // Stops at the first null lookup; for example, if both the button and the close
                // view are missing, only the button's id is reported.
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // Casts each slot to its parameter type; a view of another type under one of these ids
        // throws ClassCastException.
        return new DialogLevelUpBinding((LinearLayout) rootView, (ImageView) views[0], (ImageView) views[1],
                (TextView) views[2], (TextView) views[3], (TextView) views[4], (ImageView) views[5]);
    }
}
