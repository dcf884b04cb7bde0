/*
 * Wraps the comment dialog layout: inflate inflates it and calls bind, which finds the count text
 * and the DynamicCommentView under the LinearLayout root and passes both to the private
 * constructor. If either is absent, bind throws instead of returning, so every instance holds both
 * views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;
import com.rentavan.melo.component.dynamic.comment.new0.view.DynamicCommentView;

import view.util.ViewFinder;

/** Typed view references for R.layout.dynamic_comment_dialog: the comment count and the comment list. */
public final class DynamicCommentDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView commentNumText;

    @NonNull
    public final DynamicCommentView commentView;

    /**
     * Called only from bind after both lookups succeed; it stores the views unchanged.
     */
    private DynamicCommentDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView commentNumText,
            @NonNull DynamicCommentView commentView) {
        this.rootView = rootView;
        this.commentNumText = commentNumText;
        this.commentView = commentView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DynamicCommentDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the root gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DynamicCommentDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the next step; with attachToParent true, parent must be non-null or
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.dynamic_comment_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DynamicCommentDialogBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the current lookup; e.g. when comment_num_text is found but comment_view is
        // not, id equals R.id.comment_view as the break leaves the block.
        missingId: {
            id = R.id.comment_num_text;
            TextView commentNumText = ViewFinder.findDescendantById(rootView, id);
            if (commentNumText == null) {
                break missingId;
            }
            id = R.id.comment_view;
            // The DynamicCommentView type is enforced by the assignment, so another kind of view
            // under comment_view throws ClassCastException, not the missing-view error.
            DynamicCommentView commentView = ViewFinder.findDescendantById(rootView, id);
            if (commentView == null) {
                break missingId;
            }
            // The LinearLayout cast comes last, after both children are found.
            return new DynamicCommentDialogBinding((LinearLayout) rootView, commentNumText, commentView);
        }
        // The name from getResourceName ends in id/ followed by the absent entry, e.g.
        // id/comment_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
