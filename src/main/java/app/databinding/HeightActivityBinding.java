/*
 * Holds the title bar, back button and content container of an inflated height_activity tree. The
 * one-argument inflate delegates with no parent and no attach. The three-argument inflate creates
 * and optionally attaches the tree. bind looks up the three children in order and stops at the
 * first missing one with a NullPointerException that names it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;
import view.util.ViewFinder;

/** Binding for R.layout.height_activity (the recommended boys page). The root is a LinearLayout. */
public final class HeightActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FrameLayout container;

  private HeightActivityBinding(@NonNull LinearLayout root, @NonNull RelativeLayout titleBar,
      @NonNull ImageView back, @NonNull FrameLayout container) {
    this.root = root;
    this.titleBar = titleBar;
    this.back = back;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static HeightActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout_* attributes on the root are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeightActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.height_activity, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeightActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go title_bar, back, container, and id always holds the one being tried, so the
      // final exception names exactly the first missing view.
      id = R.id.title_bar;
      RelativeLayout titleBar = ViewFinder.findDescendantById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      id = R.id.back;
      ImageView back = ViewFinder.findDescendantById(rootView, id);
      if (back == null) {
        break missingId;
      }
      id = R.id.container;
      FrameLayout container = ViewFinder.findDescendantById(rootView, id);
      if (container == null) {
        break missingId;
      }
      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new HeightActivityBinding((LinearLayout) rootView, titleBar, back, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
