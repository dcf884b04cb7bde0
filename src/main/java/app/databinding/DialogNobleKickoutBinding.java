/*
 * Binds the noble kick-out dialog layout, whose root is a LinearLayout with two required children.
 * Instead of a labeled block, bind walks a fixed id array and stores each found view at the same
 * index. It throws on the first null before any cast is made.
 */
package app.databinding;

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

/** Holds typed references to the views of dialog_noble_kickout; bind throws when one is missing. */
public final class DialogNobleKickoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final TextView dialogClose;
    @NonNull
    public final LinearLayout dialogKickoutNobleLayout;

    private DialogNobleKickoutBinding(@NonNull LinearLayout root, @NonNull TextView close, @NonNull LinearLayout nobleLayout) {
        this.root = root;
        this.dialogClose = close;
        this.dialogKickoutNobleLayout = nobleLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogNobleKickoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNobleKickoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_noble_kickout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogNobleKickoutBinding bind(@NonNull View rootView) {
        // Order matters: index 0 must be the TextView close view and index 1 the LinearLayout,
        // because the constructor call below reads the views by position.
        int[] ids = {R.id.dialog_noble_kickout_close, R.id.dialog_noble_kickout_layout};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewFinder.findDescendantById(rootView, ids[i]);
            if (views[i] == null) {
                // The message names the id that failed, for example the layout id if the close
                // view was found but the layout was not.
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // Casts happen here, so a view of the wrong type raises ClassCastException only after both
        // lookups passed.
        return new DialogNobleKickoutBinding((LinearLayout) rootView, (TextView) views[0], (LinearLayout) views[1]);
    }
}
