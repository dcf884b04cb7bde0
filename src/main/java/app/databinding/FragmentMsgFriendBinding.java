/*
 * Wraps the fragment_msg_friend layout, a LinearLayout root with twenty-two required child views
 * of several widget types, including an EditText, two recycler lists and a SmartRefreshLayout.
 * inflate produces the tree and passes its root to bind. bind looks each id up in turn and throws
 * on the first one it cannot find, naming it by resource name. After a successful bind every
 * public field is a non-null reference fixed for the life of the binding, so callers can attach
 * listeners and adapters without null checks.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;
import com.zenroro.club.sv.base.ui.view.smartrefrsh.AppRecyclerView;
import com.common.other.view.FontTextView;
import com.common.other.view.MediumTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import view.util.ViewFinder;

public final class FragmentMsgFriendBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot typed as LinearLayout, which narrows the ViewBinding
   * return type so callers get the concrete class without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MediumTextView searchCancel;

  @NonNull
  public final ImageView searchClear;

  @NonNull
  public final RelativeLayout searchEmptyLayout;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final LinearLayout fansLayout;

  @NonNull
  public final FontTextView fansNum;

  @NonNull
  public final LinearLayout followLayout;

  @NonNull
  public final FontTextView followNum;

  @NonNull
  public final MediumTextView friendNum;

  @NonNull
  public final LinearLayout friendLayout;

  @NonNull
  public final FrameLayout friendSearchLayout;

  /**
   * Declared as a plain RecyclerView, while searchResultList uses the AppRecyclerView subclass.
   * Each field type must match the class the layout gives that view, because bind assigns lookup
   * results without an explicit cast.
   */
  @NonNull
  public final RecyclerView friendList;

  @NonNull
  public final TextView sortDefault;

  @NonNull
  public final TextView sortLevel;

  @NonNull
  public final RelativeLayout searchLayout;

  @NonNull
  public final TextView searchResultTips;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final FrameLayout searchResultLayout;

  @NonNull
  public final AppRecyclerView searchResultList;

  @NonNull
  public final ImageView searchNullImage;

  /**
   * Private, so bind is the only way to build a binding. It stores the arguments unchanged and
   * does no checks of its own, relying on bind having already rejected every null.
   */
  private FragmentMsgFriendBinding(@NonNull LinearLayout rootView,
      @NonNull MediumTextView searchCancel, @NonNull ImageView searchClear,
      @NonNull RelativeLayout searchEmptyLayout, @NonNull EditText searchInput,
      @NonNull LinearLayout topLayout, @NonNull ImageView bannerImage,
      @NonNull LinearLayout fansLayout, @NonNull FontTextView fansNum,
      @NonNull LinearLayout followLayout, @NonNull FontTextView followNum,
      @NonNull MediumTextView friendNum, @NonNull LinearLayout friendLayout,
      @NonNull FrameLayout friendSearchLayout, @NonNull RecyclerView friendList,
      @NonNull TextView sortDefault, @NonNull TextView sortLevel,
      @NonNull RelativeLayout searchLayout, @NonNull TextView searchResultTips,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull FrameLayout searchResultLayout,
      @NonNull AppRecyclerView searchResultList, @NonNull ImageView searchNullImage) {
    this.rootView = rootView;
    this.searchCancel = searchCancel;
    this.searchClear = searchClear;
    this.searchEmptyLayout = searchEmptyLayout;
    this.searchInput = searchInput;
    this.topLayout = topLayout;
    this.bannerImage = bannerImage;
    this.fansLayout = fansLayout;
    this.fansNum = fansNum;
    this.followLayout = followLayout;
    this.followNum = followNum;
    this.friendNum = friendNum;
    this.friendLayout = friendLayout;
    this.friendSearchLayout = friendSearchLayout;
    this.friendList = friendList;
    this.sortDefault = sortDefault;
    this.sortLevel = sortLevel;
    this.searchLayout = searchLayout;
    this.searchResultTips = searchResultTips;
    this.refreshLayout = refreshLayout;
    this.searchResultLayout = searchResultLayout;
    this.searchResultList = searchResultList;
    this.searchNullImage = searchNullImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMsgFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create the root's layout params from it. attach
    // stays false so this returns the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_msg_friend, parent, false);
    // addView is called on parent, so attachToParent set to true needs a non-null parent. With
    // false, the returned root is left detached for the caller to add.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMsgFriendBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the error below can name the missing view.
    int id;
    // Ids are checked in alphabetical order of their names, not in layout order. A successful pass
    // returns from inside this block, so the code after it runs only through a break.
    missingId: {
      id = R.id.fragment_msg_search_cancel;
      // If the layout gives this id a different view class, the implicit cast on assignment fails
      // with ClassCastException instead of reaching the missing-view message.
      MediumTextView searchCancel = ViewFinder.findDescendantById(rootView, R.id.fragment_msg_search_cancel);
      if (searchCancel == null) {
        break missingId;
      }

      id = R.id.fragment_msg_search_clear;
      ImageView searchClear = ViewFinder.findDescendantById(rootView, R.id.fragment_msg_search_clear);
      if (searchClear == null) {
        break missingId;
      }

      id = R.id.fragment_msg_search_empty_layout;
      RelativeLayout searchEmptyLayout = ViewFinder.findDescendantById(rootView, R.id.fragment_msg_search_empty_layout);
      if (searchEmptyLayout == null) {
        break missingId;
      }

      id = R.id.fragment_msg_search_et;
      EditText searchInput = ViewFinder.findDescendantById(rootView, R.id.fragment_msg_search_et);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.fy_homepage_top_layout;
      LinearLayout topLayout = ViewFinder.findDescendantById(rootView, R.id.fy_homepage_top_layout);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.msg_friend_banner;
      ImageView bannerImage = ViewFinder.findDescendantById(rootView, R.id.msg_friend_banner);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.msg_friend_fans_layout;
      LinearLayout fansLayout = ViewFinder.findDescendantById(rootView, R.id.msg_friend_fans_layout);
      if (fansLayout == null) {
        break missingId;
      }

      id = R.id.msg_friend_fans_num;
      FontTextView fansNum = ViewFinder.findDescendantById(rootView, R.id.msg_friend_fans_num);
      if (fansNum == null) {
        break missingId;
      }

      id = R.id.msg_friend_follow_layout;
      LinearLayout followLayout = ViewFinder.findDescendantById(rootView, R.id.msg_friend_follow_layout);
      if (followLayout == null) {
        break missingId;
      }

      id = R.id.msg_friend_follow_num;
      FontTextView followNum = ViewFinder.findDescendantById(rootView, R.id.msg_friend_follow_num);
      if (followNum == null) {
        break missingId;
      }

      id = R.id.msg_friend_friend_num;
      MediumTextView friendNum = ViewFinder.findDescendantById(rootView, R.id.msg_friend_friend_num);
      if (friendNum == null) {
        break missingId;
      }

      id = R.id.msg_friend_layout;
      LinearLayout friendLayout = ViewFinder.findDescendantById(rootView, R.id.msg_friend_layout);
      if (friendLayout == null) {
        break missingId;
      }

      id = R.id.msg_friend_layout_search;
      FrameLayout friendSearchLayout = ViewFinder.findDescendantById(rootView, R.id.msg_friend_layout_search);
      if (friendSearchLayout == null) {
        break missingId;
      }

      id = R.id.msg_friend_rv;
      RecyclerView friendList = ViewFinder.findDescendantById(rootView, R.id.msg_friend_rv);
      if (friendList == null) {
        break missingId;
      }

      id = R.id.msg_friend_sort_default;
      TextView sortDefault = ViewFinder.findDescendantById(rootView, R.id.msg_friend_sort_default);
      if (sortDefault == null) {
        break missingId;
      }

      id = R.id.msg_friend_sort_level;
      TextView sortLevel = ViewFinder.findDescendantById(rootView, R.id.msg_friend_sort_level);
      if (sortLevel == null) {
        break missingId;
      }

      id = R.id.msg_search_layout;
      RelativeLayout searchLayout = ViewFinder.findDescendantById(rootView, R.id.msg_search_layout);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.msg_search_result_tips;
      TextView searchResultTips = ViewFinder.findDescendantById(rootView, R.id.msg_search_result_tips);
      if (searchResultTips == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      // The SmartRefreshLayout is found the same way as the plain widgets, and nothing here
      // configures it, so its refresh behaviour is left to whoever uses the binding.
      SmartRefreshLayout refreshLayout = ViewFinder.findDescendantById(rootView, R.id.refreshLayout);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.search_result_layout;
      FrameLayout searchResultLayout = ViewFinder.findDescendantById(rootView, R.id.search_result_layout);
      if (searchResultLayout == null) {
        break missingId;
      }

      id = R.id.search_result_rv;
      AppRecyclerView searchResultList = ViewFinder.findDescendantById(rootView, R.id.search_result_rv);
      if (searchResultList == null) {
        break missingId;
      }

      id = R.id.searchima_null;
      ImageView searchNullImage = ViewFinder.findDescendantById(rootView, R.id.searchima_null);
      if (searchNullImage == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded. The root is cast to LinearLayout last,
      // so a root of another type fails here with ClassCastException even though all its children
      // are present.
      return new FragmentMsgFriendBinding((LinearLayout) rootView, searchCancel, searchClear,
          searchEmptyLayout, searchInput, topLayout, bannerImage, fansLayout, fansNum, followLayout,
          followNum, friendNum, friendLayout, friendSearchLayout, friendList, sortDefault,
          sortLevel, searchLayout, searchResultTips, refreshLayout, searchResultLayout,
          searchResultList, searchNullImage);
    }
    // id still holds the lookup that failed. For example, if the first three views were found but
    // fragment_msg_search_et was not, id is that id and the message ends with its full
    // package-qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing at bind time surfaces a mismatched layout as soon as the binding is created,
    // instead of as a null field used later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
