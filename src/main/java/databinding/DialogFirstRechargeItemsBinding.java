/*
 * Wraps the first-recharge award list layout: inflate parses R.layout.dialog_first_recharge_items
 * and passes the root to bind, which fetches fifteen views, three for each of five slots, and
 * hands them to the private constructor. The same bind is also called by
 * DialogFirstRechargeLayoutNewBinding on its included award block, so this class works both as a
 * standalone binding and as a nested one. Fields are final, so a binding stays tied to the tree
 * that was given to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rentavan.melo.R;

/**
 * Binding for R.layout.dialog_first_recharge_items: the five awards of the first-recharge offer, each a picture and a text.
 */
public final class DialogFirstRechargeItemsBinding implements ViewBinding {
  /**
   * The view bind received, cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each slot has three fields, firstrItemN, firstrItemNImg and firstrItemNText, for N from 1 to
   * 5; there is no array, so code that fills slots by index must pick the fields by name.
   */
  @NonNull
  public final LinearLayout firstrItem1;

  @NonNull
  public final ImageView firstrItem1Img;

  @NonNull
  public final TextView firstrItem1Text;

  @NonNull
  public final LinearLayout firstrItem2;

  @NonNull
  public final ImageView firstrItem2Img;

  @NonNull
  public final TextView firstrItem2Text;

  @NonNull
  public final LinearLayout firstrItem3;

  @NonNull
  public final ImageView firstrItem3Img;

  @NonNull
  public final TextView firstrItem3Text;

  @NonNull
  public final LinearLayout firstrItem4;

  @NonNull
  public final ImageView firstrItem4Img;

  @NonNull
  public final TextView firstrItem4Text;

  @NonNull
  public final LinearLayout firstrItem5;

  @NonNull
  public final ImageView firstrItem5Img;

  @NonNull
  public final TextView firstrItem5Text;

  /**
   * Called only from bind, once all fifteen lookups have returned non-null views.
   */
  private DialogFirstRechargeItemsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout firstrItem1, @NonNull ImageView firstrItem1Img, @NonNull TextView firstrItem1Text, @NonNull LinearLayout firstrItem2, @NonNull ImageView firstrItem2Img, @NonNull TextView firstrItem2Text, @NonNull LinearLayout firstrItem3, @NonNull ImageView firstrItem3Img, @NonNull TextView firstrItem3Text, @NonNull LinearLayout firstrItem4, @NonNull ImageView firstrItem4Img, @NonNull TextView firstrItem4Text, @NonNull LinearLayout firstrItem5, @NonNull ImageView firstrItem5Img, @NonNull TextView firstrItem5Text) {
    this.rootView = rootView;
    this.firstrItem1 = firstrItem1;
    this.firstrItem1Img = firstrItem1Img;
    this.firstrItem1Text = firstrItem1Text;
    this.firstrItem2 = firstrItem2;
    this.firstrItem2Img = firstrItem2Img;
    this.firstrItem2Text = firstrItem2Text;
    this.firstrItem3 = firstrItem3;
    this.firstrItem3Img = firstrItem3Img;
    this.firstrItem3Text = firstrItem3Text;
    this.firstrItem4 = firstrItem4;
    this.firstrItem4Img = firstrItem4Img;
    this.firstrItem4Text = firstrItem4Text;
    this.firstrItem5 = firstrItem5;
    this.firstrItem5Img = firstrItem5Img;
    this.firstrItem5Text = firstrItem5Text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFirstRechargeItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching; the root's layout_ attributes then have
    // no parent to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFirstRechargeItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, which is
    // the view bind needs; a given parent still supplies the layout params.
    View root = inflater.inflate(R.layout.dialog_first_recharge_items, parent, false);
    // A true flag with a null parent throws NullPointerException here, so attaching requires a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFirstRechargeItemsBinding bind(@NonNull View rootView) {
    // Each view is looked up in field order; a missing one is named in the exception.
    int id;
    // A break jumps past the return to the throw; id then holds the first id whose lookup came
    // back null.
    missingId: {
      id = R.id.firstr_item1;
      // ViewBindings.findChildViewById searches the root's descendants but not the root itself,
      // and returns null when no view has the id or the root is not a ViewGroup.
      LinearLayout firstrItem1 = ViewBindings.findChildViewById(rootView, id);
      if (firstrItem1 == null) {
        break missingId;
      }

      id = R.id.firstr_item1_img;
      ImageView firstrItem1Img = ViewBindings.findChildViewById(rootView, id);
      if (firstrItem1Img == null) {
        break missingId;
      }

      id = R.id.firstr_item1_text;
      TextView firstrItem1Text = ViewBindings.findChildViewById(rootView, id);
      if (firstrItem1Text == null) {
        break missingId;
      }

      id = R.id.firstr_item2;
      LinearLayout firstrItem2 = ViewBindings.findChildViewById(rootView, id);
      if (firstrItem2 == null) {
        break missingId;
      }

      id = R.id.firstr_item2_img;
      ImageView firstrItem2Img = ViewBindings.findChildViewById(rootView, id);
      if (firstrItem2Img == null) {
        break missingId;
      }

      id = R.id.firstr_item2_text;
      TextView firstrItem2Text = ViewBindings.findChildViewById(rootView, id);
      if (firstrItem2Text == null) {
        break missingId;
      }

      id = R.id.firstr_item3;
      LinearLayout firstrItem3 = ViewBindings.findChildViewById(rootView, id);
      if (firstrItem3 == null) {
        break missingId;
      }

      id = R.id.firstr_item3_img;
      ImageView firstrItem3Img = ViewBindings.findChildViewById(rootView, id);
      if (firstrItem3Img == null) {
        break missingId;
      }

      id = R.id.firstr_item3_text;
      TextView firstrItem3Text = ViewBindings.findChildViewById(rootView, id);
      if (firstrItem3Text == null) {
        break missingId;
      }

      id = R.id.firstr_item4;
      LinearLayout firstrItem4 = ViewBindings.findChildViewById(rootView, id);
      if (firstrItem4 == null) {
        break missingId;
      }

      id = R.id.firstr_item4_img;
      ImageView firstrItem4Img = ViewBindings.findChildViewById(rootView, id);
      if (firstrItem4Img == null) {
        break missingId;
      }

      id = R.id.firstr_item4_text;
      TextView firstrItem4Text = ViewBindings.findChildViewById(rootView, id);
      if (firstrItem4Text == null) {
        break missingId;
      }

      id = R.id.firstr_item5;
      LinearLayout firstrItem5 = ViewBindings.findChildViewById(rootView, id);
      if (firstrItem5 == null) {
        break missingId;
      }

      id = R.id.firstr_item5_img;
      ImageView firstrItem5Img = ViewBindings.findChildViewById(rootView, id);
      if (firstrItem5Img == null) {
        break missingId;
      }

      id = R.id.firstr_item5_text;
      TextView firstrItem5Text = ViewBindings.findChildViewById(rootView, id);
      if (firstrItem5Text == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; any other root type fails with ClassCastException,
      // even after every lookup has succeeded.
      return new DialogFirstRechargeItemsBinding((LinearLayout) rootView, firstrItem1, firstrItem1Img, firstrItem1Text, firstrItem2, firstrItem2Img, firstrItem2Text, firstrItem3, firstrItem3Img, firstrItem3Text, firstrItem4, firstrItem4Img, firstrItem4Text, firstrItem5, firstrItem5Img, firstrItem5Text);
    }
    // The message carries the full resource name, so a missing third slot text would be reported
    // by its id/firstr_item3_text entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
