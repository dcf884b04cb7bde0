/*
 * Binds the lucky box result layout to ten typed view fields, either by inflating the layout or
 * from an existing root. Both inflate overloads delegate to bind, which looks the views up in a
 * fixed order. It stops at the first view that is absent and throws, naming its id; otherwise it
 * builds the instance around a root that must be a LinearLayout. The help and close ids are the
 * same ones the lucky box dialog binding looks up, so both layouts must declare them.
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

/** Binding for R.layout.dialog_elbe_dex_result: what a claimed lucky box gave (one or two items), with help and close. */
public final class DialogElbeDexResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView dialogElbeDexBoxHelp;

  @NonNull
  public final TextView dialogElbeDexResultTitle;

  @NonNull
  public final ImageView dialogElbeDexBoxClose;

  @NonNull
  public final TextView dialogElbeDexResultContent;

  @NonNull
  public final ImageView dialogElbeDexResultGift1Img;

  @NonNull
  public final TextView dialogElbeDexResultGift1Num;

  @NonNull
  public final LinearLayout dialogElbeDexResultGift2Layout;

  @NonNull
  public final ImageView dialogElbeDexResultGift2Img;

  @NonNull
  public final TextView dialogElbeDexResultGift2Num;

  @NonNull
  public final TextView dialogElbeDexResultTips;

  /**
   * Arguments arrive in the order bind finds the views, and each is stored in the field of the
   * same name.
   */
  private DialogElbeDexResultBinding(@NonNull LinearLayout root, @NonNull ImageView dialogElbeDexBoxHelp, @NonNull TextView dialogElbeDexResultTitle, @NonNull ImageView dialogElbeDexBoxClose, @NonNull TextView dialogElbeDexResultContent, @NonNull ImageView dialogElbeDexResultGift1Img, @NonNull TextView dialogElbeDexResultGift1Num, @NonNull LinearLayout dialogElbeDexResultGift2Layout, @NonNull ImageView dialogElbeDexResultGift2Img, @NonNull TextView dialogElbeDexResultGift2Num, @NonNull TextView dialogElbeDexResultTips) {
    this.root = root;
    this.dialogElbeDexBoxHelp = dialogElbeDexBoxHelp;
    this.dialogElbeDexResultTitle = dialogElbeDexResultTitle;
    this.dialogElbeDexBoxClose = dialogElbeDexBoxClose;
    this.dialogElbeDexResultContent = dialogElbeDexResultContent;
    this.dialogElbeDexResultGift1Img = dialogElbeDexResultGift1Img;
    this.dialogElbeDexResultGift1Num = dialogElbeDexResultGift1Num;
    this.dialogElbeDexResultGift2Layout = dialogElbeDexResultGift2Layout;
    this.dialogElbeDexResultGift2Img = dialogElbeDexResultGift2Img;
    this.dialogElbeDexResultGift2Num = dialogElbeDexResultGift2Num;
    this.dialogElbeDexResultTips = dialogElbeDexResultTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogElbeDexResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form called with no parent and attachToParent false, so the
    // returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogElbeDexResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, so the returned root
    // is always the inflated layout, never the parent.
    View root = inflater.inflate(R.layout.dialog_elbe_dex_result, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogElbeDexResultBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up, so the code after the labelled block can report
    // which view was absent.
    int id;
    // Any null lookup breaks out of this block, skipping the return and falling through to the
    // throw after it.
    missingId: {
      id = R.id.dialog_elbe_dex_box_help;
      ImageView dialogElbeDexBoxHelp = ViewFinder.findDescendantById(rootView, id);
      if (dialogElbeDexBoxHelp == null) {
        break missingId;
      }

      id = R.id.dialog_elbe_dex_result_title;
      TextView dialogElbeDexResultTitle = ViewFinder.findDescendantById(rootView, id);
      if (dialogElbeDexResultTitle == null) {
        break missingId;
      }

      id = R.id.dialog_elbe_dex_box_close;
      ImageView dialogElbeDexBoxClose = ViewFinder.findDescendantById(rootView, id);
      if (dialogElbeDexBoxClose == null) {
        break missingId;
      }

      id = R.id.dialog_elbe_dex_result_content;
      TextView dialogElbeDexResultContent = ViewFinder.findDescendantById(rootView, id);
      if (dialogElbeDexResultContent == null) {
        break missingId;
      }

      // The first item's image and count are looked up before the second item's container, image
      // and count. That order decides which id is reported when several are missing.
      id = R.id.dialog_elbe_dex_result_gift1_img;
      ImageView dialogElbeDexResultGift1Img = ViewFinder.findDescendantById(rootView, id);
      if (dialogElbeDexResultGift1Img == null) {
        break missingId;
      }

      id = R.id.dialog_elbe_dex_result_gift1_num;
      TextView dialogElbeDexResultGift1Num = ViewFinder.findDescendantById(rootView, id);
      if (dialogElbeDexResultGift1Num == null) {
        break missingId;
      }

      // The second item's container is a required view like the others, so a layout without it
      // fails to bind even if the second item is never shown.
      id = R.id.dialog_elbe_dex_result_gift2_layout;
      LinearLayout dialogElbeDexResultGift2Layout = ViewFinder.findDescendantById(rootView, id);
      if (dialogElbeDexResultGift2Layout == null) {
        break missingId;
      }

      id = R.id.dialog_elbe_dex_result_gift2_img;
      ImageView dialogElbeDexResultGift2Img = ViewFinder.findDescendantById(rootView, id);
      if (dialogElbeDexResultGift2Img == null) {
        break missingId;
      }

      id = R.id.dialog_elbe_dex_result_gift2_num;
      TextView dialogElbeDexResultGift2Num = ViewFinder.findDescendantById(rootView, id);
      if (dialogElbeDexResultGift2Num == null) {
        break missingId;
      }

      id = R.id.dialog_elbe_dex_result_tips;
      TextView dialogElbeDexResultTips = ViewFinder.findDescendantById(rootView, id);
      if (dialogElbeDexResultTips == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The root cast throws ClassCastException if
      // the inflated root is not a LinearLayout.
      return new DialogElbeDexResultBinding((LinearLayout) rootView, dialogElbeDexBoxHelp, dialogElbeDexResultTitle, dialogElbeDexBoxClose, dialogElbeDexResultContent, dialogElbeDexResultGift1Img, dialogElbeDexResultGift1Num, dialogElbeDexResultGift2Layout, dialogElbeDexResultGift2Img, dialogElbeDexResultGift2Num, dialogElbeDexResultTips);
    }
    // For example, if only the tips text is absent, all nine earlier lookups pass, id still holds
    // the tips id, and the message names dialog_elbe_dex_result_tips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
