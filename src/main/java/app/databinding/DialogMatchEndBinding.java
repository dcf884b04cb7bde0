/*
 * Binds the match-end dialog layout: inflate creates the view tree from R.layout.dialog_match_end,
 * and bind finds its four required children in order (content, user area, close, button). The
 * private constructor then stores them. A missing child stops bind at the first absent id with a
 * NullPointerException naming it. A root that is not a FrameLayout fails the cast.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.rentavan.melo.R;
import view.util.ViewFinder;

/** Holds the views of R.layout.dialog_match_end. */
public final class DialogMatchEndBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutUser;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView btnMatch;

  private DialogMatchEndBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layoutContent, @NonNull LinearLayout layoutUser, @NonNull ImageView ivClose, @NonNull TextView btnMatch) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.layoutUser = layoutUser;
    this.ivClose = ivClose;
    this.btnMatch = btnMatch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMatchEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMatchEndBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached first, so the view handed to bind is the layout root whatever
    // attachToParent says.
    View root = inflater.inflate(R.layout.dialog_match_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMatchEndBinding bind(@NonNull View rootView) {
    int id;
    // Same labeled-block scheme as the other bindings: id is set before each search, so the error
    // message after the block names the view that was not found.
    missingId: {
      id = R.id.match_end_content;
      LinearLayout layoutContent = ViewFinder.findDescendantById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }
      id = R.id.match_end_user;
      LinearLayout layoutUser = ViewFinder.findDescendantById(rootView, id);
      if (layoutUser == null) {
        break missingId;
      }
      id = R.id.match_end_close;
      ImageView ivClose = ViewFinder.findDescendantById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }
      id = R.id.match_end_btn;
      TextView btnMatch = ViewFinder.findDescendantById(rootView, id);
      if (btnMatch == null) {
        break missingId;
      }
      // All four lookups are non-null at this point.
      return new DialogMatchEndBinding((FrameLayout) rootView, layoutContent, layoutUser, ivClose, btnMatch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
