/*
 * Binds card_dialog: a LinearLayout root with a title text, a content text and a close image. The
 * views are found with ViewFinder.findDescendantById in title, content, close order.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;

import view.util.ViewFinder;

/** Holds the views of R.layout.card_dialog. bind throws if a view is missing. */
public final class CardDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogFilterCardTitle;

  @NonNull
  public final TextView dialogFilterCardContent;

  @NonNull
  public final ImageView dialogFilterCardClose;

  private CardDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogFilterCardTitle,
      @NonNull TextView dialogFilterCardContent, @NonNull ImageView dialogFilterCardClose) {
    this.rootView = rootView;
    this.dialogFilterCardTitle = dialogFilterCardTitle;
    this.dialogFilterCardContent = dialogFilterCardContent;
    this.dialogFilterCardClose = dialogFilterCardClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with a null parent and no attaching, so the root gets no layout params from a
    // parent; there is no overload that takes one.
    return bind(inflater.inflate(R.layout.card_dialog, null, false));
  }

  @NonNull
  public static CardDialogBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the throw below names the id that was not found, for example
    // R.id.card_dialog_close when only the close image is absent.
    int id;
    missingId: {
      id = R.id.card_dialog_title;
      TextView dialogFilterCardTitle = ViewFinder.findDescendantById(rootView, id);
      if (dialogFilterCardTitle == null) {
        break missingId;
      }

      id = R.id.card_dialog_content;
      TextView dialogFilterCardContent = ViewFinder.findDescendantById(rootView, id);
      if (dialogFilterCardContent == null) {
        break missingId;
      }

      id = R.id.card_dialog_close;
      ImageView dialogFilterCardClose = ViewFinder.findDescendantById(rootView, id);
      if (dialogFilterCardClose == null) {
        break missingId;
      }

      // Reached only when all three views exist, and returns past the throw; the root must be a
      // LinearLayout for this cast.
      return new CardDialogBinding((LinearLayout) rootView, dialogFilterCardTitle, dialogFilterCardContent,
          dialogFilterCardClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
