/*
 * Holds the root LinearLayout of noble_kick and two TextViews under it, a close control and a
 * confirm control, looked up once in the constructor. inflate creates the layout with no parent,
 * so the caller places the root itself. The constructor stores the lookup results as they are,
 * with no exception path of its own.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;

import view.util.ViewFinder;

/** Holds typed references to the views of noble_kick (the noble kick notice). */
public final class NobleKickBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final TextView dialogClose;
    @NonNull
    public final TextView dialogKickBt;

    private NobleKickBinding(@NonNull LinearLayout root) {
        this.root = root;
        dialogClose = ViewFinder.findDescendantById(root, R.id.noble_kick_close);
        dialogKickBt = ViewFinder.findDescendantById(root, R.id.noble_kick_confirm);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    public static NobleKickBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no layout params from a container; the cast needs a
        // LinearLayout root.
        View view = inflater.inflate(R.layout.noble_kick, null, false);
        return new NobleKickBinding((LinearLayout) view);
    }
}
