/*
 * Provides typed access to the six children of the PK list item layout, built either by inflating
 * the layout or by calling bind on an existing view. bind looks the children up in order through
 * ViewFinder.findDescendantById and throws a NullPointerException naming the first one not found,
 * so a returned binding has no null field. Both inflate overloads end in bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.common.other.view.HeaderView;
import com.rentavan.melo.R;
import view.util.ViewFinder;

/** Binding for R.layout.item_pk_list: a host that may be invited to a PK. */
public final class ItemPkListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView itemPkAvatar;

  @NonNull
  public final HeaderView itemPkHeadHonor;

  @NonNull
  public final TextView itemPkName;

  @NonNull
  public final ImageView itemPkCountry;

  @NonNull
  public final ImageView itemPkLevel;

  @NonNull
  public final TextView itemPkInvite;

  /**
   * Stores the already checked views; only bind calls this.
   */
  private ItemPkListBinding(@NonNull LinearLayout root, @NonNull ImageView itemPkAvatar, @NonNull HeaderView itemPkHeadHonor, @NonNull TextView itemPkName, @NonNull ImageView itemPkCountry, @NonNull ImageView itemPkLevel, @NonNull TextView itemPkInvite) {
    this.root = root;
    this.itemPkAvatar = itemPkAvatar;
    this.itemPkHeadHonor = itemPkHeadHonor;
    this.itemPkName = itemPkName;
    this.itemPkCountry = itemPkCountry;
    this.itemPkLevel = itemPkLevel;
    this.itemPkInvite = itemPkInvite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPkListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build LayoutParams from, so the root's layout_
    // attributes are not applied until a container sets them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPkListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached. Attachment, if wanted, is done below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_pk_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPkListBinding bind(@NonNull View rootView) {
    // id tracks the id under lookup, so the message after a break names the missing view. For
    // example, if itemPkCountry is absent, id stops at R.id.itemPkCountry, and itemPkLevel and
    // itemPkInvite are never looked up.
    int id;
    missingId: {
      id = R.id.itemPkAvatar;
      ImageView itemPkAvatar = ViewFinder.findDescendantById(rootView, id);
      if (itemPkAvatar == null) {
        break missingId;
      }

      id = R.id.itemPkHeadHonor;
      HeaderView itemPkHeadHonor = ViewFinder.findDescendantById(rootView, id);
      if (itemPkHeadHonor == null) {
        break missingId;
      }

      id = R.id.itemPkName;
      TextView itemPkName = ViewFinder.findDescendantById(rootView, id);
      if (itemPkName == null) {
        break missingId;
      }

      id = R.id.itemPkCountry;
      ImageView itemPkCountry = ViewFinder.findDescendantById(rootView, id);
      if (itemPkCountry == null) {
        break missingId;
      }

      id = R.id.itemPkLevel;
      ImageView itemPkLevel = ViewFinder.findDescendantById(rootView, id);
      if (itemPkLevel == null) {
        break missingId;
      }

      id = R.id.itemPkInvite;
      TextView itemPkInvite = ViewFinder.findDescendantById(rootView, id);
      if (itemPkInvite == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new ItemPkListBinding((LinearLayout) rootView, itemPkAvatar, itemPkHeadHonor, itemPkName, itemPkCountry, itemPkLevel, itemPkInvite);
    }
    // Reached only through a break from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
