/*
 * Wraps the tips_popup layout, whose root is a FrameLayout holding the tip text. inflate builds
 * the view tree and hands it to bind, which looks up the text view and throws when it is absent,
 * so a returned binding never holds a null tipsText.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rentavan.melo.R;

/**
 * Binding for R.layout.tips_popup: the room's small tip bubble (its text).
 */
public final class TipsPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tipsText;

  private TipsPopupBinding(@NonNull FrameLayout rootView, @NonNull TextView tipsText) {
    this.rootView = rootView;
    this.tipsText = tipsText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TipsPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TipsPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens afterwards and only when
    // asked, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.tips_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TipsPopupBinding bind(@NonNull View rootView) {
    int id = R.id.tips_text;
    TextView tipsText = ViewBindings.findChildViewById(rootView, id);
    if (tipsText == null) {
      // The resource name makes the missing view identifiable in the crash message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // A root that is not a FrameLayout fails here with a ClassCastException.
    return new TipsPopupBinding((FrameLayout) rootView, tipsText);
  }
}
