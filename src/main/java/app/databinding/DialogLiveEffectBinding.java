/*
 * Binds the effect settings dialog's layout to thirty typed views under a FrameLayout root, either
 * by inflating the layout or from an existing root. bind searches the root's children with the
 * library's ViewBindings.findChildViewById, one id at a time in a fixed order. Any null result
 * breaks out of a labelled block to a throw naming that id. The rows follow a pattern: a
 * switch-only "all" row, then gift and entry rows that each have a switch, a time text and a
 * two-option target group, and banner, prop and seat effect rows that each have a switch and a
 * time text.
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
import androidx.viewbinding.ViewBindings;

import com.rentavan.melo.R;

/** Holds the views of dialog_live_effect: each effect's row, switch, target choice and time left. */
public final class DialogLiveEffectBinding implements ViewBinding {
  /**
   * The FrameLayout passed to bind. getRoot returns it, while every other field comes from a
   * search of its children.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout viewContent;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivAnswer;

  /**
   * The "all" row has a layout and a switch image but no time text, unlike the five rows bound
   * after it.
   */
  @NonNull
  public final LinearLayout layoutAll;

  @NonNull
  public final ImageView ivAllSwitch;

  /**
   * The gift row is a layout, a switch, a time text, and a target group holding two options,
   * others and all; each option is a layout plus its image.
   */
  @NonNull
  public final LinearLayout layoutGift;

  @NonNull
  public final ImageView ivGiftSwitch;

  @NonNull
  public final TextView tvGiftTime;

  @NonNull
  public final LinearLayout layoutGiftTarget;

  @NonNull
  public final LinearLayout layoutGiftOthers;

  @NonNull
  public final ImageView ivGiftOthers;

  @NonNull
  public final LinearLayout layoutGiftAll;

  @NonNull
  public final ImageView ivGiftAll;

  /**
   * The entry row mirrors the gift row field for field, with its own ids.
   */
  @NonNull
  public final LinearLayout layoutEnter;

  @NonNull
  public final ImageView ivEnterSwitch;

  @NonNull
  public final TextView tvEnterTime;

  @NonNull
  public final LinearLayout layoutEnterTarget;

  @NonNull
  public final LinearLayout layoutEnterOthers;

  @NonNull
  public final ImageView ivEnterOthers;

  @NonNull
  public final LinearLayout layoutEnterAll;

  @NonNull
  public final ImageView ivEnterAll;

  /**
   * The banner, prop and seat effect rows each have only a layout, a switch image and a time text.
   */
  @NonNull
  public final LinearLayout layoutBanner;

  @NonNull
  public final ImageView ivBannerSwitch;

  @NonNull
  public final TextView tvBannerTime;

  @NonNull
  public final LinearLayout layoutProp;

  @NonNull
  public final ImageView ivPropSwitch;

  @NonNull
  public final TextView tvPropTime;

  @NonNull
  public final LinearLayout layoutSeatEffect;

  @NonNull
  public final ImageView ivSeatEffectSwitch;

  @NonNull
  public final TextView tvSeatEffectTime;

  /**
   * Takes thirty views in the order bind finds them. Swapping two arguments of the same type would
   * still compile and store a view in the wrong field, so the call in bind must follow this
   * parameter list exactly.
   */
  private DialogLiveEffectBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout viewContent, @NonNull ImageView ivClose, @NonNull ImageView ivAnswer, @NonNull LinearLayout layoutAll, @NonNull ImageView ivAllSwitch, @NonNull LinearLayout layoutGift, @NonNull ImageView ivGiftSwitch, @NonNull TextView tvGiftTime, @NonNull LinearLayout layoutGiftTarget, @NonNull LinearLayout layoutGiftOthers, @NonNull ImageView ivGiftOthers, @NonNull LinearLayout layoutGiftAll, @NonNull ImageView ivGiftAll, @NonNull LinearLayout layoutEnter, @NonNull ImageView ivEnterSwitch, @NonNull TextView tvEnterTime, @NonNull LinearLayout layoutEnterTarget, @NonNull LinearLayout layoutEnterOthers, @NonNull ImageView ivEnterOthers, @NonNull LinearLayout layoutEnterAll, @NonNull ImageView ivEnterAll, @NonNull LinearLayout layoutBanner, @NonNull ImageView ivBannerSwitch, @NonNull TextView tvBannerTime, @NonNull LinearLayout layoutProp, @NonNull ImageView ivPropSwitch, @NonNull TextView tvPropTime, @NonNull LinearLayout layoutSeatEffect, @NonNull ImageView ivSeatEffectSwitch, @NonNull TextView tvSeatEffectTime) {
    this.rootView = rootView;
    this.viewContent = viewContent;
    this.ivClose = ivClose;
    this.ivAnswer = ivAnswer;
    this.layoutAll = layoutAll;
    this.ivAllSwitch = ivAllSwitch;
    this.layoutGift = layoutGift;
    this.ivGiftSwitch = ivGiftSwitch;
    this.tvGiftTime = tvGiftTime;
    this.layoutGiftTarget = layoutGiftTarget;
    this.layoutGiftOthers = layoutGiftOthers;
    this.ivGiftOthers = ivGiftOthers;
    this.layoutGiftAll = layoutGiftAll;
    this.ivGiftAll = ivGiftAll;
    this.layoutEnter = layoutEnter;
    this.ivEnterSwitch = ivEnterSwitch;
    this.tvEnterTime = tvEnterTime;
    this.layoutEnterTarget = layoutEnterTarget;
    this.layoutEnterOthers = layoutEnterOthers;
    this.ivEnterOthers = ivEnterOthers;
    this.layoutEnterAll = layoutEnterAll;
    this.ivEnterAll = ivEnterAll;
    this.layoutBanner = layoutBanner;
    this.ivBannerSwitch = ivBannerSwitch;
    this.tvBannerTime = tvBannerTime;
    this.layoutProp = layoutProp;
    this.ivPropSwitch = ivPropSwitch;
    this.tvPropTime = tvPropTime;
    this.layoutSeatEffect = layoutSeatEffect;
    this.ivSeatEffectSwitch = ivSeatEffectSwitch;
    this.tvSeatEffectTime = tvSeatEffectTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiveEffectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiveEffectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only provides layout params; with attachToRoot false the inflater returns the
    // layout's own FrameLayout root.
    View root = inflater.inflate(R.layout.dialog_live_effect, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLiveEffectBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break the throw below can name the view
    // that was not found.
    int id;
    // Each failed lookup breaks out of this block; the return inside it is reached only when every
    // lookup succeeds.
    missingId: {
      // findChildViewById searches each child of the root and that child's subtree, never the root
      // itself, and returns null when the root is not a ViewGroup. So a plain View root fails on
      // this first lookup, and the exception names effect_view_content.
      id = R.id.effect_view_content;
      // The generic result is assigned to the declared type, so a view of another type under this
      // id throws ClassCastException instead of a missing-view exception.
      LinearLayout viewContent = ViewBindings.findChildViewById(rootView, id);
      if (viewContent == null) {
        break missingId;
      }
      id = R.id.effect_iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }
      id = R.id.effect_iv_answer;
      ImageView ivAnswer = ViewBindings.findChildViewById(rootView, id);
      if (ivAnswer == null) {
        break missingId;
      }
      id = R.id.effect_layout_all;
      LinearLayout layoutAll = ViewBindings.findChildViewById(rootView, id);
      if (layoutAll == null) {
        break missingId;
      }
      id = R.id.effect_iv_all_switch;
      ImageView ivAllSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivAllSwitch == null) {
        break missingId;
      }
      // Gift row lookups: the row layout, then its switch and time text, then the target group and
      // each option's layout before that option's image.
      id = R.id.effect_layout_gift;
      LinearLayout layoutGift = ViewBindings.findChildViewById(rootView, id);
      if (layoutGift == null) {
        break missingId;
      }
      id = R.id.effect_iv_gift_switch;
      ImageView ivGiftSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftSwitch == null) {
        break missingId;
      }
      id = R.id.effect_tv_gift_time;
      TextView tvGiftTime = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftTime == null) {
        break missingId;
      }
      id = R.id.effect_layout_gift_target;
      LinearLayout layoutGiftTarget = ViewBindings.findChildViewById(rootView, id);
      if (layoutGiftTarget == null) {
        break missingId;
      }
      id = R.id.effect_layout_gift_others;
      LinearLayout layoutGiftOthers = ViewBindings.findChildViewById(rootView, id);
      if (layoutGiftOthers == null) {
        break missingId;
      }
      id = R.id.effect_iv_gift_others;
      ImageView ivGiftOthers = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftOthers == null) {
        break missingId;
      }
      id = R.id.effect_layout_gift_all;
      LinearLayout layoutGiftAll = ViewBindings.findChildViewById(rootView, id);
      if (layoutGiftAll == null) {
        break missingId;
      }
      id = R.id.effect_iv_gift_all;
      ImageView ivGiftAll = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftAll == null) {
        break missingId;
      }
      // Entry row lookups follow the same order as the gift row, which keeps the reported id
      // predictable when several views are missing.
      id = R.id.effect_layout_enter;
      LinearLayout layoutEnter = ViewBindings.findChildViewById(rootView, id);
      if (layoutEnter == null) {
        break missingId;
      }
      id = R.id.effect_iv_enter_switch;
      ImageView ivEnterSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivEnterSwitch == null) {
        break missingId;
      }
      id = R.id.effect_tv_enter_time;
      TextView tvEnterTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEnterTime == null) {
        break missingId;
      }
      id = R.id.effect_layout_enter_target;
      LinearLayout layoutEnterTarget = ViewBindings.findChildViewById(rootView, id);
      if (layoutEnterTarget == null) {
        break missingId;
      }
      id = R.id.effect_layout_enter_others;
      LinearLayout layoutEnterOthers = ViewBindings.findChildViewById(rootView, id);
      if (layoutEnterOthers == null) {
        break missingId;
      }
      id = R.id.effect_iv_enter_others;
      ImageView ivEnterOthers = ViewBindings.findChildViewById(rootView, id);
      if (ivEnterOthers == null) {
        break missingId;
      }
      id = R.id.effect_layout_enter_all;
      LinearLayout layoutEnterAll = ViewBindings.findChildViewById(rootView, id);
      if (layoutEnterAll == null) {
        break missingId;
      }
      id = R.id.effect_iv_enter_all;
      ImageView ivEnterAll = ViewBindings.findChildViewById(rootView, id);
      if (ivEnterAll == null) {
        break missingId;
      }
      // Banner, prop and seat effect rows are each looked up as layout, switch, then time text.
      id = R.id.effect_layout_banner;
      LinearLayout layoutBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutBanner == null) {
        break missingId;
      }
      id = R.id.effect_iv_banner_switch;
      ImageView ivBannerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivBannerSwitch == null) {
        break missingId;
      }
      id = R.id.effect_tv_banner_time;
      TextView tvBannerTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerTime == null) {
        break missingId;
      }
      id = R.id.effect_layout_prop;
      LinearLayout layoutProp = ViewBindings.findChildViewById(rootView, id);
      if (layoutProp == null) {
        break missingId;
      }
      id = R.id.effect_iv_prop_switch;
      ImageView ivPropSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivPropSwitch == null) {
        break missingId;
      }
      id = R.id.effect_tv_prop_time;
      TextView tvPropTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPropTime == null) {
        break missingId;
      }
      id = R.id.effect_layout_seat_effect;
      LinearLayout layoutSeatEffect = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeatEffect == null) {
        break missingId;
      }
      id = R.id.effect_iv_seat_effect_switch;
      ImageView ivSeatEffectSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSeatEffectSwitch == null) {
        break missingId;
      }
      id = R.id.effect_tv_seat_effect_time;
      TextView tvSeatEffectTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSeatEffectTime == null) {
        break missingId;
      }
      // Reached only after all thirty lookups succeed. The FrameLayout cast still throws
      // ClassCastException if the root is some other ViewGroup type.
      return new DialogLiveEffectBinding((FrameLayout) rootView, viewContent, ivClose, ivAnswer, layoutAll, ivAllSwitch, layoutGift, ivGiftSwitch, tvGiftTime, layoutGiftTarget, layoutGiftOthers, ivGiftOthers, layoutGiftAll, ivGiftAll, layoutEnter, ivEnterSwitch, tvEnterTime, layoutEnterTarget, layoutEnterOthers, ivEnterOthers, layoutEnterAll, ivEnterAll, layoutBanner, ivBannerSwitch, tvBannerTime, layoutProp, ivPropSwitch, tvPropTime, layoutSeatEffect, ivSeatEffectSwitch, tvSeatEffectTime);
    }
    // Names the first id in lookup order that came back null. For example, if only the prop time
    // text is absent, every earlier lookup passes and the message names effect_tv_prop_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
