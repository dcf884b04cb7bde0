/*
 * ForegroundChecker holds the LinearLayout root of R.layout.dialog_live_two_button with a close
 * image, title and content texts and a confirm text. inflate inflates the layout, optionally adds
 * it to a parent and calls bind. bind checks btn_close, tv_title, tv_content and btn_confirm in
 * that order, throws on the first absent one and otherwise casts the root and calls the private
 * constructor.
 */
package databinding;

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

/** Typed view references for R.layout.dialog_live_two_button: the room's title/content dialog with a close and a confirm button. */
public final class ForegroundChecker implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView btnConfirm;

    /**
     * Reached only from bind after all four views are found; it stores them unchanged.
     */
    private ForegroundChecker(@NonNull LinearLayout rootView, @NonNull ImageView btnClose, @NonNull TextView tvTitle, @NonNull TextView tvContent, @NonNull TextView btnConfirm) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.tvTitle = tvTitle;
        this.tvContent = tvContent;
        this.btnConfirm = btnConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ForegroundChecker inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the root gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ForegroundChecker inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by hand below; attachToParent true with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.dialog_live_two_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ForegroundChecker bind(@NonNull View rootView) {
        int id;
        // id always names the lookup in progress; e.g. with tv_content absent, btn_close and
        // tv_title are found, the break comes at the third check and the exception names
        // tv_content.
        missingId: {
            id = R.id.btn_close;
            ImageView btnClose = ViewFinder.findDescendantById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewFinder.findDescendantById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.tv_content;
            TextView tvContent = ViewFinder.findDescendantById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }
            id = R.id.btn_confirm;
            // A view of another class under btn_confirm fails with ClassCastException at this
            // assignment rather than the missing-view error.
            TextView btnConfirm = ViewFinder.findDescendantById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }
            // The LinearLayout cast happens only after all four lookups succeed.
            return new ForegroundChecker((LinearLayout) rootView, btnClose, tvTitle, tvContent, btnConfirm);
        }
        // getResourceName yields package:type/entry, so the message ends in id/ followed by the
        // absent id's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
