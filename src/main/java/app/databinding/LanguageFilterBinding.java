/*
 * Exposes the views of the language filter panel under a LinearLayout root: a title icon and
 * title, a close button, the language list and a confirm button. The one-argument inflate
 * delegates with no parent, and the three-argument form inflates and may attach. Both end in bind,
 * which requires all five views and names the first missing one in the exception.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;
import view.util.ViewFinder;

/** Binding for R.layout.language_filter (the find tab's language filter). The root is a LinearLayout. */
public final class LanguageFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView titleIcon;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView dialogFindFilterClose;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView btnConfirm;

  private LanguageFilterBinding(@NonNull LinearLayout root, @NonNull ImageView titleIcon,
      @NonNull TextView title, @NonNull ImageView dialogFindFilterClose,
      @NonNull RecyclerView recyclerView, @NonNull TextView btnConfirm) {
    this.root = root;
    this.titleIcon = titleIcon;
    this.title = title;
    this.dialogFindFilterClose = dialogFindFilterClose;
    this.recyclerView = recyclerView;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LanguageFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root takes no layout params from its XML attributes, so a caller that
    // places it later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.language_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageFilterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order. On a miss, id still holds that view's id for the message after
    // the block.
    missingId: {
      id = R.id.title_icon;
      ImageView titleIcon = ViewFinder.findDescendantById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewFinder.findDescendantById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.dialog_find_filter_close;
      // The local close becomes the dialogFindFilterClose field.
      ImageView close = ViewFinder.findDescendantById(rootView, id);
      if (close == null) {
        break missingId;
      }
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewFinder.findDescendantById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewFinder.findDescendantById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }
      // All five views are non-null here. The root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new LanguageFilterBinding((LinearLayout) rootView, titleIcon, title, close, recyclerView, btnConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
