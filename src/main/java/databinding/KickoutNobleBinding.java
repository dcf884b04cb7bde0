/*
 * Inflates the kickout_noble layout with no parent and keeps its root plus two children, which the
 * constructor finds through ViewFinder.findDescendantById. Unlike the bind-based bindings, it has
 * no bind method and no attach option.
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

/** Holds typed references to the views of kickout_noble (the noble "not blocked" privilege prompt). */
public final class KickoutNobleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final TextView dialogClose;
    @NonNull
    public final LinearLayout dialogKickoutNobleLayout;

    private KickoutNobleBinding(@NonNull LinearLayout root) {
        this.root = root;
        dialogClose = ViewFinder.findDescendantById(root, R.id.kickout_noble_close);
        dialogKickoutNobleLayout = ViewFinder.findDescendantById(root, R.id.kickout_noble_layout);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * A null parent means the root gets no LayoutParams from a container. The root must be a
     * LinearLayout for the cast below to succeed.
     */
    public static KickoutNobleBinding inflate(@NonNull LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.kickout_noble, null, false);
        return new KickoutNobleBinding((LinearLayout) view);
    }
}
