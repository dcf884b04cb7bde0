/*
 * Wraps the inflated match-connect dialog in an object with one final field per required child
 * view, so callers reach the views without repeated lookups. Control runs inflate, then bind, then
 * the private constructor. Inflate builds the view tree. Bind looks up fifteen ids beneath the
 * root in a fixed order and builds the binding only when every lookup is non-null. The first
 * missing id aborts with a NullPointerException naming that resource. getRoot returns the same
 * root view bind received, cast to FrameLayout.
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

/** Holds the views of R.layout.dialog_match_connect. */
public final class DialogMatchConnectBinding implements ViewBinding {
  /**
   * Root of the layout as passed to bind; private and reachable only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final LinearLayout layoutTags;

  @NonNull
  public final ImageView ivStar;

  @NonNull
  public final ImageView ivVerified;

  @NonNull
  public final LinearLayout layoutPopularity;

  @NonNull
  public final ImageView ivPopularity;

  @NonNull
  public final TextView tvPopularity;

  @NonNull
  public final LinearLayout layoutFree;

  @NonNull
  public final ImageView ivFreeBadge;

  @NonNull
  public final LinearLayout layoutPrice;

  @NonNull
  public final TextView tvPriceContent;

  @NonNull
  public final ImageView ivRefuse;

  @NonNull
  public final TextView btnConnect;

  /**
   * Only bind calls this, after all fifteen lookups succeeded, so every argument is non-null here.
   */
  private DialogMatchConnectBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layoutContent, @NonNull ImageView ivAvatar, @NonNull TextView tvNickname, @NonNull LinearLayout layoutTags, @NonNull ImageView ivStar, @NonNull ImageView ivVerified, @NonNull LinearLayout layoutPopularity, @NonNull ImageView ivPopularity, @NonNull TextView tvPopularity, @NonNull LinearLayout layoutFree, @NonNull ImageView ivFreeBadge, @NonNull LinearLayout layoutPrice, @NonNull TextView tvPriceContent, @NonNull ImageView ivRefuse, @NonNull TextView btnConnect) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.ivAvatar = ivAvatar;
    this.tvNickname = tvNickname;
    this.layoutTags = layoutTags;
    this.ivStar = ivStar;
    this.ivVerified = ivVerified;
    this.layoutPopularity = layoutPopularity;
    this.ivPopularity = ivPopularity;
    this.tvPopularity = tvPopularity;
    this.layoutFree = layoutFree;
    this.ivFreeBadge = ivFreeBadge;
    this.layoutPrice = layoutPrice;
    this.tvPriceContent = tvPriceContent;
    this.ivRefuse = ivRefuse;
    this.btnConnect = btnConnect;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the root gets no layout params from a container and is not attached
   * to anything.
   */
  @NonNull
  public static DialogMatchConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and adds the view itself afterwards, so the returned
   * view is the layout's own root rather than the parent, which bind needs. When attachToParent is
   * true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static DialogMatchConnectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here still lets the inflater build layout params for the root from that
    // parent, even though it is not attached yet.
    View root = inflater.inflate(R.layout.dialog_match_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMatchConnectBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching, so a break out of this labeled block leaves id
    // holding the lookup that failed. For example, if the avatar is absent, id equals
    // R.id.match_connect_avatar and no later id is tried.
    missingId: {
      id = R.id.match_connect_content;
      LinearLayout layoutContent = ViewFinder.findDescendantById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }
      id = R.id.match_connect_avatar;
      ImageView ivAvatar = ViewFinder.findDescendantById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }
      id = R.id.match_connect_nickname;
      TextView tvNickname = ViewFinder.findDescendantById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }
      id = R.id.match_connect_tags;
      LinearLayout layoutTags = ViewFinder.findDescendantById(rootView, id);
      if (layoutTags == null) {
        break missingId;
      }
      id = R.id.match_connect_star;
      ImageView ivStar = ViewFinder.findDescendantById(rootView, id);
      if (ivStar == null) {
        break missingId;
      }
      id = R.id.match_connect_verified;
      ImageView ivVerified = ViewFinder.findDescendantById(rootView, id);
      if (ivVerified == null) {
        break missingId;
      }
      id = R.id.match_connect_popularity;
      LinearLayout layoutPopularity = ViewFinder.findDescendantById(rootView, id);
      if (layoutPopularity == null) {
        break missingId;
      }
      id = R.id.match_connect_popularity_icon;
      ImageView ivPopularity = ViewFinder.findDescendantById(rootView, id);
      if (ivPopularity == null) {
        break missingId;
      }
      id = R.id.match_connect_popularity_text;
      TextView tvPopularity = ViewFinder.findDescendantById(rootView, id);
      if (tvPopularity == null) {
        break missingId;
      }
      id = R.id.match_connect_free;
      LinearLayout layoutFree = ViewFinder.findDescendantById(rootView, id);
      if (layoutFree == null) {
        break missingId;
      }
      id = R.id.match_connect_free_badge;
      ImageView ivFreeBadge = ViewFinder.findDescendantById(rootView, id);
      if (ivFreeBadge == null) {
        break missingId;
      }
      id = R.id.match_connect_price;
      LinearLayout layoutPrice = ViewFinder.findDescendantById(rootView, id);
      if (layoutPrice == null) {
        break missingId;
      }
      id = R.id.match_connect_price_content;
      TextView tvPriceContent = ViewFinder.findDescendantById(rootView, id);
      if (tvPriceContent == null) {
        break missingId;
      }
      id = R.id.match_connect_refuse;
      ImageView ivRefuse = ViewFinder.findDescendantById(rootView, id);
      if (ivRefuse == null) {
        break missingId;
      }
      id = R.id.match_connect_btn;
      TextView btnConnect = ViewFinder.findDescendantById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new DialogMatchConnectBinding((FrameLayout) rootView, layoutContent, ivAvatar, tvNickname, layoutTags, ivStar, ivVerified, layoutPopularity, ivPopularity, tvPopularity, layoutFree, ivFreeBadge, layoutPrice, tvPriceContent, ivRefuse, btnConnect);
    }
    // Reached only by a break; getResourceName turns the numeric id into its package:type/entry
    // name for the message. The local variable shares its spelling with the label, which Java
    // keeps in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
