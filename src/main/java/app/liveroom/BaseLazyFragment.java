/*
 * Defers building a fragment's content until it is first visible, then loads its data once.
 * onCreateView returns only an empty FrameLayout and keeps the inflater and saved state.
 * tryLazyLoad is reached from onViewCreated, setUserVisibleHint or onHiddenChanged; it creates the
 * subclass content inside that wrapper and applies the status bar margin. lazyLoad calls loadData
 * only when the view exists and onVisible has marked the fragment visible. onDestroyView clears
 * viewCreated, so content is built again for the next view.
 */
package app.liveroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.rentavan.melo.utils.systembar.SystemBarHelper;

import appcontext.AppContext;

/**
 * Base fragment class that supports lazy-loading
 */
public abstract class BaseLazyFragment extends Fragment {
  private LayoutInflater layoutInflater;
  private Bundle savedBundle;

  private boolean viewCreated = false;

  // 用户是否可见
  private boolean userVisible = false;
  // 是否需要懒加载
  private boolean loadPending = true;

  private boolean forceLoad = false;

  /**
   * Set only by onVisible and onInvisible. lazyLoad needs it true, while userVisible alone decides
   * whether content may be built.
   */
  private boolean visibleToUser;

  /**
   * Read in onCreate from the hosting activity and added to the top view's margin.
   */
  public int statusBarHeight; // 系统状态栏高度

  protected FrameLayout rootLayout;

  public BaseLazyFragment() {}

  protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState);

  protected abstract void initContentView(View contentView, @Nullable Bundle savedInstanceState);

  public void onArgumentsReceived(Bundle args) {
  }

  /**
   * Subclasses return the view that must sit below the status bar; null leaves the layout
   * untouched.
   */
  public View getTopView() {
    return null;
  }

  /**
   * Adds statusBarHeight to the top margin for four layout param types. Each is a separate
   * MarginLayoutParams subclass, so at most one branch applies. The margin grows on every call, so
   * this runs once per content creation: a margin of 8 with a 24 bar becomes 32.
   */
  private void applyTopMargin() {
    View topView = getTopView();
    if (topView == null) return;

    ViewGroup.LayoutParams params = topView.getLayoutParams();
    if (params instanceof RelativeLayout.LayoutParams) {
      RelativeLayout.LayoutParams topLP = (RelativeLayout.LayoutParams) topView.getLayoutParams();
      topLP.topMargin += statusBarHeight;
    }
    if (params instanceof LinearLayout.LayoutParams) {
      LinearLayout.LayoutParams topLP = (LinearLayout.LayoutParams) topView.getLayoutParams();
      topLP.topMargin += statusBarHeight;
    }
    if (params instanceof FrameLayout.LayoutParams) {
      FrameLayout.LayoutParams topLP = (FrameLayout.LayoutParams) topView.getLayoutParams();
      topLP.topMargin += statusBarHeight;
    }
    if (params instanceof ConstraintLayout.LayoutParams) {
      ConstraintLayout.LayoutParams topLP = (ConstraintLayout.LayoutParams) topView.getLayoutParams();
      topLP.topMargin += statusBarHeight;
    }
    topView.setLayoutParams(params);
  }

  /**
   * 如果是与ViewPager一起使用，调用的是setUserVisibleHint
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    userVisible = isVisibleToUser;
    // Content is built before onVisible runs. On first show, the lazyLoad inside tryLazyLoad
    // therefore still sees visibleToUser false, and the single load comes from onVisible.
    tryLazyLoad();
    if (getUserVisibleHint()) {
      onVisible();
    } else {
      onInvisible();
    }
  }

  /**
   * 如果是通过FragmentTransaction的show和hide的方法来控制显示，调用的是onHiddenChanged. 若是初始就show的Fragment 为了触发该事件 需要先hide再show
   */
  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    userVisible = !hidden;
    tryLazyLoad();
    if (!hidden) {
      onVisible();
    } else {
      onInvisible();
    }
  }

  protected void onVisible() {
    this.visibleToUser = true;
    lazyLoad();
  }

  protected void onInvisible() {
    this.visibleToUser = false;
  }

  private void tryLazyLoad() {
    // With shouldLazyLoad true, an invisible fragment builds nothing; overriding it to return
    // false builds content as soon as the view exists.
    if (!userVisible && shouldLazyLoad()) {
      return;
    }
    if (viewCreated) {
      return;
    }

    // The inflater is set in onCreateView, so earlier calls do nothing and are retried from
    // onViewCreated.
    if (layoutInflater != null) {
      loadPending = true;
      View contentView = createContentView(layoutInflater, rootLayout, savedBundle);
      rootLayout.addView(contentView);
      viewCreated = true;
      // Receives rootLayout rather than the created view, so lookups inside start from the
      // wrapper.
      initContentView(rootLayout, savedBundle);
      applyTopMargin();
      lazyLoad();
    }
  }

  public boolean shouldLazyLoad() {
    return true;
  }

  public boolean isLoadPending() {
    return loadPending;
  }

  public boolean isVisibleToUser() {
    return visibleToUser;
  }

  public boolean isViewCreated() {
    return viewCreated;
  }

  public abstract void loadData();

  /**
   * 开始加载数据
   */
  protected void lazyLoad() {
    // Both flags are cleared before loadData, so a call made from inside loadData will not load
    // again.
    if (!isViewCreated() || !isVisibleToUser()) return;

    if (forceLoad || isLoadPending()) {
      forceLoad = false;
      loadPending = false;
      loadData();
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    statusBarHeight = SystemBarHelper.getSystemBarHeight(getActivity());

    // Missing or empty arguments skip the hook entirely.
    if (args != null && args.size() > 0) {
      onArgumentsReceived(args);
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    layoutInflater = inflater;
    savedBundle = savedInstanceState;

    rootLayout = new FrameLayout(AppContext.getContext());

    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    rootLayout.setLayoutParams(params);

    return rootLayout;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Lets the next onViewCreated build content again. loadPending is set back to true there, so
    // the data reloads as well.
    viewCreated = false;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    tryLazyLoad();
  }
}
