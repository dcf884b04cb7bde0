/*
 * Binds the match guide dialog under a LinearLayout root: its close icon, submit text, content and
 * count texts, badge and list. Only bind is offered, so the caller inflates the layout first. bind
 * requires all six views and throws, naming the first one that is absent.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;

import view.util.ViewFinder;

/** Holds the views of R.layout.dialog_home_guid_match (the match guide). */
public final class MatchGuidBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView submitText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView countText;

  /**
   * This is kept as a plain View, so any view type with id match_guid_badge fits.
   */
  @NonNull
  public final View badgeView;

  @NonNull
  public final RecyclerView recyclerView;

  private MatchGuidBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeIcon,
      @NonNull TextView submitText, @NonNull TextView contentText, @NonNull TextView countText,
      @NonNull View badgeView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.submitText = submitText;
    this.contentText = contentText;
    this.countText = countText;
    this.badgeView = badgeView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchGuidBinding bind(@NonNull View rootView) {
    int id;
    // Each id is set before its lookup, in field order, so the message after the block names the
    // view that ended the chain.
    missingId: {
      id = R.id.match_guid_close;
      ImageView closeIcon = ViewFinder.findDescendantById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }
      id = R.id.match_guid_submit;
      TextView submitText = ViewFinder.findDescendantById(rootView, id);
      if (submitText == null) {
        break missingId;
      }
      id = R.id.match_guid_content;
      TextView contentText = ViewFinder.findDescendantById(rootView, id);
      if (contentText == null) {
        break missingId;
      }
      id = R.id.match_guid_count;
      TextView countText = ViewFinder.findDescendantById(rootView, id);
      if (countText == null) {
        break missingId;
      }
      id = R.id.match_guid_badge;
      View badgeView = ViewFinder.findDescendantById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }
      id = R.id.match_guid_rec;
      RecyclerView recyclerView = ViewFinder.findDescendantById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      // All six views are non-null here. The root cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new MatchGuidBinding((LinearLayout) rootView, closeIcon, submitText, contentText,
          countText, badgeView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
