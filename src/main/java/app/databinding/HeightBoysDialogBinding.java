/*
 * Binds the dialog_height_boys_layout tree, whose root is a FrameLayout, to fields for its content
 * frame and its title layout. Callers inflate it detached or attached to a parent, and inflate
 * delegates to bind. bind resolves both children or throws with the missing id's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;
import view.util.ViewFinder;

public final class HeightBoysDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final RelativeLayout titleLayout;

  private HeightBoysDialogBinding(@NonNull FrameLayout root, @NonNull FrameLayout content,
      @NonNull RelativeLayout titleLayout) {
    this.root = root;
    this.content = content;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static HeightBoysDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the attach branch in the three-argument overload is never
    // taken and no parent-derived layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeightBoysDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_height_boys_layout, parent, false);
    if (attachToParent) {
      // parent is nullable in the signature but must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeightBoysDialogBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    // fl_content is checked before title_layout, so if both are absent the message names
    // fl_content only.
    missingId: {
      id = R.id.fl_content;
      FrameLayout content = ViewFinder.findDescendantById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewFinder.findDescendantById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The root cast is not guarded by an id: a root that is not a FrameLayout throws
      // ClassCastException here, after both lookups succeed, instead of the missing-view error.
      return new HeightBoysDialogBinding((FrameLayout) rootView, content, titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
