/*
 * Binds the live-limit dialog layout: inflate parses R.layout.dialog_live_limit and passes its
 * root to bind, which looks up the four views in the order left button, right button, close, image
 * and builds the binding only when all of them were found. If a lookup comes back null, bind stops
 * there and throws a NullPointerException naming that view's resource id. The root must be a
 * FrameLayout, and getRoot returns it typed as such.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;
import com.rentavan.melo.widget.view.CustomButtonView;

import view.util.ViewFinder;

/** Typed view references for R.layout.dialog_live_limit: the image, two buttons and the close button. */
public final class DialogLiveLimitBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CustomButtonView dialogLiveLimitBtLeft;

    @NonNull
    public final CustomButtonView dialogLiveLimitBtRight;

    @NonNull
    public final ImageView dialogLiveLimitClose;

    @NonNull
    public final ImageView dialogLiveLimitImg;

    /**
     * Reached only from bind, with four non-null views.
     */
    private DialogLiveLimitBinding(@NonNull FrameLayout rootView, @NonNull CustomButtonView dialogLiveLimitBtLeft,
            @NonNull CustomButtonView dialogLiveLimitBtRight, @NonNull ImageView dialogLiveLimitClose,
            @NonNull ImageView dialogLiveLimitImg) {
        this.rootView = rootView;
        this.dialogLiveLimitBtLeft = dialogLiveLimitBtLeft;
        this.dialogLiveLimitBtRight = dialogLiveLimitBtRight;
        this.dialogLiveLimitClose = dialogLiveLimitClose;
        this.dialogLiveLimitImg = dialogLiveLimitImg;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLiveLimitBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLiveLimitBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the return value as the layout root, which bind needs;
        // attaching is done by hand below.
        View root = inflater.inflate(R.layout.dialog_live_limit, parent, false);
        // Needs a non-null parent when true, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLiveLimitBinding bind(@NonNull View rootView) {
        int id;
        // Each break skips the return and lands on the throw, with id still set to the lookup that
        // failed.
        missingId: {
            id = R.id.dialog_live_limit_bt_left;
            CustomButtonView btLeft = ViewFinder.findDescendantById(rootView, id);
            if (btLeft == null) {
                break missingId;
            }
            id = R.id.dialog_live_limit_bt_right;
            CustomButtonView btRight = ViewFinder.findDescendantById(rootView, id);
            if (btRight == null) {
                break missingId;
            }
            id = R.id.dialog_live_limit_close;
            ImageView close = ViewFinder.findDescendantById(rootView, id);
            if (close == null) {
                break missingId;
            }
            id = R.id.dialog_live_limit_img;
            ImageView img = ViewFinder.findDescendantById(rootView, id);
            if (img == null) {
                break missingId;
            }
            // The cast needs a FrameLayout root; any other type throws ClassCastException.
            return new DialogLiveLimitBinding((FrameLayout) rootView, btLeft, btRight, close, img);
        }
        // getResourceName gives the full package:id/entry name for the message, e.g. one ending in
        // id/dialog_live_limit_close.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
