/*
 * Builds a typed holder for the filter-card dialog layout: inflate parses the layout with no
 * parent and hands its root to bind, which looks up nine views by resource id and then either
 * passes all of them to the private constructor or throws. The fields are final and set once, so a
 * binding always describes the exact view tree it was built from; to wrap another tree, call bind
 * again. getRoot returns the same LinearLayout that bind received.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;

import view.util.ViewFinder;

/** Holds the views of R.layout.dialog_filter_card. bind throws if a view is missing. */
public final class DialogFilterCardBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the view passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dialogFilterCardClose;

  @NonNull
  public final ImageView dialogFilterCardArrow;

  @NonNull
  public final ImageView dialogFilterCardHelp;

  @NonNull
  public final RecyclerView dialogFilterCardRecycler;

  @NonNull
  public final LinearLayout dialogFilterCardBalance;

  @NonNull
  public final TextView dialogFilterCardCoin;

  @NonNull
  public final LinearLayout dialogFilterCardPriceLayout;

  @NonNull
  public final TextView dialogFilterCardPrice;

  @NonNull
  public final TextView dialogFilterCardBt;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is non-null
   * as the annotations state.
   */
  private DialogFilterCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView dialogFilterCardClose,
      @NonNull ImageView dialogFilterCardArrow, @NonNull ImageView dialogFilterCardHelp,
      @NonNull RecyclerView dialogFilterCardRecycler, @NonNull LinearLayout dialogFilterCardBalance,
      @NonNull TextView dialogFilterCardCoin, @NonNull LinearLayout dialogFilterCardPriceLayout,
      @NonNull TextView dialogFilterCardPrice, @NonNull TextView dialogFilterCardBt) {
    this.rootView = rootView;
    this.dialogFilterCardClose = dialogFilterCardClose;
    this.dialogFilterCardArrow = dialogFilterCardArrow;
    this.dialogFilterCardHelp = dialogFilterCardHelp;
    this.dialogFilterCardRecycler = dialogFilterCardRecycler;
    this.dialogFilterCardBalance = dialogFilterCardBalance;
    this.dialogFilterCardCoin = dialogFilterCardCoin;
    this.dialogFilterCardPriceLayout = dialogFilterCardPriceLayout;
    this.dialogFilterCardPrice = dialogFilterCardPrice;
    this.dialogFilterCardBt = dialogFilterCardBt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFilterCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null as parent means the root's layout_ attributes are not turned into layout
    // params; the inflated root is bound straight away.
    return bind(inflater.inflate(R.layout.dialog_filter_card, null, false));
  }

  @NonNull
  public static DialogFilterCardBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was not found.
    int id;
    // Any break leaves this block and skips the return, falling through to the throw below;
    // lookups run in the order written, so if several views are missing only the first one is
    // reported.
    missingId: {
      id = R.id.dialog_filter_card_close;
      ImageView dialogFilterCardClose = ViewFinder.findDescendantById(rootView, id);
      if (dialogFilterCardClose == null) {
        break missingId;
      }

      id = R.id.dialog_filter_card_arrow;
      ImageView dialogFilterCardArrow = ViewFinder.findDescendantById(rootView, id);
      if (dialogFilterCardArrow == null) {
        break missingId;
      }

      id = R.id.dialog_filter_card_help;
      ImageView dialogFilterCardHelp = ViewFinder.findDescendantById(rootView, id);
      if (dialogFilterCardHelp == null) {
        break missingId;
      }

      id = R.id.dialog_filter_card_recycler;
      RecyclerView dialogFilterCardRecycler = ViewFinder.findDescendantById(rootView, id);
      if (dialogFilterCardRecycler == null) {
        break missingId;
      }

      id = R.id.dialog_filter_card_balance;
      LinearLayout dialogFilterCardBalance = ViewFinder.findDescendantById(rootView, id);
      if (dialogFilterCardBalance == null) {
        break missingId;
      }

      id = R.id.dialog_filter_card_coin;
      TextView dialogFilterCardCoin = ViewFinder.findDescendantById(rootView, id);
      if (dialogFilterCardCoin == null) {
        break missingId;
      }

      id = R.id.dialog_filter_card_price_layout;
      LinearLayout dialogFilterCardPriceLayout = ViewFinder.findDescendantById(rootView, id);
      if (dialogFilterCardPriceLayout == null) {
        break missingId;
      }

      id = R.id.dialog_filter_card_price;
      TextView dialogFilterCardPrice = ViewFinder.findDescendantById(rootView, id);
      if (dialogFilterCardPrice == null) {
        break missingId;
      }

      id = R.id.dialog_filter_card_bt;
      TextView dialogFilterCardBt = ViewFinder.findDescendantById(rootView, id);
      if (dialogFilterCardBt == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new DialogFilterCardBinding((LinearLayout) rootView, dialogFilterCardClose, dialogFilterCardArrow,
          dialogFilterCardHelp, dialogFilterCardRecycler, dialogFilterCardBalance, dialogFilterCardCoin,
          dialogFilterCardPriceLayout, dialogFilterCardPrice, dialogFilterCardBt);
    }
    // getResourceName yields the full package:type/entry name, e.g. one ending in
    // id/dialog_filter_card_help when the help icon is absent; an id unknown to these resources
    // makes this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
