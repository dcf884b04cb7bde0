/*
 * Binds the kick-out failure dialog's layout to four text view fields, either by inflating the
 * layout or from an existing root. bind looks the four ids up in array order and throws on the
 * first one that is missing. Otherwise it casts each found view to TextView and passes it to the
 * constructor by index, around a root that must be a LinearLayout.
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

/** Holds typed references to the views of dialog_kick_out_fail; bind throws when one is missing. */
public final class DialogKickOutFailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final TextView dialogClose;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView dialogKickBt;

    private DialogKickOutFailBinding(@NonNull LinearLayout root, @NonNull TextView close, @NonNull TextView title,
            @NonNull TextView subtitle, @NonNull TextView kickBt) {
        this.root = root;
        this.dialogClose = close;
        this.title = title;
        this.subtitle = subtitle;
        this.dialogKickBt = kickBt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogKickOutFailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogKickOutFailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params for the root; attachToRoot is false, so the root
        // is added below only when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_kick_out_fail, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogKickOutFailBinding bind(@NonNull View rootView) {
        // Index i here must match views[i] in the constructor call below: 0 close, 1 title, 2
        // subtitle, 3 button.
        int[] ids = {R.id.dialog_kick_out_fail_close, R.id.dialog_kick_out_fail_title,
                R.id.dialog_kick_out_fail_subtitle, R.id.dialog_kick_out_fail_bt};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewFinder.findDescendantById(rootView, ids[i]);
            if (views[i] == null) {
                // Throws for the first id in array order that has no view; later ids are not
                // searched.
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // Every cast can fail. A root that is not a LinearLayout, or a view under one of these ids
        // that is not a TextView, throws ClassCastException.
        return new DialogKickOutFailBinding((LinearLayout) rootView, (TextView) views[0], (TextView) views[1],
                (TextView) views[2], (TextView) views[3]);
    }
}
