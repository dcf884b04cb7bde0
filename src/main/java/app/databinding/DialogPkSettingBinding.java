/*
 * Binds the PK settings dialog layout, whose root is a LinearLayout, to five required ImageViews:
 * a back control and four toggles. inflate creates the tree and calls bind. Bind finds each id
 * under the root in field order and passes them to the private constructor only when every one
 * exists. The first missing view stops binding with a NullPointerException carrying its resource
 * name, so callers get either all five views or an exception.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.rentavan.melo.R;
import view.util.ViewFinder;

/** Binding for R.layout.dialog_pk_setting: the PK settings (back, and the four switches). */
public final class DialogPkSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView dialogPkSettingBack;

  @NonNull
  public final ImageView dialogPkSettingFollow;

  @NonNull
  public final ImageView dialogPkSettingSameArea;

  @NonNull
  public final ImageView dialogPkSettingSameLv;

  @NonNull
  public final ImageView dialogPkSettingAll;

  /**
   * Called only from bind, with five non-null ImageViews in the same order as the fields.
   */
  private DialogPkSettingBinding(@NonNull LinearLayout root, @NonNull ImageView dialogPkSettingBack, @NonNull ImageView dialogPkSettingFollow, @NonNull ImageView dialogPkSettingSameArea, @NonNull ImageView dialogPkSettingSameLv, @NonNull ImageView dialogPkSettingAll) {
    this.root = root;
    this.dialogPkSettingBack = dialogPkSettingBack;
    this.dialogPkSettingFollow = dialogPkSettingFollow;
    this.dialogPkSettingSameArea = dialogPkSettingSameArea;
    this.dialogPkSettingSameLv = dialogPkSettingSameLv;
    this.dialogPkSettingAll = dialogPkSettingAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Same as inflating with a null parent and attachToParent false.
   */
  @NonNull
  public static DialogPkSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is always inflated unattached and then added by hand, so bind receives the layout
   * root rather than the parent.
   */
  @NonNull
  public static DialogPkSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_pk_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPkSettingBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each search lets the code after the block report exactly which lookup
    // failed. For example, if the same-level toggle is absent, back, follow and same-area were
    // found and id is R.id.dialogPkSettingSameLv.
    missingId: {
      id = R.id.dialogPkSettingBack;
      ImageView dialogPkSettingBack = ViewFinder.findDescendantById(rootView, id);
      if (dialogPkSettingBack == null) {
        break missingId;
      }

      id = R.id.dialogPkSettingFollow;
      ImageView dialogPkSettingFollow = ViewFinder.findDescendantById(rootView, id);
      if (dialogPkSettingFollow == null) {
        break missingId;
      }

      id = R.id.dialogPkSettingSameArea;
      ImageView dialogPkSettingSameArea = ViewFinder.findDescendantById(rootView, id);
      if (dialogPkSettingSameArea == null) {
        break missingId;
      }

      id = R.id.dialogPkSettingSameLv;
      ImageView dialogPkSettingSameLv = ViewFinder.findDescendantById(rootView, id);
      if (dialogPkSettingSameLv == null) {
        break missingId;
      }

      id = R.id.dialogPkSettingAll;
      ImageView dialogPkSettingAll = ViewFinder.findDescendantById(rootView, id);
      if (dialogPkSettingAll == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout and throws ClassCastException
      // otherwise.
      return new DialogPkSettingBinding((LinearLayout) rootView, dialogPkSettingBack, dialogPkSettingFollow, dialogPkSettingSameArea, dialogPkSettingSameLv, dialogPkSettingAll);
    }
    // Only reached through a break, with id set to the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
