/*
 * Binds the match-end chat guide layout: inflate parses R.layout.dialog_match_end_chat_guide and
 * passes the root to bind, which fetches seventeen views by id and gives them to the private
 * constructor only when every one was found. Lookups use ViewBindings.findChildViewById, so each
 * id is matched among the root's descendants and the root itself cannot supply one. A null from
 * any lookup ends bind with a NullPointerException naming that id. getRoot returns the root as a
 * LinearLayout, and the fields stay tied to that tree for the life of the binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rentavan.melo.R;
import com.rentavan.melo.widget.IconTextButton;

/**
 * Binding for R.layout.dialog_match_end_chat_guide: the matched user (avatar, name, badges, labels), the titles, and the chat, message, video, review and close actions.
 */
public final class DialogMatchEndChatGuideBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout and exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView guideAvatar;

  @NonNull
  public final ImageView guideClose;

  @NonNull
  public final LinearLayout guideLabels;

  /**
   * Typed as IconTextButton, so the layout must declare that class for guide_msg_btn, or the
   * assignment in bind fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final IconTextButton guideMsgBtn;

  @NonNull
  public final TextView guideNickname;

  @NonNull
  public final TextView guideReviewBtn;

  @NonNull
  public final TextView guideReviewTip;

  @NonNull
  public final ImageView guideStar;

  @NonNull
  public final TextView guideSubtitle;

  @NonNull
  public final LinearLayout guideTagsLayout;

  @NonNull
  public final TextView guideTitle;

  @NonNull
  public final LinearLayout guideUserCard;

  @NonNull
  public final ImageView guideVerified;

  @NonNull
  public final ImageView guideVideoBadge;

  @NonNull
  public final TextView guideVideoBtn;

  @NonNull
  public final TextView guideVideoTip;

  @NonNull
  public final TextView guideVoucherTag;

  /**
   * Only bind calls this, after all seventeen lookups have returned non-null views.
   */
  private DialogMatchEndChatGuideBinding(@NonNull LinearLayout rootView, @NonNull ImageView guideAvatar, @NonNull ImageView guideClose, @NonNull LinearLayout guideLabels, @NonNull IconTextButton guideMsgBtn, @NonNull TextView guideNickname, @NonNull TextView guideReviewBtn, @NonNull TextView guideReviewTip, @NonNull ImageView guideStar, @NonNull TextView guideSubtitle, @NonNull LinearLayout guideTagsLayout, @NonNull TextView guideTitle, @NonNull LinearLayout guideUserCard, @NonNull ImageView guideVerified, @NonNull ImageView guideVideoBadge, @NonNull TextView guideVideoBtn, @NonNull TextView guideVideoTip, @NonNull TextView guideVoucherTag) {
    this.rootView = rootView;
    this.guideAvatar = guideAvatar;
    this.guideClose = guideClose;
    this.guideLabels = guideLabels;
    this.guideMsgBtn = guideMsgBtn;
    this.guideNickname = guideNickname;
    this.guideReviewBtn = guideReviewBtn;
    this.guideReviewTip = guideReviewTip;
    this.guideStar = guideStar;
    this.guideSubtitle = guideSubtitle;
    this.guideTagsLayout = guideTagsLayout;
    this.guideTitle = guideTitle;
    this.guideUserCard = guideUserCard;
    this.guideVerified = guideVerified;
    this.guideVideoBadge = guideVideoBadge;
    this.guideVideoBtn = guideVideoBtn;
    this.guideVideoTip = guideVideoTip;
    this.guideVoucherTag = guideVoucherTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMatchEndChatGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMatchEndChatGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root itself, which bind expects; with
    // true it would return parent.
    View root = inflater.inflate(R.layout.dialog_match_end_chat_guide, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMatchEndChatGuideBinding bind(@NonNull View rootView) {
    // Each view is looked up in field order; a missing one is named in the exception.
    int id;
    // A break leaves this block past the return, so at the throw id is the first id not found,
    // even if later views are also missing.
    missingId: {
      id = R.id.guide_avatar;
      // Returns null when the root is not a ViewGroup or no descendant has the id; either case
      // ends binding here.
      ImageView guideAvatar = ViewBindings.findChildViewById(rootView, id);
      if (guideAvatar == null) {
        break missingId;
      }

      id = R.id.guide_close;
      ImageView guideClose = ViewBindings.findChildViewById(rootView, id);
      if (guideClose == null) {
        break missingId;
      }

      id = R.id.guide_labels;
      LinearLayout guideLabels = ViewBindings.findChildViewById(rootView, id);
      if (guideLabels == null) {
        break missingId;
      }

      id = R.id.guide_msg_btn;
      IconTextButton guideMsgBtn = ViewBindings.findChildViewById(rootView, id);
      if (guideMsgBtn == null) {
        break missingId;
      }

      id = R.id.guide_nickname;
      TextView guideNickname = ViewBindings.findChildViewById(rootView, id);
      if (guideNickname == null) {
        break missingId;
      }

      id = R.id.guide_review_btn;
      TextView guideReviewBtn = ViewBindings.findChildViewById(rootView, id);
      if (guideReviewBtn == null) {
        break missingId;
      }

      id = R.id.guide_review_tip;
      TextView guideReviewTip = ViewBindings.findChildViewById(rootView, id);
      if (guideReviewTip == null) {
        break missingId;
      }

      id = R.id.guide_star;
      ImageView guideStar = ViewBindings.findChildViewById(rootView, id);
      if (guideStar == null) {
        break missingId;
      }

      id = R.id.guide_subtitle;
      TextView guideSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (guideSubtitle == null) {
        break missingId;
      }

      id = R.id.guide_tags_layout;
      LinearLayout guideTagsLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideTagsLayout == null) {
        break missingId;
      }

      id = R.id.guide_title;
      TextView guideTitle = ViewBindings.findChildViewById(rootView, id);
      if (guideTitle == null) {
        break missingId;
      }

      id = R.id.guide_user_card;
      LinearLayout guideUserCard = ViewBindings.findChildViewById(rootView, id);
      if (guideUserCard == null) {
        break missingId;
      }

      id = R.id.guide_verified;
      ImageView guideVerified = ViewBindings.findChildViewById(rootView, id);
      if (guideVerified == null) {
        break missingId;
      }

      id = R.id.guide_video_badge;
      ImageView guideVideoBadge = ViewBindings.findChildViewById(rootView, id);
      if (guideVideoBadge == null) {
        break missingId;
      }

      id = R.id.guide_video_btn;
      TextView guideVideoBtn = ViewBindings.findChildViewById(rootView, id);
      if (guideVideoBtn == null) {
        break missingId;
      }

      id = R.id.guide_video_tip;
      TextView guideVideoTip = ViewBindings.findChildViewById(rootView, id);
      if (guideVideoTip == null) {
        break missingId;
      }

      id = R.id.guide_voucher_tag;
      TextView guideVoucherTag = ViewBindings.findChildViewById(rootView, id);
      if (guideVoucherTag == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; otherwise ClassCastException is thrown after all
      // lookups have succeeded.
      return new DialogMatchEndChatGuideBinding((LinearLayout) rootView, guideAvatar, guideClose, guideLabels, guideMsgBtn, guideNickname, guideReviewBtn, guideReviewTip, guideStar, guideSubtitle, guideTagsLayout, guideTitle, guideUserCard, guideVerified, guideVideoBadge, guideVideoBtn, guideVideoTip, guideVoucherTag);
    }
    // Produces the full resource name, e.g. one ending in id/guide_voucher_tag for the last
    // lookup; an id these resources do not know makes getResourceName throw
    // Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
