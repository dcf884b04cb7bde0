/*
 * Inflates the gift track row layout and exposes its children as typed final fields. The
 * constructor fills every field through find, which throws a NullPointerException naming the
 * missing id, so any binding that gets built holds no null views. inflate never lets the inflater
 * attach the root. It adds the root to the parent itself when asked, then casts the root to
 * FrameLayout.
 */
package databinding;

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
import com.rentavan.melo.common.gift.giftnew.track.GiftTrackNumView;
import com.rentavan.melo.common.gift.giftnew.track.HeadHonorView;

/**
 * Binding for R.layout.gift_track_item_layout: one gift track row (sender, receiver, gift, count,
 * the receivers' avatars).
 */
public final class GiftTrackItemLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final FrameLayout trackBg;

  @NonNull
  public final GiftTrackNumView giftNumLayout;

  @NonNull
  public final TextView sendUserNameTv;

  @NonNull
  public final TextView sendGiftTv;

  @NonNull
  public final ImageView headIv0;

  @NonNull
  public final HeadHonorView headHonor0;

  @NonNull
  public final ImageView headIv1;

  @NonNull
  public final HeadHonorView headHonor1;

  @NonNull
  public final ImageView giftIv;

  @NonNull
  public final LinearLayout avatarsLayout;

  @NonNull
  public final ImageView avatars1;

  @NonNull
  public final ImageView avatars2;

  @NonNull
  public final ImageView avatars3;

  @NonNull
  public final ImageView avatars4;

  @NonNull
  public final ImageView avatars5;

  @NonNull
  public final ImageView avatars6;

  @NonNull
  public final TextView avatarsCountTv;

  /**
   * Lookups run in field order, and the first missing id aborts construction, so no partly filled
   * binding escapes. The root is not looked up by id; it is the view the layout inflated.
   */
  private GiftTrackItemLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.itemLayout = find(rootView, R.id.item_layout);
    this.trackBg = find(rootView, R.id.track_bg);
    this.giftNumLayout = find(rootView, R.id.gift_num_layout);
    this.sendUserNameTv = find(rootView, R.id.send_user_name_tv);
    this.sendGiftTv = find(rootView, R.id.send_gift_tv);
    this.headIv0 = find(rootView, R.id.head_iv0);
    this.headHonor0 = find(rootView, R.id.head_honor0);
    this.headIv1 = find(rootView, R.id.head_iv1);
    this.headHonor1 = find(rootView, R.id.head_honor1);
    this.giftIv = find(rootView, R.id.gift_iv);
    this.avatarsLayout = find(rootView, R.id.avatars_layout);
    this.avatars1 = find(rootView, R.id.avatars1);
    this.avatars2 = find(rootView, R.id.avatars2);
    this.avatars3 = find(rootView, R.id.avatars3);
    this.avatars4 = find(rootView, R.id.avatars4);
    this.avatars5 = find(rootView, R.id.avatars5);
    this.avatars6 = find(rootView, R.id.avatars6);
    this.avatarsCountTv = find(rootView, R.id.avatars_count_tv);
  }

  /**
   * T is inferred from the field being assigned. Because of erasure, the cast happens at that
   * assignment, so a view of another class under the id fails there with ClassCastException rather
   * than here.
   */
  private static <T extends View> T find(View root, int id) {
    T view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return view;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftTrackItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's LayoutParams from
    // the parent without adding the root yet.
    View root = inflater.inflate(R.layout.gift_track_item_layout, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The layout's root must be a FrameLayout, otherwise this cast throws ClassCastException.
    return new GiftTrackItemLayoutBinding((FrameLayout) root);
  }
}
