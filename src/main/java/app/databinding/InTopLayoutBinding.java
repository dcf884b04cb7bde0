package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for R.layout.in_top_layout: the top bar that a screen includes; the code reads none of
 * its children, only the bar itself.
 */
public final class InTopLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private InTopLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InTopLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new InTopLayoutBinding((LinearLayout) rootView);
  }

  /** The back button of the title bar. */
  @NonNull
  public android.widget.TextView getBackBtn() {
    return view.util.ViewFinder.findDescendantById(rootView, com.rentavan.melo.R.id.in_top_back);
  }

  /** The title of the title bar. */
  @NonNull
  public android.widget.TextView getTitleText() {
    return view.util.ViewFinder.findDescendantById(rootView, com.rentavan.melo.R.id.in_top_title);
  }
}
