/*
 * Gives the call screen's code typed handles on nineteen overlay views, each looked up once by id
 * under a root that must be a FrameLayout. There is no inflate method, so callers pass an
 * already-inflated root to bind and then read the public fields and getRoot. All lookups run in
 * the constructor, so the fields hold the views present when bind ran; views added or replaced
 * later are not picked up.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.common.other.gift.GiftWinFrameLayout;
import com.common.other.gift.ImBigGiftPanel;
import com.common.other.gift.NewGiftFrameLayout;
import com.common.other.player.SimpleVideoPlayView;
import com.rentavan.melo.R;
import view.util.ViewFinder;

/**
 * Binding for the overlay of R.layout.activity_agora_avchat: what the call's presenter and its
 * handlers draw over the video (the other user's cover and profile, the network icon, the gift
 * rows and effects, the ringing video, the in-call chat and its input).
 */
public final class ChatBinding implements ViewBinding {
  /**
   * The root passed to bind, kept so getRoot returns the same FrameLayout that every field was
   * found under.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull public final ImageView agoraAvchatCover;
  @NonNull public final SimpleVideoPlayView callVideoPlayer;
  @NonNull public final LinearLayout statusLayout;
  @NonNull public final FrameLayout videoContainer;
  @NonNull public final LinearLayout profileLayout;
  @NonNull public final TextView profileName;
  @NonNull public final TextView profileTips;
  @NonNull public final TextView profileCountdown;
  @NonNull public final TextView followButton;
  @NonNull public final TextView callingHint;
  @NonNull public final TextView profitTip;
  @NonNull public final TextView tipView;
  @NonNull public final LinearLayout chatList;
  @NonNull public final TextView chatInput;
  /**
   * Three gift-row views of the same type, each found under its own numbered id, so each row can
   * be addressed on its own.
   */
  @NonNull public final NewGiftFrameLayout giftSlot1;
  @NonNull public final NewGiftFrameLayout giftSlot2;
  @NonNull public final NewGiftFrameLayout giftSlot3;
  @NonNull public final GiftWinFrameLayout giftEffectView;
  @NonNull public final ImBigGiftPanel bigGiftPanel;

  /**
   * Each field is filled by a separate ViewFinder lookup on its own id. The result is assigned
   * straight to the field's declared type, so a view of another type under one of these ids throws
   * ClassCastException while binding.
   */
  private ChatBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    agoraAvchatCover = ViewFinder.findDescendantById(rootView, R.id.agora_avchat_cover);
    callVideoPlayer = ViewFinder.findDescendantById(rootView, R.id.call_video_player);
    statusLayout = ViewFinder.findDescendantById(rootView, R.id.avchat_status_layout);
    videoContainer = ViewFinder.findDescendantById(rootView, R.id.avchat_video_container);
    profileLayout = ViewFinder.findDescendantById(rootView, R.id.avchat_profile_layout);
    profileName = ViewFinder.findDescendantById(rootView, R.id.avchat_profile_name);
    profileTips = ViewFinder.findDescendantById(rootView, R.id.avchat_profile_tips);
    profileCountdown = ViewFinder.findDescendantById(rootView, R.id.avchat_profile_countdown);
    followButton = ViewFinder.findDescendantById(rootView, R.id.avchat_follow);
    callingHint = ViewFinder.findDescendantById(rootView, R.id.avchat_calling_hint);
    profitTip = ViewFinder.findDescendantById(rootView, R.id.avchat_profit_tip);
    tipView = ViewFinder.findDescendantById(rootView, R.id.avchat_tip);
    chatList = ViewFinder.findDescendantById(rootView, R.id.avchat_chat_list);
    chatInput = ViewFinder.findDescendantById(rootView, R.id.avchat_chat_input);
    giftSlot1 = ViewFinder.findDescendantById(rootView, R.id.avchat_gift_slot_1);
    giftSlot2 = ViewFinder.findDescendantById(rootView, R.id.avchat_gift_slot_2);
    giftSlot3 = ViewFinder.findDescendantById(rootView, R.id.avchat_gift_slot_3);
    giftEffectView = ViewFinder.findDescendantById(rootView, R.id.avchat_gift_effect);
    bigGiftPanel = ViewFinder.findDescendantById(rootView, R.id.avchat_big_gift_panel);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /** Binds the call screen's content (the root of activity_agora_avchat). */
  @NonNull
  public static ChatBinding bind(@NonNull View rootView) {
    // The cast makes a FrameLayout root a precondition: a root of any other View type throws
    // ClassCastException before any lookup runs.
    return new ChatBinding((FrameLayout) rootView);
  }
}
