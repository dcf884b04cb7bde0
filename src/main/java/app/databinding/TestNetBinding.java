/*
 * Wraps the inflated test_net layout and keeps a typed reference to its one button. Callers either
 * inflate the layout through an inflate overload or pass an already inflated root to bind, and
 * both paths end in the private constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;

import view.util.ViewFinder;

/** Typed view references for R.layout.test_net: the network test screen's one button. */
public final class TestNetBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final Button btnTest;

    private TestNetBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // The button is looked up once here, anywhere under the root, and kept for the binding's
        // lifetime.
        this.btnTest = ViewFinder.findDescendantById(rootView, R.id.btn_test);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TestNetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TestNetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToRoot false so the parent only supplies layout params; attaching is
        // done by hand below, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.test_net, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TestNetBinding bind(@NonNull View rootView) {
        return new TestNetBinding(rootView);
    }
}
