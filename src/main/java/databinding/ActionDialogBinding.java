/*
 * Inflates or binds the action dialog layout and exposes its root, its content text and its
 * button. bind looks up the two required views in order. At the first missing one it throws with
 * that id's resource name, so a result is only returned when both views exist.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;

import view.util.ViewFinder;

/** Holds the views of R.layout.action_dialog. bind throws if a view is missing. */
public final class ActionDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView actionButton;

  private ActionDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView contentText,
      @NonNull TextView actionButton) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and not attached, so the caller decides where the root goes.
    return bind(inflater.inflate(R.layout.action_dialog, null, false));
  }

  @NonNull
  public static ActionDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id it was
    // looking for. For example, a missing button leaves id as action_dialog_button, and that name
    // goes into the exception below.
    missingId: {
      id = R.id.action_dialog_content;
      TextView contentText = ViewFinder.findDescendantById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.action_dialog_button;
      TextView actionButton = ViewFinder.findDescendantById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. Any other root type throws
      // ClassCastException.
      return new ActionDialogBinding((LinearLayout) rootView, contentText, actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
