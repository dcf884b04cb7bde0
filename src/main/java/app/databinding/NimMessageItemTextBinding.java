/*
 * Binds the nim_message_item_text layout: a LinearLayout root holding three TextViews, a plain
 * divider View and an inner LinearLayout. bind resolves the five children by id and constructs the
 * binding only when none is missing. inflate feeds a freshly inflated tree into bind. No
 * single-argument inflate is provided, so callers always pass a parent and an attach flag.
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

public final class NimMessageItemTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textBody;

  /**
   * Typed as plain View, so only View methods are available without casting.
   */
  @NonNull
  public final View textBodyLine;

  /**
   * A separate child looked up by id, not the root, even though both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout textBodyParent;

  @NonNull
  public final TextView textBodyTrans;

  @NonNull
  public final TextView textTranslate;

  private NimMessageItemTextBinding(@NonNull LinearLayout rootView, @NonNull TextView textBody,
      @NonNull View textBodyLine, @NonNull LinearLayout textBodyParent,
      @NonNull TextView textBodyTrans, @NonNull TextView textTranslate) {
    this.rootView = rootView;
    this.textBody = textBody;
    this.textBodyLine = textBodyLine;
    this.textBodyParent = textBodyParent;
    this.textBodyTrans = textBodyTrans;
    this.textTranslate = textTranslate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NimMessageItemTextBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out with its id.
    int id;
    // Lookups follow the order body, line, parent, trans, translate; the first null breaks here
    // with id on that view.
    missingId: {
      id = R.id.nim_message_item_text_body;
      TextView textBody = ViewBindings.findChildViewById(rootView, id);
      if (textBody == null) {
        break missingId;
      }

      id = R.id.nim_message_item_text_body_line;
      View textBodyLine = ViewBindings.findChildViewById(rootView, id);
      if (textBodyLine == null) {
        break missingId;
      }

      id = R.id.nim_message_item_text_body_parent;
      LinearLayout textBodyParent = ViewBindings.findChildViewById(rootView, id);
      if (textBodyParent == null) {
        break missingId;
      }

      id = R.id.nim_message_item_text_body_trans;
      TextView textBodyTrans = ViewBindings.findChildViewById(rootView, id);
      if (textBodyTrans == null) {
        break missingId;
      }

      id = R.id.nim_message_item_text_translate;
      TextView textTranslate = ViewBindings.findChildViewById(rootView, id);
      if (textTranslate == null) {
        break missingId;
      }

      // Cast of the root; a root that is not a LinearLayout throws ClassCastException.
      return new NimMessageItemTextBinding((LinearLayout) rootView, textBody, textBodyLine,
          textBodyParent, textBodyTrans, textTranslate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static NimMessageItemTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root is returned. The parent is still used for its
    // LayoutParams, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.nim_message_item_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
