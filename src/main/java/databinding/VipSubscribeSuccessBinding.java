/*
 * Binds vip_subscribe_success. Its views are a LinearLayout root holding close, title and content
 * TextViews, a total-value row with its value text, a reward RecyclerView and a button. inflate
 * builds the layout without a parent and passes the root to bind. bind looks up all seven views
 * first, then checks them together, and builds the binding only when none is null. Otherwise it
 * throws a NullPointerException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;

import view.util.ViewFinder;

/** Holds the views of R.layout.vip_subscribe_success. bind throws if a view is missing. */
public final class VipSubscribeSuccessBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; bind casts the given view to LinearLayout to fill it.
   */
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView dialogClose;
  @NonNull
  public final TextView dialogTitle;
  @NonNull
  public final TextView dialogContent;
  @NonNull
  public final LinearLayout totalValueLayout;
  @NonNull
  public final TextView totalValue;
  @NonNull
  public final RecyclerView rewardList;
  @NonNull
  public final TextView dialogBt;

  private VipSubscribeSuccessBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogClose,
      @NonNull TextView dialogTitle, @NonNull TextView dialogContent, @NonNull LinearLayout totalValueLayout,
      @NonNull TextView totalValue, @NonNull RecyclerView rewardList, @NonNull TextView dialogBt) {
    this.rootView = rootView;
    this.dialogClose = dialogClose;
    this.dialogTitle = dialogTitle;
    this.dialogContent = dialogContent;
    this.totalValueLayout = totalValueLayout;
    this.totalValue = totalValue;
    this.rewardList = rewardList;
    this.dialogBt = dialogBt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipSubscribeSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no layout params until a caller adds it to a
    // container or window.
    return bind(inflater.inflate(R.layout.vip_subscribe_success, null, false));
  }

  @NonNull
  public static VipSubscribeSuccessBinding bind(@NonNull View rootView) {
    // Every lookup runs before any check, unlike the stop-at-first-miss order in
    // NobleNoticeBinding.
    TextView dialogClose = ViewFinder.findDescendantById(rootView, R.id.dialogClose);
    TextView dialogTitle = ViewFinder.findDescendantById(rootView, R.id.dialogTitle);
    TextView dialogContent = ViewFinder.findDescendantById(rootView, R.id.dialogContent);
    LinearLayout totalValueLayout = ViewFinder.findDescendantById(rootView, R.id.totalValueLayout);
    TextView totalValue = ViewFinder.findDescendantById(rootView, R.id.totalValue);
    RecyclerView rewardList = ViewFinder.findDescendantById(rootView, R.id.rewardList);
    TextView dialogBt = ViewFinder.findDescendantById(rootView, R.id.dialogBt);
    // One check covers all seven lookups, so any absent view produces the same message, with no ID
    // in it.
    if (dialogClose == null || dialogTitle == null || dialogContent == null || totalValueLayout == null
        || totalValue == null || rewardList == null || dialogBt == null) {
      throw new NullPointerException("Missing a view in vip_subscribe_success");
    }
    // Reached only when all seven views exist; rootView must be a LinearLayout or this cast
    // throws.
    return new VipSubscribeSuccessBinding((LinearLayout) rootView, dialogClose, dialogTitle, dialogContent,
        totalValueLayout, totalValue, rewardList, dialogBt);
  }
}
