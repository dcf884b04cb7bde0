/*
 * Binds the live_extend_country_list layout: a ConstraintLayout root with a nested RecyclerView, a
 * TextView and an ImageView. The class offers only the three-argument inflate, which passes the
 * new tree to bind. bind requires all three ids to be present before it constructs the binding,
 * and a missing one ends in a NullPointerException that names it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentavan.melo.R;

public final class ExtendCountryListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested list found inside the root; bind does not attach an adapter or layout manager.
   */
  @NonNull
  public final RecyclerView childCountryRecycler;

  @NonNull
  public final TextView countryName;

  @NonNull
  public final ImageView countryImg;

  private ExtendCountryListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView childCountryRecycler, @NonNull TextView countryName,
      @NonNull ImageView countryImg) {
    this.rootView = rootView;
    this.childCountryRecycler = childCountryRecycler;
    this.countryName = countryName;
    this.countryImg = countryImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtendCountryListBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // The ids carry an extend_country_ prefix that the fields drop. Lookups run recycler, name,
      // image, and that order fixes which id the error reports.
      id = R.id.extend_country_child_country_rec;
      RecyclerView childCountryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (childCountryRecycler == null) {
        break missingId;
      }

      id = R.id.extend_country_country_name;
      TextView countryName = ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      id = R.id.extend_country_img;
      ImageView countryImg = ViewBindings.findChildViewById(rootView, id);
      if (countryImg == null) {
        break missingId;
      }

      // Cast of the root; a root that is not a ConstraintLayout throws ClassCastException here.
      return new ExtendCountryListBinding((ConstraintLayout) rootView, childCountryRecycler,
          countryName, countryImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ExtendCountryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout name differs from the class name. attachToRoot is false so bind gets the layout
    // root, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.live_extend_country_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
