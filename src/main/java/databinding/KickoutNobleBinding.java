package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

/** Typed view references for R.layout.kickout_noble: the close button and the privilege card. */
public final class KickoutNobleBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView dialogClose;

    @NonNull
    public final LinearLayout dialogKickoutNobleLayout;

    private KickoutNobleBinding(@NonNull FrameLayout rootView, @NonNull ImageView dialogClose,
            @NonNull LinearLayout dialogKickoutNobleLayout) {
        this.rootView = rootView;
        this.dialogClose = dialogClose;
        this.dialogKickoutNobleLayout = dialogKickoutNobleLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    public static KickoutNobleBinding inflate(@NonNull LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.kickout_noble, null, false);
        return new KickoutNobleBinding((LinearLayout) view);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KickoutNobleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KickoutNobleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.kickout_noble, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KickoutNobleBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.dialog_close;
            ImageView close = ViewFinder.findDescendantById(rootView, id);
            if (close == null) {
                break missingId;
            }
            id = R.id.dialog_kickout_noble_layout;
            LinearLayout layout = ViewFinder.findDescendantById(rootView, id);
            if (layout == null) {
                break missingId;
            }
            return new KickoutNobleBinding((FrameLayout) rootView, close, layout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
