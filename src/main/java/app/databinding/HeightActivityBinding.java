package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;

import view.util.ViewFinder;

/** Holds typed references to the views of height_activity (the tall boys screen). */
public final class HeightActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final LinearLayout titleBar;
    @NonNull
    public final TextView back;
    @NonNull
    public final FrameLayout container;

    private HeightActivityBinding(@NonNull LinearLayout root) {
        this.root = root;
        titleBar = ViewFinder.findDescendantById(root, R.id.height_title_bar);
        back = ViewFinder.findDescendantById(root, R.id.height_back);
        container = ViewFinder.findDescendantById(root, R.id.height_container);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static HeightActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HeightActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.height_activity, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new HeightActivityBinding((LinearLayout) view);
    }
}
