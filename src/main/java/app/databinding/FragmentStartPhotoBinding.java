/*
 * Holds typed references to the views of one inflated fragment_start_photo tree. inflate creates
 * the tree unattached, adds it to the parent only on request, then hands it to bind. bind looks up
 * each required child and either builds the binding or throws; the constructor only stores what
 * bind found.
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
import view.util.ViewFinder;

/** Binding for R.layout.fragment_start_photo (one photo or video of a star card). The root is the container. */
public final class FragmentStartPhotoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final ImageView cover;

  private FragmentStartPhotoBinding(@NonNull FrameLayout root, @NonNull ImageView ivPhoto,
      @NonNull FrameLayout videoContainer, @NonNull ImageView cover) {
    this.root = root;
    // container and root are the same FrameLayout object, so both fields reach one view.
    this.container = root;
    this.ivPhoto = ivPhoto;
    this.videoContainer = videoContainer;
    this.cover = cover;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentStartPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToParent false and added afterwards, so the returned root is
    // always the inflated view itself; when attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_start_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStartPhotoBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump to the error path with id still holding the
    // id being tried; for example, if R.id.cover is absent, id equals R.id.cover at the break and
    // the message names it.
    missingId: {
      id = R.id.iv_photo;
      ImageView ivPhoto = ViewFinder.findDescendantById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }
      id = R.id.video_container;
      FrameLayout videoContainer = ViewFinder.findDescendantById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }
      id = R.id.cover;
      ImageView cover = ViewFinder.findDescendantById(rootView, id);
      if (cover == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new FragmentStartPhotoBinding((FrameLayout) rootView, ivPhoto, videoContainer, cover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
