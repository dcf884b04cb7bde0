/*
 * Inflates the layout that holds three gift track rows and exposes them as typed fields. The
 * constructor resolves each one through find, which throws a NullPointerException naming any
 * missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.rentavan.melo.R;
import com.rentavan.melo.common.gift.giftnew.track.GiftTrackItemLayout;

/**
 * Binding for R.layout.gift_track_layout: the room's three gift track rows.
 */
public final class GiftTrackLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GiftTrackItemLayout giftTrackLayout1;

  @NonNull
  public final GiftTrackItemLayout giftTrackLayout2;

  @NonNull
  public final GiftTrackItemLayout giftTrackLayout3;

  /**
   * Rows are looked up in the order 1, 2, 3. If only row 2 is missing, row 1 is found and the
   * error names gift_track_layout_2.
   */
  private GiftTrackLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.giftTrackLayout1 = find(rootView, R.id.gift_track_layout_1);
    this.giftTrackLayout2 = find(rootView, R.id.gift_track_layout_2);
    this.giftTrackLayout3 = find(rootView, R.id.gift_track_layout_3);
  }

  private static <T extends View> T find(View root, int id) {
    T view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftTrackLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated without attaching. The root is added below only when attachToParent
    // is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.gift_track_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Requires the layout root to be a LinearLayout; any other class throws ClassCastException.
    return new GiftTrackLayoutBinding((LinearLayout) root);
  }
}
