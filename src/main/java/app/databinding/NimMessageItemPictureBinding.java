/*
 * Binds the picture message item layout, exposing a recover icon, a thumbnail image view and a
 * nested binding for the progress content. Its single inflate overload inflates detached,
 * optionally attaches, then calls bind. bind throws on the first required view it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;
import com.common.other.imageview.MsgThumbImageView;

import view.util.ViewFinder;

public final class NimMessageItemPictureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageRecover;

  @NonNull
  public final MessageThumbProgressBinding messageItemPictureContent;

  @NonNull
  public final MsgThumbImageView messageItemThumb;

  private NimMessageItemPictureBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageRecover,
      @NonNull MessageThumbProgressBinding messageItemPictureContent,
      @NonNull MsgThumbImageView messageItemThumb) {
    this.rootView = rootView;
    this.imageRecover = imageRecover;
    this.messageItemPictureContent = messageItemPictureContent;
    this.messageItemThumb = messageItemThumb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NimMessageItemPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so the parent can supply layout parameters. When
    // attachToParent is true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.nim_message_item_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NimMessageItemPictureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_recover;
      ImageView imageRecover = (ImageView) ViewFinder.findDescendantById(rootView, R.id.image_recover);
      if (imageRecover == null) {
        break missingId;
      }

      id = R.id.message_item_picture_content;
      // Looked up as a plain View because its children are bound through
      // MessageThumbProgressBinding rather than stored here.
      View messageItemPictureContent = ViewFinder.findDescendantById(rootView, R.id.message_item_picture_content);
      if (messageItemPictureContent == null) {
        break missingId;
      }
      // The nested binding is created as soon as its container is found, before the thumbnail
      // lookup.
      MessageThumbProgressBinding binding_messageItemPictureContent = MessageThumbProgressBinding.bind(messageItemPictureContent);

      id = R.id.message_item_thumb_thumbnail;
      // The thumbnail uses the custom MsgThumbImageView type, and its id
      // message_item_thumb_thumbnail differs from the field name.
      MsgThumbImageView messageItemThumb = (MsgThumbImageView) ViewFinder.findDescendantById(rootView, R.id.message_item_thumb_thumbnail);
      if (messageItemThumb == null) {
        break missingId;
      }

      return new NimMessageItemPictureBinding((FrameLayout) rootView, imageRecover,
          binding_messageItemPictureContent, messageItemThumb);
    }
    // Reached only through a break, where id names the missing view; for example, it is
    // R.id.image_recover if the first lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
