/*
 * Binds pk_list_fragment, whose root is a SmartRefreshLayout holding a RecyclerView. inflate
 * builds the layout and passes the root to bind. bind looks up only the RecyclerView, throwing
 * with its resource name if absent, and casts the root itself. The root is exposed both through
 * getRoot and as refreshLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import view.util.ViewFinder;

/** Binding for R.layout.pk_list_fragment: a PK home tab's list inside its pull-to-refresh layout (the root). */
public final class PkListFragmentBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout root;

  /**
   * Always the same object as root; the constructor assigns both from one argument.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private PkListFragmentBinding(@NonNull SmartRefreshLayout root, @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.refreshLayout = root;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return root;
  }

  @NonNull
  public static PkListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root has no layout params until a caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PkListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false yields layout params from parent while the adding
    // stays under attachToParent below.
    View root = inflater.inflate(R.layout.pk_list_fragment, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PkListFragmentBinding bind(@NonNull View rootView) {
    // The only child looked up; the refresh layout is the root itself and needs no lookup.
    int id = R.id.recyclerView;
    RecyclerView recyclerView = ViewFinder.findDescendantById(rootView, id);
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // rootView must be a SmartRefreshLayout or this cast throws.
    return new PkListFragmentBinding((SmartRefreshLayout) rootView, recyclerView);
  }
}
