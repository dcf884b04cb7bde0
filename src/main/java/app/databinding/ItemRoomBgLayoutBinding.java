/*
 * Gives typed access to the five child views of item_room_bg_layout, whose root is a LinearLayout.
 * inflate creates the tree and passes its root to bind. bind checks each id in turn and returns a
 * binding only once all five are found; otherwise it throws with the name of the first missing id.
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

import view.util.ViewFinder;

public final class ItemRoomBgLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout bgLayout;

  @NonNull
  public final TextView bgName;

  @NonNull
  public final ImageView bgPreview;

  @NonNull
  public final ImageView selectIcon;

  @NonNull
  public final FrameLayout lockView;

  private ItemRoomBgLayoutBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout bgLayout,
      @NonNull TextView bgName, @NonNull ImageView bgPreview, @NonNull ImageView selectIcon,
      @NonNull FrameLayout lockView) {
    this.rootView = rootView;
    this.bgLayout = bgLayout;
    this.bgName = bgName;
    this.bgPreview = bgPreview;
    this.selectIcon = selectIcon;
    this.lockView = lockView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoomBgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it. Attaching is left
    // false here and done by hand below, so this returns the inflated root and not the parent.
    View root = inflater.inflate(R.layout.item_room_bg_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomBgLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the error below can name the missing view.
    int id;
    // Lookups run in alphabetical order of id name, so if both iv_select and lock_view were
    // absent, the error would name iv_select.
    missingId: {
      id = R.id.bg_layout;
      FrameLayout bgLayout = ViewFinder.findDescendantById(rootView, R.id.bg_layout);
      if (bgLayout == null) {
        break missingId;
      }

      id = R.id.bg_name;
      TextView bgName = ViewFinder.findDescendantById(rootView, R.id.bg_name);
      if (bgName == null) {
        break missingId;
      }

      id = R.id.bg_preview;
      ImageView bgPreview = ViewFinder.findDescendantById(rootView, R.id.bg_preview);
      if (bgPreview == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView selectIcon = ViewFinder.findDescendantById(rootView, R.id.iv_select);
      if (selectIcon == null) {
        break missingId;
      }

      id = R.id.lock_view;
      FrameLayout lockView = ViewFinder.findDescendantById(rootView, R.id.lock_view);
      if (lockView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five lookups pass, so a root of another
      // type fails here with ClassCastException rather than the missing-view error.
      return new ItemRoomBgLayoutBinding((LinearLayout) rootView, bgLayout, bgName, bgPreview,
          selectIcon, lockView);
    }
    // id still holds the failed lookup, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
