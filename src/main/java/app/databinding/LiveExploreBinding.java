/*
 * Binds the live explore fragment layout to typed fields, so callers reach its app bar, lists,
 * filter areas, empty state and refresh container without repeated lookups. Both inflate overloads
 * inflate the layout detached and then hand the root to bind. bind resolves each view in a fixed
 * order and builds the instance in one constructor call. The first view that cannot be found stops
 * the binding and raises a NullPointerException naming that view's resource, so every view field
 * of a returned instance was found.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import view.util.ViewFinder;

public final class LiveExploreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Resolved from the activity_userinfo_parent id, not from an id matching the field name.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView iconAll;

  @NonNull
  public final ImageView iconRecommend;

  @NonNull
  public final LinearLayout iconRecommendLayout;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ConstraintLayout liveExploreCountryLayout;

  @NonNull
  public final RecyclerView liveExploreCountryList;

  // The root view itself, also exposed as a public field.
  @NonNull
  public final ConstraintLayout liveExploreRootLayout;

  @NonNull
  public final TextView liveExploreMore;

  @NonNull
  public final ConstraintLayout liveExploreTopLayout;

  @NonNull
  public final RecyclerView liveFilterChipList;

  @NonNull
  public final FrameLayout liveFilterList;

  @NonNull
  public final FrameLayout liveFilterMore;

  @NonNull
  public final RecyclerView liveList;

  @NonNull
  public final LinearLayout liveNoContent;

  @NonNull
  public final ImageView liveNoContentImg;

  @NonNull
  public final TextView liveNoContentText;

  @NonNull
  public final RecyclerView liveTypeList;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final View topView;

  private LiveExploreBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageView iconAll, @NonNull ImageView iconRecommend,
      @NonNull LinearLayout iconRecommendLayout, @NonNull ImageView ivMore,
      @NonNull ConstraintLayout liveExploreCountryLayout,
      @NonNull RecyclerView liveExploreCountryList,
      @NonNull ConstraintLayout liveExploreRootLayout, @NonNull TextView liveExploreMore,
      @NonNull ConstraintLayout liveExploreTopLayout, @NonNull RecyclerView liveFilterChipList,
      @NonNull FrameLayout liveFilterList, @NonNull FrameLayout liveFilterMore,
      @NonNull RecyclerView liveList, @NonNull LinearLayout liveNoContent,
      @NonNull ImageView liveNoContentImg, @NonNull TextView liveNoContentText,
      @NonNull RecyclerView liveTypeList, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull View topView) {
    // Every argument is stored unchanged, because bind has already checked each lookup for null.
    this.rootView = rootView;
    this.appBar = appBar;
    this.iconAll = iconAll;
    this.iconRecommend = iconRecommend;
    this.iconRecommendLayout = iconRecommendLayout;
    this.ivMore = ivMore;
    this.liveExploreCountryLayout = liveExploreCountryLayout;
    this.liveExploreCountryList = liveExploreCountryList;
    this.liveExploreRootLayout = liveExploreRootLayout;
    this.liveExploreMore = liveExploreMore;
    this.liveExploreTopLayout = liveExploreTopLayout;
    this.liveFilterChipList = liveFilterChipList;
    this.liveFilterList = liveFilterList;
    this.liveFilterMore = liveFilterMore;
    this.liveList = liveList;
    this.liveNoContent = liveNoContent;
    this.liveNoContentImg = liveNoContentImg;
    this.liveNoContentText = liveNoContentText;
    this.liveTypeList = liveTypeList;
    this.smartRefreshLayout = smartRefreshLayout;
    this.topView = topView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that the public liveExploreRootLayout field exposes.
    return rootView;
  }

  @NonNull
  public static LiveExploreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater derive layout parameters from it
    // while leaving the view detached.
    View root = inflater.inflate(R.layout.live_explore_fragment, parent, false);
    // When attachToParent is true the parent must be non-null, and addView makes the root its
    // child before binding.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveExploreBinding bind(@NonNull View rootView) {
    int id;
    // This is a labeled block: each failed lookup breaks out to the throw after it, with id
    // holding the resource id that was being searched for.
    missingId: {
      // id is set before every lookup so the error can name whichever view was missing. For
      // example, if every view up to live_list resolves but live_list does not, id is
      // R.id.live_list at the break, and the message ends with that resource's name.
      id = R.id.activity_userinfo_parent;
      // A lookup that finds nothing yields null, which the check below treats as a missing view.
      AppBarLayout appBar = (AppBarLayout) ViewFinder.findDescendantById(rootView, R.id.activity_userinfo_parent);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.icon_all;
      ImageView iconAll = (ImageView) ViewFinder.findDescendantById(rootView, R.id.icon_all);
      if (iconAll == null) {
        break missingId;
      }

      id = R.id.icon_recommend;
      ImageView iconRecommend = (ImageView) ViewFinder.findDescendantById(rootView, R.id.icon_recommend);
      if (iconRecommend == null) {
        break missingId;
      }

      id = R.id.icon_recommend_layout;
      LinearLayout iconRecommendLayout = (LinearLayout) ViewFinder.findDescendantById(rootView, R.id.icon_recommend_layout);
      if (iconRecommendLayout == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = (ImageView) ViewFinder.findDescendantById(rootView, R.id.iv_more);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.live_explore_country_layout;
      ConstraintLayout liveExploreCountryLayout = (ConstraintLayout) ViewFinder.findDescendantById(rootView, R.id.live_explore_country_layout);
      if (liveExploreCountryLayout == null) {
        break missingId;
      }

      id = R.id.live_explore_country_list;
      RecyclerView liveExploreCountryList = (RecyclerView) ViewFinder.findDescendantById(rootView, R.id.live_explore_country_list);
      if (liveExploreCountryList == null) {
        break missingId;
      }

      // The root layout is the bound root itself, cast without a lookup, so id is not updated
      // here. rootView must be a ConstraintLayout or a ClassCastException is thrown.
      ConstraintLayout liveExploreRootLayout = (ConstraintLayout) rootView;

      id = R.id.live_explore_more;
      TextView liveExploreMore = (TextView) ViewFinder.findDescendantById(rootView, R.id.live_explore_more);
      if (liveExploreMore == null) {
        break missingId;
      }

      id = R.id.live_explore_top_layout;
      ConstraintLayout liveExploreTopLayout = (ConstraintLayout) ViewFinder.findDescendantById(rootView, R.id.live_explore_top_layout);
      if (liveExploreTopLayout == null) {
        break missingId;
      }

      // The three filter views use camelCase ids, unlike the snake_case ids around them.
      id = R.id.liveFilterChipList;
      RecyclerView liveFilterChipList = (RecyclerView) ViewFinder.findDescendantById(rootView, R.id.liveFilterChipList);
      if (liveFilterChipList == null) {
        break missingId;
      }

      id = R.id.liveFilterList;
      FrameLayout liveFilterList = (FrameLayout) ViewFinder.findDescendantById(rootView, R.id.liveFilterList);
      if (liveFilterList == null) {
        break missingId;
      }

      id = R.id.liveFilterMore;
      FrameLayout liveFilterMore = (FrameLayout) ViewFinder.findDescendantById(rootView, R.id.liveFilterMore);
      if (liveFilterMore == null) {
        break missingId;
      }

      id = R.id.live_list;
      RecyclerView liveList = (RecyclerView) ViewFinder.findDescendantById(rootView, R.id.live_list);
      if (liveList == null) {
        break missingId;
      }

      id = R.id.live_no_content;
      LinearLayout liveNoContent = (LinearLayout) ViewFinder.findDescendantById(rootView, R.id.live_no_content);
      if (liveNoContent == null) {
        break missingId;
      }

      id = R.id.live_no_content_img;
      ImageView liveNoContentImg = (ImageView) ViewFinder.findDescendantById(rootView, R.id.live_no_content_img);
      if (liveNoContentImg == null) {
        break missingId;
      }

      id = R.id.live_no_content_text;
      TextView liveNoContentText = (TextView) ViewFinder.findDescendantById(rootView, R.id.live_no_content_text);
      if (liveNoContentText == null) {
        break missingId;
      }

      id = R.id.live_type_list;
      RecyclerView liveTypeList = (RecyclerView) ViewFinder.findDescendantById(rootView, R.id.live_type_list);
      if (liveTypeList == null) {
        break missingId;
      }

      // A view of another type under this id fails the cast here rather than the null check.
      id = R.id.smart_refresh_layout;
      SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) ViewFinder.findDescendantById(rootView, R.id.smart_refresh_layout);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      // The last lookup uses the top id from com.appsflyer.R instead of the app's own R class, and
      // keeps the result as a plain View, so any view type is accepted.
      id = com.appsflyer.R.id.top;
      View topView = ViewFinder.findDescendantById(rootView, com.appsflyer.R.id.top);
      if (topView == null) {
        break missingId;
      }

      // liveExploreRootLayout is passed twice: once as the private root returned by getRoot, and
      // once as the public field of the same name.
      return new LiveExploreBinding(liveExploreRootLayout, appBar, iconAll, iconRecommend,
          iconRecommendLayout, ivMore, liveExploreCountryLayout, liveExploreCountryList,
          liveExploreRootLayout, liveExploreMore, liveExploreTopLayout, liveFilterChipList,
          liveFilterList, liveFilterMore, liveList, liveNoContent, liveNoContentImg,
          liveNoContentText, liveTypeList, smartRefreshLayout, topView);
    }
    // getResourceName turns the numeric id into a package:type/entry string for the message, such
    // as one ending in id/live_list.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than an inflation error, so a missing layout view
    // shows up as an unchecked failure at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
