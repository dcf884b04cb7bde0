/*
 * Provides typed references to the views of the dialog_guide_new_invite_upmike layout: a close
 * image, a profile image, two MediumTextView texts and the root RelativeLayout. inflate builds the
 * tree and passes it to bind. bind looks up four children by id and only then constructs the
 * binding, so every public field is non-null once an instance exists. dialogLayout is not a
 * separate child but the root itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentavan.melo.R;
import com.common.other.view.MediumTextView;

public final class DialogGuideNewInviteUpmikeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView dialogClose;

  @NonNull
  public final MediumTextView dialogContent;

  /**
   * Holds the same RelativeLayout as rootView; bind assigns it by casting the root.
   */
  @NonNull
  public final RelativeLayout dialogLayout;

  @NonNull
  public final ImageView dialogProfile;

  @NonNull
  public final MediumTextView dialogSure;

  private DialogGuideNewInviteUpmikeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView dialogClose, @NonNull MediumTextView dialogContent,
      @NonNull RelativeLayout dialogLayout, @NonNull ImageView dialogProfile,
      @NonNull MediumTextView dialogSure) {
    this.rootView = rootView;
    this.dialogClose = dialogClose;
    this.dialogContent = dialogContent;
    this.dialogLayout = dialogLayout;
    this.dialogProfile = dialogProfile;
    this.dialogSure = dialogSure;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGuideNewInviteUpmikeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGuideNewInviteUpmikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so bind receives the layout root; when attaching, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.dialog_guide_new_invite_upmike, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGuideNewInviteUpmikeBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.dialog_close;
      ImageView dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.dialog_content;
      MediumTextView dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      // Taken from the root before the remaining lookups, so a root that is not a RelativeLayout
      // throws ClassCastException here, ahead of the checks for dialog_profile and dialog_sure.
      RelativeLayout dialogLayout = (RelativeLayout) rootView;

      id = R.id.dialog_profile;
      ImageView dialogProfile = ViewBindings.findChildViewById(rootView, id);
      if (dialogProfile == null) {
        break missingId;
      }

      id = R.id.dialog_sure;
      MediumTextView dialogSure = ViewBindings.findChildViewById(rootView, id);
      if (dialogSure == null) {
        break missingId;
      }

      return new DialogGuideNewInviteUpmikeBinding((RelativeLayout) rootView, dialogClose,
          dialogContent, dialogLayout, dialogProfile, dialogSure);
    }
    // Only reached by a break: id is the first missing view in the order close, content, profile,
    // sure, and its resource name goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
