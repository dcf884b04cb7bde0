/*
 * Wraps the wallet_float layout: a LinearLayout root with the bean and gold balance texts, a
 * hidden view and a withdraw button. inflate builds the tree and passes it to bind, which either
 * returns a complete binding or throws naming the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rentavan.melo.R;

/**
 * Binding for R.layout.wallet_float: the floating balance (beans and gold), a withdraw button and a view shown only while the float is folded.
 */
public final class WalletFloatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView beanText;

  @NonNull
  public final TextView goldText;

  @NonNull
  public final View hiddenView;

  @NonNull
  public final TextView withdrawButton;

  private WalletFloatBinding(@NonNull LinearLayout rootView, @NonNull TextView beanText, @NonNull TextView goldText, @NonNull View hiddenView, @NonNull TextView withdrawButton) {
    this.rootView = rootView;
    this.beanText = beanText;
    this.goldText = goldText;
    this.hiddenView = hiddenView;
    this.withdrawButton = withdrawButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletFloatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletFloatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attaching is manual, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.wallet_float, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletFloatBinding bind(@NonNull View rootView) {
    // Each view is looked up in field order; a missing one is named in the exception.
    int id;
    // The labeled block lets every failed lookup jump to one shared throw. id is set before each
    // lookup, so after a break it holds exactly the id that was missing.
    missingId: {
      id = R.id.bean_text;
      TextView beanText = ViewBindings.findChildViewById(rootView, id);
      if (beanText == null) {
        break missingId;
      }

      id = R.id.gold_text;
      TextView goldText = ViewBindings.findChildViewById(rootView, id);
      if (goldText == null) {
        break missingId;
      }

      id = R.id.hidden_view;
      // Typed as a plain View, so a view of any class with this id is accepted.
      View hiddenView = ViewBindings.findChildViewById(rootView, id);
      if (hiddenView == null) {
        break missingId;
      }

      id = R.id.withdraw_button;
      TextView withdrawButton = ViewBindings.findChildViewById(rootView, id);
      if (withdrawButton == null) {
        break missingId;
      }

      // Returning inside the block skips the throw. For example, a missing gold_text leaves id at
      // R.id.gold_text, and the beanText already found is discarded.
      return new WalletFloatBinding((LinearLayout) rootView, beanText, goldText, hiddenView, withdrawButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
