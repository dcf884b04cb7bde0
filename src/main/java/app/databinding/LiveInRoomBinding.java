/*
 * Binds the live_in_room_layout tree, a RelativeLayout root holding one SVGAImageView with id
 * bg_svga. inflate creates the view detached, attaches it to parent only on request and passes it
 * to bind. bind looks up bg_svga and throws naming it when it is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;
import com.opensource.svgaplayer.SVGAImageView;
import view.util.ViewFinder;

public final class LiveInRoomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * This is the only child bound, and bind fails unless it is found.
   */
  @NonNull
  public final SVGAImageView backgroundSvga;

  private LiveInRoomBinding(@NonNull RelativeLayout root, @NonNull SVGAImageView backgroundSvga) {
    this.root = root;
    this.backgroundSvga = backgroundSvga;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static LiveInRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_in_room_layout, parent, false);
    // parent is nullable in the signature but must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveInRoomBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bg_svga;
      SVGAImageView backgroundSvga = ViewFinder.findDescendantById(rootView, id);
      if (backgroundSvga == null) {
        break missingId;
      }

      // Casting to RelativeLayout here means a root of another type throws ClassCastException even
      // after bg_svga is found.
      return new LiveInRoomBinding((RelativeLayout) rootView, backgroundSvga);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
