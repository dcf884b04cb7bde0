/*
 * Binds the PK match dialog layout (root LinearLayout) to three required views: one ImageView and
 * two TextViews. inflate passes the new root to bind, which looks up close, tip and stop in that
 * order. It builds the binding only when all three exist. Otherwise it throws a
 * NullPointerException naming the first missing id.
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
import com.rentavan.melo.R;
import view.util.ViewFinder;

/** Binding for R.layout.dialog_pk_match: the random match shade (its countdown tip, stop and close). */
public final class DialogPkMatchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView dialogPkMatchClose;

  @NonNull
  public final TextView dialogPkMatchTip;

  @NonNull
  public final TextView dialogPkMatchStop;

  private DialogPkMatchBinding(@NonNull LinearLayout root, @NonNull ImageView dialogPkMatchClose, @NonNull TextView dialogPkMatchTip, @NonNull TextView dialogPkMatchStop) {
    this.root = root;
    this.dialogPkMatchClose = dialogPkMatchClose;
    this.dialogPkMatchTip = dialogPkMatchTip;
    this.dialogPkMatchStop = dialogPkMatchStop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogPkMatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly; the root is added to parent afterwards, and only if
   * attachToParent is true.
   */
  @NonNull
  public static DialogPkMatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_pk_match, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPkMatchBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the lookup in progress, so after a break it names the view that returned
    // null.
    missingId: {
      id = R.id.dialogPkMatchClose;
      ImageView dialogPkMatchClose = ViewFinder.findDescendantById(rootView, id);
      if (dialogPkMatchClose == null) {
        break missingId;
      }

      id = R.id.dialogPkMatchTip;
      TextView dialogPkMatchTip = ViewFinder.findDescendantById(rootView, id);
      if (dialogPkMatchTip == null) {
        break missingId;
      }

      id = R.id.dialogPkMatchStop;
      TextView dialogPkMatchStop = ViewFinder.findDescendantById(rootView, id);
      if (dialogPkMatchStop == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root cast fails if the layout root is
      // not a LinearLayout.
      return new DialogPkMatchBinding((LinearLayout) rootView, dialogPkMatchClose, dialogPkMatchTip, dialogPkMatchStop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
