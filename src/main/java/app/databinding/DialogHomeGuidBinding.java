/*
 * Binds the views of the dialog_home_guid layout into one object, so callers reach them through
 * typed public fields instead of repeated lookups. inflate builds the view tree and hands its root
 * to bind. bind searches the tree for each required id in a fixed order and either returns a fully
 * populated binding or throws, naming the first id it could not find. The root itself, a
 * FrameLayout, is exposed both through getRoot and through the container field.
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

public final class DialogHomeGuidBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView submitText;

  private DialogHomeGuidBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull ImageView closeIcon, @NonNull ImageView topImage,
      @NonNull LinearLayout priceLayout, @NonNull TextView contentText,
      @NonNull TextView priceText, @NonNull TextView submitText) {
    this.rootView = rootView;
    this.container = container;
    this.closeIcon = closeIcon;
    this.topImage = topImage;
    this.priceLayout = priceLayout;
    this.contentText = contentText;
    this.priceText = priceText;
    this.submitText = submitText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHomeGuidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create the root's layout params from it, while attach stays
    // false so the call returns the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_home_guid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHomeGuidBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the error below can name the missing view.
    int id;
    missingId: {
      // The root is cast rather than looked up, so container and rootView name the same
      // FrameLayout. A root of another type fails here with ClassCastException before any id is
      // recorded.
      FrameLayout container = (FrameLayout) rootView;
      id = R.id.iv_close;
      ImageView closeIcon = ViewFinder.findDescendantById(rootView, R.id.iv_close);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView topImage = ViewFinder.findDescendantById(rootView, R.id.iv_top);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.price_layout;
      LinearLayout priceLayout = ViewFinder.findDescendantById(rootView, R.id.price_layout);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView contentText = ViewFinder.findDescendantById(rootView, R.id.tv_content);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView priceText = ViewFinder.findDescendantById(rootView, R.id.tv_price);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView submitText = ViewFinder.findDescendantById(rootView, R.id.tv_submit);
      if (submitText == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded, because every failed check breaks out of the
      // block before this line.
      return new DialogHomeGuidBinding((FrameLayout) rootView, container, closeIcon, topImage,
          priceLayout, contentText, priceText, submitText);
    }
    // id holds the last value assigned, which is the first lookup that came back null. For
    // example, if iv_close was found but iv_top was not, the message names iv_top.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
