/*
 * Looks up the sixteen views of activity_my_wallet under its LinearLayout root and keeps them as
 * fields: three balance texts, three title texts and ten entry views. inflate always ends in bind,
 * which resolves the ids from one array and passes the found views to the constructor by position.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.rentavan.melo.R;
import view.util.ViewFinder;

/**
 * Binding for R.layout.activity_my_wallet: the coin, gold and bean balances with their titles, the
 * recharge, task, details, face-auth, bean and chat-analysis entries, and the back button.
 */
public final class ActivityMyWalletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView coinText;

  @NonNull
  public final TextView beanText;

  @NonNull
  public final TextView goldText;

  @NonNull
  public final View faceAuthView;

  @NonNull
  public final View detailView;

  @NonNull
  public final View backView;

  @NonNull
  public final View coinRechargeView;

  @NonNull
  public final View coinTaskView;

  @NonNull
  public final View rechargeView;

  @NonNull
  public final View taskView;

  @NonNull
  public final View beanView;

  @NonNull
  public final View chatAnalysisView;

  @NonNull
  public final TextView coinTitleText;

  @NonNull
  public final TextView goldTitleText;

  @NonNull
  public final TextView beanTitleText;

  @NonNull
  public final View beanJumpView;

  /**
   * views must follow the order of the ids array in bind, with index k holding the view for
   * ids[k]; for example, views[3] is face_auth_view and becomes faceAuthView. Indexes 0 to 2 and
   * 12 to 14 are cast to TextView and throw if the layout has another view type there.
   */
  private ActivityMyWalletBinding(@NonNull LinearLayout rootView, View[] views) {
    this.rootView = rootView;
    this.coinText = (TextView) views[0];
    this.beanText = (TextView) views[1];
    this.goldText = (TextView) views[2];
    this.faceAuthView = views[3];
    this.detailView = views[4];
    this.backView = views[5];
    this.coinRechargeView = views[6];
    this.coinTaskView = views[7];
    this.rechargeView = views[8];
    this.taskView = views[9];
    this.beanView = views[10];
    this.chatAnalysisView = views[11];
    this.coinTitleText = (TextView) views[12];
    this.goldTitleText = (TextView) views[13];
    this.beanTitleText = (TextView) views[14];
    this.beanJumpView = views[15];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; with attachToParent true it must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.activity_my_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks each view up in field order; a missing one is named in the exception. */
  @NonNull
  public static ActivityMyWalletBinding bind(@NonNull View rootView) {
    // Adding or moving an id here also means moving the matching index in the constructor.
    int[] ids = {
        R.id.coin_text,
        R.id.bean_text,
        R.id.gold_text,
        R.id.face_auth_view,
        R.id.detail_view,
        R.id.back_view,
        R.id.coin_recharge_view,
        R.id.coin_task_view,
        R.id.recharge_view,
        R.id.task_view,
        R.id.bean_view,
        R.id.chat_analysis_view,
        R.id.coin_title_text,
        R.id.gold_title_text,
        R.id.bean_title_text,
        R.id.bean_jump_view
    };
    View[] views = new View[ids.length];
    for (int k = 0; k < ids.length; k++) {
      views[k] = ViewFinder.findDescendantById(rootView, ids[k]);
      // The loop stops at the first missing id, so a layout lacking several views reports only the
      // earliest in this order.
      if (views[k] == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ids[k])));
      }
    }
    // The root must be a LinearLayout, or this cast throws.
    return new ActivityMyWalletBinding((LinearLayout) rootView, views);
  }
}
