/*
 * Binds the nim_message_item_thumb_progress_bar_text tree: a LinearLayout root containing a
 * ProgressBar and a TextView. inflate produces the view detached, optionally adds it to parent,
 * then calls bind. bind resolves the two children in order and throws with the first missing id's
 * name. The root is exposed twice, through getRoot and as container.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;
import view.util.ViewFinder;

public final class MessageThumbProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * This is the same LinearLayout as root, not a separate child, and no id lookup is done for it.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView progressText;

  private MessageThumbProgressBinding(@NonNull LinearLayout root,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout container,
      @NonNull TextView progressText) {
    this.root = root;
    this.progressBar = progressBar;
    this.container = container;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MessageThumbProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nim_message_item_thumb_progress_bar_text, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageThumbProgressBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.message_item_thumb_progress_bar;
      ProgressBar progressBar = ViewFinder.findDescendantById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast sits between the two lookups. A root that is not a LinearLayout throws
      // ClassCastException only once the progress bar was found, before the text view is checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.message_item_thumb_progress_text;
      TextView progressText = ViewFinder.findDescendantById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      return new MessageThumbProgressBinding((LinearLayout) rootView, progressBar, container,
          progressText);
    }
    // This line is reached only through a break, so id is either message_item_thumb_progress_bar
    // or message_item_thumb_progress_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
