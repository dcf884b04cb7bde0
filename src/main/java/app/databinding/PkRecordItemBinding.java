/*
 * Binds one item_pk_record_list row, whose root is a RelativeLayout, to typed fields for its
 * avatar, header, invite, score and time views, its win-state and vs images, the nickname and the
 * view with id v1. inflate creates the row detached from parent, adds it only when asked and hands
 * it to bind. bind resolves ten ids in a fixed order, leaves the labelled block at the first one
 * missing and throws with that id's resource name. The root is reachable both from getRoot and as
 * contentLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;
import com.common.other.view.HeaderView;
import com.common.other.view.MediumTextView;
import view.util.ViewFinder;

public final class PkRecordItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * This is the same object as root: it comes from casting rootView, not from an id lookup.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final HeaderView header;

  @NonNull
  public final TextView invite;

  @NonNull
  public final TextView score;

  @NonNull
  public final TextView time;

  @NonNull
  public final ImageView winState;

  @NonNull
  public final ImageView vsImage;

  @NonNull
  public final MediumTextView nickName;

  /**
   * Declared as plain View, so a view of any type with id v1 satisfies the lookup.
   */
  @NonNull
  public final View divider;

  private PkRecordItemBinding(@NonNull RelativeLayout root,
      @NonNull ConstraintLayout constraintLayout, @NonNull RelativeLayout contentLayout,
      @NonNull ImageView avatar, @NonNull HeaderView header, @NonNull TextView invite,
      @NonNull TextView score, @NonNull TextView time, @NonNull ImageView winState,
      @NonNull ImageView vsImage, @NonNull MediumTextView nickName, @NonNull View divider) {
    this.root = root;
    this.constraintLayout = constraintLayout;
    this.contentLayout = contentLayout;
    this.avatar = avatar;
    this.header = header;
    this.invite = invite;
    this.score = score;
    this.time = time;
    this.winState = winState;
    this.vsImage = vsImage;
    this.nickName = nickName;
    this.divider = divider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static PkRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false gives the row layout params from parent while
    // leaving the add to the branch below.
    View root = inflater.inflate(R.layout.item_pk_record_list, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PkRecordItemBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    // The lookups run cl1, itemPkAvatar, itemPkHeader, itemPkInvite, itemPkScore, itemPkTime,
    // itemPkWinState, iv_vs, tvNikeName, v1. For example, if itemPkScore and v1 are both absent,
    // the block exits at itemPkScore and the message names only it.
    missingId: {
      id = R.id.cl1;
      ConstraintLayout constraintLayout = ViewFinder.findDescendantById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      // The cast comes right after the cl1 lookup. A root that is not a RelativeLayout throws
      // ClassCastException once cl1 is found, before any item view is checked.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.itemPkAvatar;
      ImageView avatar = ViewFinder.findDescendantById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.itemPkHeader;
      HeaderView header = ViewFinder.findDescendantById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.itemPkInvite;
      TextView invite = ViewFinder.findDescendantById(rootView, id);
      if (invite == null) {
        break missingId;
      }

      id = R.id.itemPkScore;
      TextView score = ViewFinder.findDescendantById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.itemPkTime;
      TextView time = ViewFinder.findDescendantById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.itemPkWinState;
      ImageView winState = ViewFinder.findDescendantById(rootView, id);
      if (winState == null) {
        break missingId;
      }

      id = R.id.iv_vs;
      ImageView vsImage = ViewFinder.findDescendantById(rootView, id);
      if (vsImage == null) {
        break missingId;
      }

      id = R.id.tvNikeName;
      MediumTextView nickName = ViewFinder.findDescendantById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.v1;
      View divider = ViewFinder.findDescendantById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // rootView is cast a second time for root. Both casts yield the same object, so root and
      // contentLayout are identical.
      return new PkRecordItemBinding((RelativeLayout) rootView, constraintLayout, contentLayout,
          avatar, header, invite, score, time, winState, vsImage, nickName, divider);
    }
    // This runs only after a break, and every break follows an assignment. So id always holds one
    // of the ten looked-up ids, never an unset value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
