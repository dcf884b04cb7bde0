/*
 * Binds the fragment_home_live layout for a fragment: a RelativeLayout root with a top bar, a
 * ViewPager2, a MagicIndicator title strip and several image and layout controls. inflate takes
 * the parent container, inflates without attaching, optionally adds the view itself, and passes it
 * to bind. bind checks seven ids in order and constructs the binding only when all are found, so
 * callers can use every field without null checks.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.rentavan.melo.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentHomeLiveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout clTopLayout;

  /**
   * ViewPager2, found only; wiring it to the MagicIndicator below is left to the caller.
   */
  @NonNull
  public final ViewPager2 fragmentLiveViewpager;

  @NonNull
  public final MagicIndicator homeTopLiveTitleLayout;

  @NonNull
  public final ImageView homeTopRanking;

  /**
   * Named after its resource id imageView2, which bind looks up verbatim.
   */
  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final LinearLayout startLiveLayout;

  @NonNull
  public final ImageView topSearch;

  private FragmentHomeLiveBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout clTopLayout, @NonNull ViewPager2 fragmentLiveViewpager,
      @NonNull MagicIndicator homeTopLiveTitleLayout, @NonNull ImageView homeTopRanking,
      @NonNull ImageView imageView2, @NonNull LinearLayout startLiveLayout,
      @NonNull ImageView topSearch) {
    this.rootView = rootView;
    this.clTopLayout = clTopLayout;
    this.fragmentLiveViewpager = fragmentLiveViewpager;
    this.homeTopLiveTitleLayout = homeTopLiveTitleLayout;
    this.homeTopRanking = homeTopRanking;
    this.imageView2 = imageView2;
    this.startLiveLayout = startLiveLayout;
    this.topSearch = topSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when attachToParent is true, so the returned root is this layout's
    // view and not the container.
    View root = inflater.inflate(R.layout.fragment_home_live, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeLiveBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out with its id.
    int id;
    // A failed lookup breaks to the error path with id still set to the view that was not found.
    missingId: {
      id = R.id.cl_top_layout;
      RelativeLayout clTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (clTopLayout == null) {
        break missingId;
      }

      id = R.id.fragment_live_viewpager;
      ViewPager2 fragmentLiveViewpager = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLiveViewpager == null) {
        break missingId;
      }

      id = R.id.home_top_live_title_layout;
      MagicIndicator homeTopLiveTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeTopLiveTitleLayout == null) {
        break missingId;
      }

      id = R.id.home_top_ranking;
      ImageView homeTopRanking = ViewBindings.findChildViewById(rootView, id);
      if (homeTopRanking == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.start_live_layout;
      LinearLayout startLiveLayout = ViewBindings.findChildViewById(rootView, id);
      if (startLiveLayout == null) {
        break missingId;
      }

      id = R.id.top_search;
      ImageView topSearch = ViewBindings.findChildViewById(rootView, id);
      if (topSearch == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, which is reached only after all seven views are found.
      return new FragmentHomeLiveBinding((RelativeLayout) rootView, clTopLayout,
          fragmentLiveViewpager, homeTopLiveTitleLayout, homeTopRanking, imageView2,
          startLiveLayout, topSearch);
    }
    // Example: with cl_top_layout and fragment_live_viewpager present but
    // home_top_live_title_layout absent, id stays at that third id and its resource name ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
