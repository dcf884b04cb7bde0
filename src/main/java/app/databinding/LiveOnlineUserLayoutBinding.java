/*
 * Binds live_online_user_layout, a FrameLayout root holding a MagicIndicator and a ViewPager, into
 * typed fields. inflate creates the tree and delegates to bind. bind looks up top_indicator and
 * then vp_pager, and throws naming the first one that is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.rentavan.melo.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

import view.util.ViewFinder;

public final class LiveOnlineUserLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MagicIndicator topIndicator;

  @NonNull
  public final ViewPager vpPager;

  private LiveOnlineUserLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull MagicIndicator topIndicator, @NonNull ViewPager vpPager) {
    this.rootView = rootView;
    this.topIndicator = topIndicator;
    this.vpPager = vpPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveOnlineUserLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_online_user_layout, parent, false);
    // The inflater itself never attaches the root. When attachToParent is true, addView is called
    // on parent, which therefore must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveOnlineUserLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.top_indicator;
      MagicIndicator topIndicator = ViewFinder.findDescendantById(rootView, R.id.top_indicator);
      if (topIndicator == null) {
        break missingId;
      }

      id = R.id.vp_pager;
      ViewPager vpPager = ViewFinder.findDescendantById(rootView, R.id.vp_pager);
      if (vpPager == null) {
        break missingId;
      }

      // Both views are non-null here. The root is cast to FrameLayout, so a layout whose root is
      // another type fails with ClassCastException at this point.
      return new LiveOnlineUserLayoutBinding((FrameLayout) rootView, topIndicator, vpPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
