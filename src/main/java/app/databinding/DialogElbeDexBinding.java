/*
 * Binds the lucky box dialog's layout to six typed view fields, either by inflating the layout or
 * from an existing root. Both inflate overloads end in bind, which looks the views up in a fixed
 * order. It builds the instance only if every view is found; otherwise it throws and names the
 * first missing id. The root must be a LinearLayout for the final cast to succeed.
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

/** Binding for R.layout.dialog_elbe_dex: the lucky box dialog (title, picture, text, claim button, help and close). */
public final class DialogElbeDexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView dialogElbeDexBoxHelp;

  @NonNull
  public final TextView dialogElbeDexBoxTitle;

  @NonNull
  public final ImageView dialogElbeDexBoxClose;

  @NonNull
  public final ImageView dialogElbeDexBoxImg;

  @NonNull
  public final TextView dialogElbeDexBoxContent;

  @NonNull
  public final TextView dialogElbeDexBoxBt;

  private DialogElbeDexBinding(@NonNull LinearLayout root, @NonNull ImageView dialogElbeDexBoxHelp, @NonNull TextView dialogElbeDexBoxTitle, @NonNull ImageView dialogElbeDexBoxClose, @NonNull ImageView dialogElbeDexBoxImg, @NonNull TextView dialogElbeDexBoxContent, @NonNull TextView dialogElbeDexBoxBt) {
    this.root = root;
    this.dialogElbeDexBoxHelp = dialogElbeDexBoxHelp;
    this.dialogElbeDexBoxTitle = dialogElbeDexBoxTitle;
    this.dialogElbeDexBoxClose = dialogElbeDexBoxClose;
    this.dialogElbeDexBoxImg = dialogElbeDexBoxImg;
    this.dialogElbeDexBoxContent = dialogElbeDexBoxContent;
    this.dialogElbeDexBoxBt = dialogElbeDexBoxBt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and stays detached.
   */
  @NonNull
  public static DialogElbeDexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogElbeDexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. With
    // attachToRoot false the inflater returns the layout's own root rather than the parent, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_elbe_dex, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, because a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogElbeDexBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below; only a pass in
    // which every lookup succeeds reaches the return inside the block.
    missingId: {
      id = R.id.dialog_elbe_dex_box_help;
      ImageView dialogElbeDexBoxHelp = ViewFinder.findDescendantById(rootView, id);
      if (dialogElbeDexBoxHelp == null) {
        break missingId;
      }

      id = R.id.dialog_elbe_dex_box_title;
      TextView dialogElbeDexBoxTitle = ViewFinder.findDescendantById(rootView, id);
      if (dialogElbeDexBoxTitle == null) {
        break missingId;
      }

      id = R.id.dialog_elbe_dex_box_close;
      ImageView dialogElbeDexBoxClose = ViewFinder.findDescendantById(rootView, id);
      if (dialogElbeDexBoxClose == null) {
        break missingId;
      }

      id = R.id.dialog_elbe_dex_box_img;
      ImageView dialogElbeDexBoxImg = ViewFinder.findDescendantById(rootView, id);
      if (dialogElbeDexBoxImg == null) {
        break missingId;
      }

      id = R.id.dialog_elbe_dex_box_content;
      TextView dialogElbeDexBoxContent = ViewFinder.findDescendantById(rootView, id);
      if (dialogElbeDexBoxContent == null) {
        break missingId;
      }

      id = R.id.dialog_elbe_dex_box_bt;
      TextView dialogElbeDexBoxBt = ViewFinder.findDescendantById(rootView, id);
      if (dialogElbeDexBoxBt == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. The six views found above are passed in constructor
      // parameter order.
      return new DialogElbeDexBinding((LinearLayout) rootView, dialogElbeDexBoxHelp, dialogElbeDexBoxTitle, dialogElbeDexBoxClose, dialogElbeDexBoxImg, dialogElbeDexBoxContent, dialogElbeDexBoxBt);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // can identify the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
