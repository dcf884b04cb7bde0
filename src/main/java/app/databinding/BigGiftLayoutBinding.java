/*
 * Binds the big_gift_im_layout view tree to typed fields, so callers can reach the gift play view,
 * the matrix image and the level-up tip views without repeated lookups. inflate creates the tree
 * detached, adds it to parent only on request, and then hands it to bind. bind resolves eight ids
 * in a fixed order and either builds the binding or throws with the name of the first id it could
 * not find. The FrameLayout root is returned by getRoot and is also exposed as container.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;
import com.common.other.gift.BigGiftPlayView;
import view.util.ViewFinder;

public final class BigGiftLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final BigGiftPlayView giftPlayView;

  @NonNull
  public final ImageView giftMatrixView;

  /**
   * This is the same object as the private root, not a child found by id: bind casts rootView once
   * for this field and again for root.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView levelUpTipsContent;

  @NonNull
  public final LinearLayout levelUpTipsContentLayout;

  @NonNull
  public final LinearLayout levelUpTipsLayout;

  @NonNull
  public final TextView levelUpNickname;

  @NonNull
  public final ImageView levelUpPhoto;

  @NonNull
  public final TextView levelUpTitle;

  private BigGiftLayoutBinding(@NonNull FrameLayout root, @NonNull BigGiftPlayView giftPlayView,
      @NonNull ImageView giftMatrixView, @NonNull FrameLayout container,
      @NonNull TextView levelUpTipsContent, @NonNull LinearLayout levelUpTipsContentLayout,
      @NonNull LinearLayout levelUpTipsLayout, @NonNull TextView levelUpNickname,
      @NonNull ImageView levelUpPhoto, @NonNull TextView levelUpTitle) {
    this.root = root;
    this.giftPlayView = giftPlayView;
    this.giftMatrixView = giftMatrixView;
    this.container = container;
    this.levelUpTipsContent = levelUpTipsContent;
    this.levelUpTipsContentLayout = levelUpTipsContentLayout;
    this.levelUpTipsLayout = levelUpTipsLayout;
    this.levelUpNickname = levelUpNickname;
    this.levelUpPhoto = levelUpPhoto;
    this.levelUpTitle = levelUpTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static BigGiftLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view, so the addView below is the only attach.
    View root = inflater.inflate(R.layout.big_gift_im_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BigGiftLayoutBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    // Any break out of this labelled block skips the constructor and falls through to the throw,
    // with id naming the failed lookup. If several views are absent, only the first in this order
    // is reported.
    missingId: {
      id = R.id.gift_play_view;
      BigGiftPlayView giftPlayView = ViewFinder.findDescendantById(rootView, id);
      if (giftPlayView == null) {
        break missingId;
      }

      id = R.id.room_gift_matrix_view;
      ImageView giftMatrixView = ViewFinder.findDescendantById(rootView, id);
      if (giftMatrixView == null) {
        break missingId;
      }

      // The cast comes after the first two lookups. A root that is not a FrameLayout therefore
      // throws ClassCastException only once gift_play_view and room_gift_matrix_view were found,
      // and no id is reported.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.room_level_up_tips_content;
      TextView levelUpTipsContent = ViewFinder.findDescendantById(rootView, id);
      if (levelUpTipsContent == null) {
        break missingId;
      }

      id = R.id.room_level_up_tips_content_layout;
      LinearLayout levelUpTipsContentLayout = ViewFinder.findDescendantById(rootView, id);
      if (levelUpTipsContentLayout == null) {
        break missingId;
      }

      id = R.id.room_level_up_tips_layout;
      LinearLayout levelUpTipsLayout = ViewFinder.findDescendantById(rootView, id);
      if (levelUpTipsLayout == null) {
        break missingId;
      }

      id = R.id.room_level_up_tips_nickname;
      TextView levelUpNickname = ViewFinder.findDescendantById(rootView, id);
      if (levelUpNickname == null) {
        break missingId;
      }

      id = R.id.room_level_up_tips_photo;
      ImageView levelUpPhoto = ViewFinder.findDescendantById(rootView, id);
      if (levelUpPhoto == null) {
        break missingId;
      }

      id = R.id.room_level_up_tips_title;
      TextView levelUpTitle = ViewFinder.findDescendantById(rootView, id);
      if (levelUpTitle == null) {
        break missingId;
      }

      return new BigGiftLayoutBinding((FrameLayout) rootView, giftPlayView, giftMatrixView,
          container, levelUpTipsContent, levelUpTipsContentLayout, levelUpTipsLayout,
          levelUpNickname, levelUpPhoto, levelUpTitle);
    }
    // getResourceName turns the numeric id into its full resource name. For example, a missing
    // room_level_up_tips_title gives a message ending in id/room_level_up_tips_title.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers need no try/catch, and a layout mismatch surfaces at
    // bind time rather than at first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
