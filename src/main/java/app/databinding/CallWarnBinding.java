/*
 * Binds call_warn: a LinearLayout root with two warning texts, an agree check image and a confirm
 * text. inflate always ends in bind, which must find all four views or throw an exception naming
 * the first one it could not find.
 */
package app.databinding;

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

/** Holds the views of call_warn: the two warning lines, the agree check and the confirm button. */
public final class CallWarnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView warnTipsFirst;

  @NonNull
  public final TextView warnTipsSecond;

  @NonNull
  public final ImageView agreeCheck;

  @NonNull
  public final TextView confirmButton;

  private CallWarnBinding(@NonNull LinearLayout rootView, @NonNull TextView warnTipsFirst,
      @NonNull TextView warnTipsSecond, @NonNull ImageView agreeCheck, @NonNull TextView confirmButton) {
    this.rootView = rootView;
    this.warnTipsFirst = warnTipsFirst;
    this.warnTipsSecond = warnTipsSecond;
    this.agreeCheck = agreeCheck;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallWarnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallWarnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached, so parent only gives layout params; attaching below needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.call_warn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallWarnBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id here, so after a break the variable names the view that was
    // missing.
    int id;
    // Breaking out of this labeled block jumps to the throw; the return at the block's end skips
    // the throw when all views are found.
    missingId: {
      id = R.id.warn_tips_first;
      TextView warnTipsFirst = ViewBindings.findChildViewById(rootView, id);
      if (warnTipsFirst == null) {
        break missingId;
      }
      id = R.id.warn_tips_second;
      TextView warnTipsSecond = ViewBindings.findChildViewById(rootView, id);
      if (warnTipsSecond == null) {
        break missingId;
      }
      id = R.id.agree_check;
      ImageView agreeCheck = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheck == null) {
        break missingId;
      }
      // Example: if warn_tips_first, warn_tips_second and agree_check are found but confirm_button
      // is missing, id is left as R.id.confirm_button, which the exception message then names.
      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }
      // The root view must be a LinearLayout, or this cast throws.
      return new CallWarnBinding((LinearLayout) rootView, warnTipsFirst, warnTipsSecond, agreeCheck,
          confirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
