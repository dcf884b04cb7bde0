/*
 * Binds the game compensation dialog's layout to six typed view fields, either by inflating the
 * layout or from an existing root. bind walks an id array in order, collecting the found views
 * into a parallel array and throwing on the first one that is missing. The constructor then casts
 * each array slot to its field's type by index, so the id order and the constructor's indices must
 * agree.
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

/** Holds typed references to the views of dialog_game_compensation; bind throws when one is missing. */
public final class DialogGameCompensationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final TextView dialogGameCompensationClose;
    @NonNull
    public final TextView dialogGameCompensationTitle;
    @NonNull
    public final TextView dialogGameCompensationContent;
    @NonNull
    public final ImageView dialogGameCompensationImg;
    @NonNull
    public final TextView dialogGameCompensationDesc;
    @NonNull
    public final TextView dialogGameCompensationBt;

    /**
     * v must hold at least six views in the order of the id array in bind: slot 0 becomes the
     * close text and slot 3 the image. A view of the wrong type in a slot throws
     * ClassCastException here.
     */
    private DialogGameCompensationBinding(@NonNull LinearLayout root, @NonNull View[] v) {
        this.root = root;
        this.dialogGameCompensationClose = (TextView) v[0];
        this.dialogGameCompensationTitle = (TextView) v[1];
        this.dialogGameCompensationContent = (TextView) v[2];
        this.dialogGameCompensationImg = (ImageView) v[3];
        this.dialogGameCompensationDesc = (TextView) v[4];
        this.dialogGameCompensationBt = (TextView) v[5];
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogGameCompensationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogGameCompensationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and adds the root by hand only when asked, so a null
        // parent with attachToParent true throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.dialog_game_compensation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogGameCompensationBinding bind(@NonNull View rootView) {
        // The order of this array fixes the slot each view lands in. Adding or moving an id means
        // changing the constructor's indices to match.
        int[] ids = {R.id.dialog_game_compensation_close, R.id.dialog_game_compensation_title,
                R.id.dialog_game_compensation_content, R.id.dialog_game_compensation_img,
                R.id.dialog_game_compensation_desc, R.id.dialog_game_compensation_bt};
        // Has the same length as ids, so every slot is filled once the loop finishes without
        // throwing.
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewFinder.findDescendantById(rootView, ids[i]);
            if (views[i] == null) {
                // Thrown on the first missing id in array order; ids after it are never looked up.
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // The cast requires the root to be a LinearLayout; any other root type throws
        // ClassCastException after all six views were found.
        return new DialogGameCompensationBinding((LinearLayout) rootView, views);
    }
}
