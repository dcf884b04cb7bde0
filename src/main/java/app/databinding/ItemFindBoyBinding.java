/*
 * Gives typed access to the seven child views of an inflated boy row. The one-argument inflate
 * passes no parent. The three-argument one creates the tree unattached, adds it to parent on
 * request and calls bind. Unlike most bindings here, bind uses androidx
 * ViewBindings.findChildViewById, which searches the root's descendants but not the root itself. A
 * null for any id ends the search, and the NullPointerException names that id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rentavan.melo.R;

/**
 * Binding for R.layout.layout_item_height_layout: one recommended boy (avatar, online dot, name, country, sex and level, age) and his greet button.
 */
public final class ItemFindBoyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCall;

  @NonNull
  public final ImageView ivCountry;

  @NonNull
  public final ImageView ivFace;

  @NonNull
  public final ImageView ivOnline;

  @NonNull
  public final ImageView ivSexLevel;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvNickname;

  private ItemFindBoyBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCall, @NonNull ImageView ivCountry, @NonNull ImageView ivFace, @NonNull ImageView ivOnline, @NonNull ImageView ivSexLevel, @NonNull TextView tvAge, @NonNull TextView tvNickname) {
    this.rootView = rootView;
    this.ivCall = ivCall;
    this.ivCountry = ivCountry;
    this.ivFace = ivFace;
    this.ivOnline = ivOnline;
    this.ivSexLevel = ivSexLevel;
    this.tvAge = tvAge;
    this.tvNickname = tvNickname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFindBoyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout_* attributes on the row's root are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFindBoyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_height_layout, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, which then requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFindBoyBinding bind(@NonNull View rootView) {
    // Each view is looked up in field order; a missing one is named in the exception.
    int id;
    missingId: {
      // Lookups follow the fields' alphabetical order, so a row missing both iv_face and tv_age
      // reports iv_face.
      id = R.id.iv_call;
      // findChildViewById returns null when rootView is not a ViewGroup, so such a root fails here
      // with iv_call named.
      ImageView ivCall = ViewBindings.findChildViewById(rootView, id);
      if (ivCall == null) {
        break missingId;
      }

      id = R.id.iv_country;
      ImageView ivCountry = ViewBindings.findChildViewById(rootView, id);
      if (ivCountry == null) {
        break missingId;
      }

      id = R.id.iv_face;
      ImageView ivFace = ViewBindings.findChildViewById(rootView, id);
      if (ivFace == null) {
        break missingId;
      }

      id = R.id.iv_online;
      ImageView ivOnline = ViewBindings.findChildViewById(rootView, id);
      if (ivOnline == null) {
        break missingId;
      }

      id = R.id.iv_sex_level;
      ImageView ivSexLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivSexLevel == null) {
        break missingId;
      }

      id = R.id.tv_age;
      TextView tvAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      // The row's root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemFindBoyBinding((LinearLayout) rootView, ivCall, ivCountry, ivFace, ivOnline, ivSexLevel, tvAge, tvNickname);
    }
    // getResourceName turns the failing id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
