/*
 * Holds typed references to the views of the activity_test33 layout: a LinearLayout root and the
 * fragment container inside it. Both inflate overloads end in bind, which looks up each required
 * view and throws if one is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.appsflyer.R;

import view.util.ViewFinder;

public final class ActivityTest33Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final LinearLayout rootContainer;

  private ActivityTest33Binding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull LinearLayout rootContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTest33Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTest33Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout parameters without adding
    // the view. Attaching is done explicitly below, so a null parent works only when
    // attachToParent is false.
    View root = inflater.inflate(com.rentavan.melo.R.layout.activity_test33, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTest33Binding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block to the throw below, with id still holding the
    // resource id that was not found.
    missingId: {
      id = R.id.container;
      FragmentContainerView fragmentContainer = (FragmentContainerView) ViewFinder.findDescendantById(rootView, R.id.container);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root view doubles as rootContainer, so no lookup is needed, and rootView must itself
      // be a LinearLayout or the cast fails.
      LinearLayout rootContainer = (LinearLayout) rootView;

      return new ActivityTest33Binding((LinearLayout) rootView, fragmentContainer, rootContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
