/*
 * Binds an already inflated title bar and exposes its back button and title text. There is no
 * inflate here, so the caller supplies the root view.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.rentavan.melo.R;
import view.util.ViewFinder;

/** Binding for R.layout.layout_common_title_bar: a back button and the page's title. */
public final class LayoutCommonTitleBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  private LayoutCommonTitleBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonTitleBarBinding bind(@NonNull View rootView) {
    ImageView ivBack = ViewFinder.findDescendantById(rootView, R.id.iv_back);
    TextView tvTitle = ViewFinder.findDescendantById(rootView, R.id.tv_title);
    // Both views are looked up before the check. When both are missing the message names iv_back;
    // it names tv_title only when that view alone is missing.
    if (ivBack == null || tvTitle == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(ivBack == null ? R.id.iv_back : R.id.tv_title)));
    }
    // The root must be a LinearLayout or the cast throws ClassCastException.
    return new LayoutCommonTitleBarBinding((LinearLayout) rootView, ivBack, tvTitle);
  }
}
