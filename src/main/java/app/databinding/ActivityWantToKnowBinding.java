/*
 * Gives an activity typed, non-null references to the views of the activity_want_to_know layout,
 * so it needs no repeated id lookups. Either inflate overload builds the view tree and hands it to
 * bind. bind resolves ten children by id and wraps the included top layout in an
 * InTopLayoutBinding before it calls the private constructor. A binding therefore exists only when
 * every looked-up child was found; otherwise bind throws before any object is built. getRoot hands
 * back the LinearLayout root for the caller to display.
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
import androidx.viewbinding.ViewBindings;

import com.rentavan.melo.R;

public final class ActivityWantToKnowBinding implements ViewBinding {
  /**
   * The inflated layout's top view; the same object is also exposed as wantKnowRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyBtn1;

  @NonNull
  public final TextView emptyBtn2;

  @NonNull
  public final LinearLayout emptyBtn3;

  @NonNull
  public final TextView emptyBtn3Text;

  @NonNull
  public final LinearLayout emptyLayout;

  /**
   * Wraps the included top layout, so its children are reached through this nested binding rather
   * than as a raw View.
   */
  @NonNull
  public final InTopLayoutBinding inTopLayout;

  @NonNull
  public final ImageView msgTopSetting;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout vipLockBt;

  @NonNull
  public final RelativeLayout vipLockLayout;

  /**
   * Not a looked-up child: bind assigns the root itself, so this field and getRoot() return the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout wantKnowRoot;

  private ActivityWantToKnowBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyBtn1,
      @NonNull TextView emptyBtn2, @NonNull LinearLayout emptyBtn3,
      @NonNull TextView emptyBtn3Text, @NonNull LinearLayout emptyLayout,
      @NonNull InTopLayoutBinding inTopLayout, @NonNull ImageView msgTopSetting,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout vipLockBt,
      @NonNull RelativeLayout vipLockLayout, @NonNull LinearLayout wantKnowRoot) {
    this.rootView = rootView;
    this.emptyBtn1 = emptyBtn1;
    this.emptyBtn2 = emptyBtn2;
    this.emptyBtn3 = emptyBtn3;
    this.emptyBtn3Text = emptyBtn3Text;
    this.emptyLayout = emptyLayout;
    this.inTopLayout = inTopLayout;
    this.msgTopSetting = msgTopSetting;
    this.recyclerView = recyclerView;
    this.vipLockBt = vipLockBt;
    this.vipLockLayout = vipLockLayout;
    this.wantKnowRoot = wantKnowRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWantToKnowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's own layout_ attributes yield no LayoutParams and the
    // view comes back unattached; the caller places it where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWantToKnowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching, so the returned view is the
    // layout root rather than the parent; passing parent still lets the inflater build
    // LayoutParams for the root from the parent's type.
    View root = inflater.inflate(R.layout.activity_want_to_know, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true needs a non-null parent, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWantToKnowBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out with its id.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, with id
    // still holding the id that failed; ids are searched among the root's descendants.
    missingId: {
      id = R.id.empty_btn1;
      TextView emptyBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (emptyBtn1 == null) {
        break missingId;
      }

      id = R.id.empty_btn2;
      TextView emptyBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (emptyBtn2 == null) {
        break missingId;
      }

      id = R.id.empty_btn3;
      LinearLayout emptyBtn3 = ViewBindings.findChildViewById(rootView, id);
      if (emptyBtn3 == null) {
        break missingId;
      }

      id = R.id.empty_btn3_text;
      TextView emptyBtn3Text = ViewBindings.findChildViewById(rootView, id);
      if (emptyBtn3Text == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.in_top_layout;
      View inTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (inTopLayout == null) {
        break missingId;
      }
      // The included layout's root is bound by its own binding class before the remaining lookups
      // run.
      InTopLayoutBinding binding_inTopLayout = InTopLayoutBinding.bind(inTopLayout);

      id = R.id.msg_top_setting;
      ImageView msgTopSetting = ViewBindings.findChildViewById(rootView, id);
      if (msgTopSetting == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.vip_lock_bt;
      LinearLayout vipLockBt = ViewBindings.findChildViewById(rootView, id);
      if (vipLockBt == null) {
        break missingId;
      }

      id = R.id.vip_lock_layout;
      RelativeLayout vipLockLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipLockLayout == null) {
        break missingId;
      }

      // Cast of the root itself; a root that is not a LinearLayout fails here with
      // ClassCastException rather than with the missing-view error.
      LinearLayout wantKnowRoot = (LinearLayout) rootView;

      return new ActivityWantToKnowBinding((LinearLayout) rootView, emptyBtn1, emptyBtn2, emptyBtn3,
          emptyBtn3Text, emptyLayout, binding_inTopLayout, msgTopSetting, recyclerView, vipLockBt,
          vipLockLayout, wantKnowRoot);
    }
    // Reached only by a break, so id names the first missing view in lookup order. For example, if
    // empty_btn1 and empty_btn2 exist but empty_btn3 does not, the message ends in id/empty_btn3
    // and the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
