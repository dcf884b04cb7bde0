/*
 * Binds the find filter layout to six required views: a title bar, back and close controls, two
 * RecyclerViews and a confirm button. Only the three-argument inflate exists; it creates the tree
 * and calls bind. Bind finds each id in order and constructs the binding only when all six are
 * present. The first missing id ends bind with a NullPointerException naming that resource. A root
 * other than a LinearLayout fails the final cast.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;
import view.util.ViewFinder;

/** Binding for R.layout.find_filter (the find tab's age and area filter). The root is a LinearLayout. */
public final class FindFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView close;

  @NonNull
  public final RecyclerView rvAge;

  @NonNull
  public final RecyclerView rvArea;

  @NonNull
  public final TextView confirm;

  private FindFilterBinding(@NonNull LinearLayout root, @NonNull RelativeLayout titleBar,
      @NonNull ImageView back, @NonNull TextView close, @NonNull RecyclerView rvAge,
      @NonNull RecyclerView rvArea, @NonNull TextView confirm) {
    this.root = root;
    this.titleBar = titleBar;
    this.back = back;
    this.close = close;
    this.rvAge = rvAge;
    this.rvArea = rvArea;
    this.confirm = confirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * There is no single-argument overload here, so pass a null parent and false to inflate
   * standalone. With attachToParent true, parent must be non-null.
   */
  @NonNull
  public static FindFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that bind gets the layout root; parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.find_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindFilterBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its search. So when rv_area is missing after rv_age was found, id
    // is R.id.rv_area when the block is left.
    missingId: {
      id = R.id.title_bar;
      RelativeLayout titleBar = ViewFinder.findDescendantById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      id = R.id.back;
      ImageView back = ViewFinder.findDescendantById(rootView, id);
      if (back == null) {
        break missingId;
      }
      id = R.id.close;
      TextView close = ViewFinder.findDescendantById(rootView, id);
      if (close == null) {
        break missingId;
      }
      id = R.id.rv_age;
      RecyclerView rvAge = ViewFinder.findDescendantById(rootView, id);
      if (rvAge == null) {
        break missingId;
      }
      id = R.id.rv_area;
      RecyclerView rvArea = ViewFinder.findDescendantById(rootView, id);
      if (rvArea == null) {
        break missingId;
      }
      id = R.id.confirm;
      TextView confirm = ViewFinder.findDescendantById(rootView, id);
      if (confirm == null) {
        break missingId;
      }
      // Reached only after all six lookups returned non-null views.
      return new FindFilterBinding((LinearLayout) rootView, titleBar, back, close, rvAge, rvArea, confirm);
    }
    // getResourceName converts the failing id to its name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
