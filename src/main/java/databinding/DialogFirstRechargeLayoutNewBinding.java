/*
 * Binds the new first-recharge dialog layout to typed fields: inflate parses
 * R.layout.dialog_first_recharge_layout_new and passes its root to bind. bind first resolves the
 * award block and binds it through DialogFirstRechargeItemsBinding.bind, then fetches twenty-one
 * more views (a background, three each of title, description, close and buy, five tips and three
 * tip descriptions) and hands them all to the private constructor. There are two failure paths: a
 * view missing from this layout is reported by the throw at the end of bind, while a view missing
 * inside the award block is thrown from the nested bind before any later lookup here runs.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rentavan.melo.R;

/**
 * Binding for the root R.id.rl_root_view of R.layout.dialog_first_recharge_layout_new: the offer in three styles (title, close, rules and buy of each), its awards and their tips.
 */
public final class DialogFirstRechargeLayoutNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding rather than a view: its views are reached as firstrItems.firstrItem1 and so
   * on, and its getRoot is the block found under R.id.firstr_items.
   */
  @NonNull
  public final DialogFirstRechargeItemsBinding firstrItems;

  @NonNull
  public final ImageView firstrBg;

  /**
   * Numbered fields of one kind (title, desc, close and buy 1 to 3, tips 1 to 5, tips desc 1 to 3)
   * are separate fields with no array, so choosing one by index has to be done by name in the
   * caller.
   */
  @NonNull
  public final TextView firstrBuy1;

  @NonNull
  public final TextView firstrBuy2;

  @NonNull
  public final TextView firstrBuy3;

  @NonNull
  public final ImageView firstrClose1;

  @NonNull
  public final ImageView firstrClose2;

  @NonNull
  public final ImageView firstrClose3;

  @NonNull
  public final TextView firstrDesc1;

  @NonNull
  public final TextView firstrDesc2;

  @NonNull
  public final TextView firstrDesc3;

  @NonNull
  public final TextView firstrTips1;

  @NonNull
  public final TextView firstrTips2;

  @NonNull
  public final TextView firstrTips3;

  @NonNull
  public final TextView firstrTips4;

  @NonNull
  public final TextView firstrTips5;

  @NonNull
  public final TextView firstrTipsDesc1;

  @NonNull
  public final TextView firstrTipsDesc2;

  @NonNull
  public final TextView firstrTipsDesc3;

  @NonNull
  public final TextView firstrTitle1;

  @NonNull
  public final TextView firstrTitle2;

  @NonNull
  public final TextView firstrTitle3;

  /**
   * Called only from bind, after the nested binding and all twenty-one views have been resolved.
   */
  private DialogFirstRechargeLayoutNewBinding(@NonNull RelativeLayout rootView, @NonNull DialogFirstRechargeItemsBinding firstrItems, @NonNull ImageView firstrBg, @NonNull TextView firstrBuy1, @NonNull TextView firstrBuy2, @NonNull TextView firstrBuy3, @NonNull ImageView firstrClose1, @NonNull ImageView firstrClose2, @NonNull ImageView firstrClose3, @NonNull TextView firstrDesc1, @NonNull TextView firstrDesc2, @NonNull TextView firstrDesc3, @NonNull TextView firstrTips1, @NonNull TextView firstrTips2, @NonNull TextView firstrTips3, @NonNull TextView firstrTips4, @NonNull TextView firstrTips5, @NonNull TextView firstrTipsDesc1, @NonNull TextView firstrTipsDesc2, @NonNull TextView firstrTipsDesc3, @NonNull TextView firstrTitle1, @NonNull TextView firstrTitle2, @NonNull TextView firstrTitle3) {
    this.rootView = rootView;
    this.firstrItems = firstrItems;
    this.firstrBg = firstrBg;
    this.firstrBuy1 = firstrBuy1;
    this.firstrBuy2 = firstrBuy2;
    this.firstrBuy3 = firstrBuy3;
    this.firstrClose1 = firstrClose1;
    this.firstrClose2 = firstrClose2;
    this.firstrClose3 = firstrClose3;
    this.firstrDesc1 = firstrDesc1;
    this.firstrDesc2 = firstrDesc2;
    this.firstrDesc3 = firstrDesc3;
    this.firstrTips1 = firstrTips1;
    this.firstrTips2 = firstrTips2;
    this.firstrTips3 = firstrTips3;
    this.firstrTips4 = firstrTips4;
    this.firstrTips5 = firstrTips5;
    this.firstrTipsDesc1 = firstrTipsDesc1;
    this.firstrTipsDesc2 = firstrTipsDesc2;
    this.firstrTipsDesc3 = firstrTipsDesc3;
    this.firstrTitle1 = firstrTitle1;
    this.firstrTitle2 = firstrTitle2;
    this.firstrTitle3 = firstrTitle3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFirstRechargeLayoutNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the root's layout_ attributes then have no parent
    // to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFirstRechargeLayoutNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root itself, which bind requires;
    // with true it would return parent instead.
    View root = inflater.inflate(R.layout.dialog_first_recharge_layout_new, parent, false);
    // Attaching with a null parent throws NullPointerException, so a true flag needs a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFirstRechargeLayoutNewBinding bind(@NonNull View rootView) {
    // Each view is looked up in field order; a missing one is named in the exception.
    int id;
    // Breaking out skips the return and reaches the throw; because lookups stop at the first null,
    // id is then the first missing view.
    missingId: {
      id = R.id.firstr_items;
      // Only the block's own view is checked here; a null result ends binding with the
      // firstr_items id named.
      View firstrItemsView = ViewBindings.findChildViewById(rootView, id);
      if (firstrItemsView == null) {
        break missingId;
      }
      // Binding the block runs its own checks against the block view and throws its own exception
      // naming an inner id if one is missing; it also needs the block's root to be a LinearLayout.
      // Because this runs first, a fault in the block hides any view missing later in this method.
      DialogFirstRechargeItemsBinding firstrItems = DialogFirstRechargeItemsBinding.bind(firstrItemsView);

      id = R.id.firstr_bg;
      ImageView firstrBg = ViewBindings.findChildViewById(rootView, id);
      if (firstrBg == null) {
        break missingId;
      }

      id = R.id.firstr_buy1;
      TextView firstrBuy1 = ViewBindings.findChildViewById(rootView, id);
      if (firstrBuy1 == null) {
        break missingId;
      }

      id = R.id.firstr_buy2;
      TextView firstrBuy2 = ViewBindings.findChildViewById(rootView, id);
      if (firstrBuy2 == null) {
        break missingId;
      }

      id = R.id.firstr_buy3;
      TextView firstrBuy3 = ViewBindings.findChildViewById(rootView, id);
      if (firstrBuy3 == null) {
        break missingId;
      }

      id = R.id.firstr_close1;
      ImageView firstrClose1 = ViewBindings.findChildViewById(rootView, id);
      if (firstrClose1 == null) {
        break missingId;
      }

      id = R.id.firstr_close2;
      ImageView firstrClose2 = ViewBindings.findChildViewById(rootView, id);
      if (firstrClose2 == null) {
        break missingId;
      }

      id = R.id.firstr_close3;
      ImageView firstrClose3 = ViewBindings.findChildViewById(rootView, id);
      if (firstrClose3 == null) {
        break missingId;
      }

      id = R.id.firstr_desc1;
      TextView firstrDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (firstrDesc1 == null) {
        break missingId;
      }

      id = R.id.firstr_desc2;
      TextView firstrDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (firstrDesc2 == null) {
        break missingId;
      }

      id = R.id.firstr_desc3;
      TextView firstrDesc3 = ViewBindings.findChildViewById(rootView, id);
      if (firstrDesc3 == null) {
        break missingId;
      }

      id = R.id.firstr_tips1;
      TextView firstrTips1 = ViewBindings.findChildViewById(rootView, id);
      if (firstrTips1 == null) {
        break missingId;
      }

      id = R.id.firstr_tips2;
      TextView firstrTips2 = ViewBindings.findChildViewById(rootView, id);
      if (firstrTips2 == null) {
        break missingId;
      }

      id = R.id.firstr_tips3;
      TextView firstrTips3 = ViewBindings.findChildViewById(rootView, id);
      if (firstrTips3 == null) {
        break missingId;
      }

      id = R.id.firstr_tips4;
      TextView firstrTips4 = ViewBindings.findChildViewById(rootView, id);
      if (firstrTips4 == null) {
        break missingId;
      }

      id = R.id.firstr_tips5;
      TextView firstrTips5 = ViewBindings.findChildViewById(rootView, id);
      if (firstrTips5 == null) {
        break missingId;
      }

      id = R.id.firstr_tips_desc1;
      TextView firstrTipsDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (firstrTipsDesc1 == null) {
        break missingId;
      }

      id = R.id.firstr_tips_desc2;
      TextView firstrTipsDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (firstrTipsDesc2 == null) {
        break missingId;
      }

      id = R.id.firstr_tips_desc3;
      TextView firstrTipsDesc3 = ViewBindings.findChildViewById(rootView, id);
      if (firstrTipsDesc3 == null) {
        break missingId;
      }

      id = R.id.firstr_title1;
      TextView firstrTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (firstrTitle1 == null) {
        break missingId;
      }

      id = R.id.firstr_title2;
      TextView firstrTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (firstrTitle2 == null) {
        break missingId;
      }

      id = R.id.firstr_title3;
      TextView firstrTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (firstrTitle3 == null) {
        break missingId;
      }

      // The cast needs the layout root to be a RelativeLayout; any other type throws
      // ClassCastException, and only after every lookup has passed.
      return new DialogFirstRechargeLayoutNewBinding((RelativeLayout) rootView, firstrItems, firstrBg, firstrBuy1, firstrBuy2, firstrBuy3, firstrClose1, firstrClose2, firstrClose3, firstrDesc1, firstrDesc2, firstrDesc3, firstrTips1, firstrTips2, firstrTips3, firstrTips4, firstrTips5, firstrTipsDesc1, firstrTipsDesc2, firstrTipsDesc3, firstrTitle1, firstrTitle2, firstrTitle3);
    }
    // Resolves the failing id to its full resource name, e.g. one ending in id/firstr_close2 if
    // the second close icon is absent; an id unknown to these resources makes this call throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
