/*
 * Inflates or binds the match-end guide dialog layout and hands out its six child views as final
 * fields next to the LinearLayout root. Both inflate overloads funnel into bind, which resolves
 * every child before the private constructor runs, so an instance either holds all six views or is
 * never created. Nothing in the binding changes after construction; callers keep it for as long as
 * they use the views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rentavan.melo.R;

/**
 * Binding for R.layout.dialog_match_end_next_guide: the titles, the next-match button with its voucher tag, and the review and close actions.
 */
public final class DialogMatchEndNextGuideBinding implements ViewBinding {
  /**
   * The same object bind received, cast to LinearLayout, and the value getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView guideClose;

  @NonNull
  public final TextView guideNextBtn;

  @NonNull
  public final TextView guideReviewBtn;

  @NonNull
  public final TextView guideSubtitle;

  @NonNull
  public final TextView guideTitle;

  @NonNull
  public final TextView guideVoucherTag;

  /**
   * Reached only from bind once all six lookups have succeeded, so it stores the views as given
   * without checking them.
   */
  private DialogMatchEndNextGuideBinding(@NonNull LinearLayout rootView, @NonNull ImageView guideClose, @NonNull TextView guideNextBtn, @NonNull TextView guideReviewBtn, @NonNull TextView guideSubtitle, @NonNull TextView guideTitle, @NonNull TextView guideVoucherTag) {
    this.rootView = rootView;
    this.guideClose = guideClose;
    this.guideNextBtn = guideNextBtn;
    this.guideReviewBtn = guideReviewBtn;
    this.guideSubtitle = guideSubtitle;
    this.guideTitle = guideTitle;
    this.guideVoucherTag = guideVoucherTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the inflated root gets no layout params from any container.
   */
  @NonNull
  public static DialogMatchEndNextGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMatchEndNextGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach: the parent only supplies layout params here, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_match_end_next_guide, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMatchEndNextGuideBinding bind(@NonNull View rootView) {
    // Each view is looked up in field order; a missing one is named in the exception.
    int id;
    // Each lookup writes id before searching, so after a break id names the absent view; e.g. with
    // guide_review_btn absent, guide_close and guide_next_btn are found, id holds
    // R.id.guide_review_btn and the exception names it.
    missingId: {
      id = R.id.guide_close;
      // ViewBindings.findChildViewById searches the root's descendants but not the root itself, so
      // an id set on the root view does not count.
      ImageView guideClose = ViewBindings.findChildViewById(rootView, id);
      if (guideClose == null) {
        break missingId;
      }

      id = R.id.guide_next_btn;
      TextView guideNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (guideNextBtn == null) {
        break missingId;
      }

      id = R.id.guide_review_btn;
      TextView guideReviewBtn = ViewBindings.findChildViewById(rootView, id);
      if (guideReviewBtn == null) {
        break missingId;
      }

      id = R.id.guide_subtitle;
      TextView guideSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (guideSubtitle == null) {
        break missingId;
      }

      id = R.id.guide_title;
      TextView guideTitle = ViewBindings.findChildViewById(rootView, id);
      if (guideTitle == null) {
        break missingId;
      }

      id = R.id.guide_voucher_tag;
      TextView guideVoucherTag = ViewBindings.findChildViewById(rootView, id);
      if (guideVoucherTag == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all six views are found, so a root of another class
      // fails here with ClassCastException rather than the missing-view error.
      return new DialogMatchEndNextGuideBinding((LinearLayout) rootView, guideClose, guideNextBtn, guideReviewBtn, guideSubtitle, guideTitle, guideVoucherTag);
    }
    // getResourceName returns the package:type/entry form, so the message ends in id/ followed by
    // the absent view's name, e.g. id/guide_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
