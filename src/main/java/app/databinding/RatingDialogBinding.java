/*
 * Binds the rating dialog's ten views: title and content text, a star rating bar, a list of
 * choices, a comment input, a coupon area with its count, and the close, report and submit
 * buttons. inflate builds rating_dialog and calls bind. bind resolves the views with the androidx
 * ViewBindings helper and throws a NullPointerException naming any one it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rentavan.melo.R;
import com.rentavan.melo.widget.StarRatingBar;
import com.rentavan.melo.widget.StateButton;

/**
 * Binding for R.layout.rating_dialog: the call rating (title, text, stars, choices, comment), its coupon reward, and the close, report and submit buttons.
 */
public final class RatingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final EditText commentInput;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView couponCount;

  @NonNull
  public final LinearLayout couponLayout;

  @NonNull
  public final RecyclerView evaluationList;

  @NonNull
  public final StarRatingBar ratingBar;

  @NonNull
  public final TextView reportButton;

  @NonNull
  public final StateButton submitButton;

  @NonNull
  public final TextView titleText;

  private RatingDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull EditText commentInput, @NonNull TextView contentText, @NonNull TextView couponCount, @NonNull LinearLayout couponLayout, @NonNull RecyclerView evaluationList, @NonNull StarRatingBar ratingBar, @NonNull TextView reportButton, @NonNull StateButton submitButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.commentInput = commentInput;
    this.contentText = contentText;
    this.couponCount = couponCount;
    this.couponLayout = couponLayout;
    this.evaluationList = evaluationList;
    this.ratingBar = ratingBar;
    this.reportButton = reportButton;
    this.submitButton = submitButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params. Attaching happens below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.rating_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingDialogBinding bind(@NonNull View rootView) {
    // Each view is looked up in field order; a missing one is named in the exception.
    int id;
    missingId: {
      id = R.id.close_button;
      // ViewBindings.findChildViewById searches the root's children and their descendants, not the
      // root view itself. Its generic result takes the type of the local it is assigned to.
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.comment_input;
      EditText commentInput = ViewBindings.findChildViewById(rootView, id);
      if (commentInput == null) {
        break missingId;
      }

      id = R.id.content_text;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.coupon_count;
      TextView couponCount = ViewBindings.findChildViewById(rootView, id);
      if (couponCount == null) {
        break missingId;
      }

      id = R.id.coupon_layout;
      // The coupon views are required like the rest, so a layout without coupon_layout or
      // coupon_count fails bind.
      LinearLayout couponLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponLayout == null) {
        break missingId;
      }

      id = R.id.evaluation_list;
      RecyclerView evaluationList = ViewBindings.findChildViewById(rootView, id);
      if (evaluationList == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      StarRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.report_button;
      TextView reportButton = ViewBindings.findChildViewById(rootView, id);
      if (reportButton == null) {
        break missingId;
      }

      id = R.id.submit_button;
      StateButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // All ten views are non-null here. The root is cast to LinearLayout to match getRoot, and a
      // root of another type throws ClassCastException.
      return new RatingDialogBinding((LinearLayout) rootView, closeButton, commentInput, contentText, couponCount, couponLayout, evaluationList, ratingBar, reportButton, submitButton, titleText);
    }
    // This is reached only by a break, so id names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
