/*
 * Inflates or binds the face detection result layout and exposes its root and the status text.
 * Both inflate methods end in bind. bind checks the one required view and throws with its resource
 * name when it is missing. The no-argument inflate passes a null parent and no attaching.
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

import view.util.ViewFinder;

/** Typed view references for R.layout.activity_face_detection_result: the status line of the face check. */
public final class ActivityFaceDetectionResultBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView statusText;

    private ActivityFaceDetectionResultBinding(@NonNull LinearLayout rootView, @NonNull TextView statusText) {
        this.rootView = rootView;
        this.statusText = statusText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFaceDetectionResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFaceDetectionResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed but the view is never attached here. The parent is only used to
        // build the root's layout params, and the view is attached by hand below when asked.
        View root = inflater.inflate(R.layout.activity_face_detection_result, parent, false);
        // attachToParent true needs a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFaceDetectionResultBinding bind(@NonNull View rootView) {
        int id = R.id.status_text;
        TextView statusText = ViewFinder.findDescendantById(rootView, id);
        // A layout without status_text throws NullPointerException naming that id, instead of
        // returning a binding with a null view.
        if (statusText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast requires the layout's root to be a LinearLayout.
        return new ActivityFaceDetectionResultBinding((LinearLayout) rootView, statusText);
    }
}
