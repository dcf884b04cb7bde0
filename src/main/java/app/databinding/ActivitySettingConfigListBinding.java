/*
 * Binds activity_setting_config_list: the LinearLayout root, its RecyclerView and the included
 * title bar, which gets its own LayoutCommonTitleBarBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.rentavan.melo.R;
import view.util.ViewFinder;

/** Binding for R.layout.activity_setting_config_list: the title bar (an included layout) over the list. */
public final class ActivitySettingConfigListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutCommonTitleBarBinding titleBar;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivitySettingConfigListBinding(@NonNull LinearLayout rootView, @NonNull LayoutCommonTitleBarBinding titleBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingConfigListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingConfigListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only sets layout params; attaching is done below and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_setting_config_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingConfigListBinding bind(@NonNull View rootView) {
    // The title bar is taken as a plain View because it goes to LayoutCommonTitleBarBinding.bind
    // rather than being used directly.
    View titleBar = ViewFinder.findDescendantById(rootView, R.id.title_bar);
    RecyclerView recyclerView = ViewFinder.findDescendantById(rootView, R.id.recycler_view);
    if (titleBar == null || recyclerView == null) {
      // Only one id is named: title_bar when it is missing, whether or not recycler_view is also
      // missing, and recycler_view otherwise.
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(titleBar == null ? R.id.title_bar : R.id.recycler_view)));
    }
    // The root must be a LinearLayout for this cast to succeed.
    return new ActivitySettingConfigListBinding((LinearLayout) rootView, LayoutCommonTitleBarBinding.bind(titleBar), recyclerView);
  }
}
