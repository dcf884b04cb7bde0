/*
 * Binds the dialog_pk_guide tree, rooted at a RelativeLayout, to fields for a guide button, a
 * close image, a content LinearLayout and a MediumTextView. The one-argument inflate builds a
 * detached view, and the three-argument form can attach it to a parent. Both end in bind, which
 * resolves all four ids or throws naming the first one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;
import com.common.other.view.MediumTextView;
import view.util.ViewFinder;

public final class PkGuideDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final LinearLayout guideButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final MediumTextView guideText;

  private PkGuideDialogBinding(@NonNull RelativeLayout root, @NonNull LinearLayout guideButton,
      @NonNull ImageView closeButton, @NonNull LinearLayout contentLayout,
      @NonNull MediumTextView guideText) {
    this.root = root;
    this.guideButton = guideButton;
    this.closeButton = closeButton;
    this.contentLayout = contentLayout;
    this.guideText = guideText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static PkGuideDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means there is no attach and no parent-supplied layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PkGuideDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_pk_guide, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PkGuideDialogBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    // The checks run dialogPKGuideBt, dialogPKGuideClose, ll1, tv1. The first null ends the block,
    // so later ids are never looked up and cannot appear in the message.
    missingId: {
      id = R.id.dialogPKGuideBt;
      LinearLayout guideButton = ViewFinder.findDescendantById(rootView, id);
      if (guideButton == null) {
        break missingId;
      }

      id = R.id.dialogPKGuideClose;
      ImageView closeButton = ViewFinder.findDescendantById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout contentLayout = ViewFinder.findDescendantById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.tv1;
      MediumTextView guideText = ViewFinder.findDescendantById(rootView, id);
      if (guideText == null) {
        break missingId;
      }

      // The root is cast only here, after all four lookups succeed. A root of another type gives
      // ClassCastException, not the missing-view error.
      return new PkGuideDialogBinding((RelativeLayout) rootView, guideButton, closeButton,
          contentLayout, guideText);
    }
    // id holds the last value set before the break, so the message names exactly the lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
