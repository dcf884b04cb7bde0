/*
 * Binds R.layout.dynamic_id by inflating it, optionally adding it to a parent, then handing the
 * tree to bind. bind looks up the close image and the button text in that order, throws on the
 * first absent one and otherwise casts the root to FrameLayout for the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;

import view.util.ViewFinder;

/** Typed view references for R.layout.dynamic_id: the close button and the confirm button. */
public final class DynamicIdBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final TextView tvBtn;

    /**
     * Only bind calls this, after both views are found; it stores them as given.
     */
    private DynamicIdBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnClose, @NonNull TextView tvBtn) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.tvBtn = tvBtn;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DynamicIdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DynamicIdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout params; attachToParent true with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.dynamic_id, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DynamicIdBinding bind(@NonNull View rootView) {
        int id;
        // Order decides the message: btn_close is checked first, so when both ids are absent only
        // btn_close is named.
        missingId: {
            id = R.id.btn_close;
            ImageView btnClose = ViewFinder.findDescendantById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }
            id = R.id.tv_btn;
            TextView tvBtn = ViewFinder.findDescendantById(rootView, id);
            if (tvBtn == null) {
                break missingId;
            }
            // A root that is not a FrameLayout fails here with ClassCastException, after both
            // lookups have succeeded.
            return new DynamicIdBinding((FrameLayout) rootView, btnClose, tvBtn);
        }
        // getResourceName gives package:type/entry, e.g. ending in id/tv_btn when the button text
        // is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
