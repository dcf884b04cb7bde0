/*
 * Gives typed access to the fifteen child views of the dialog_pk_home layout, whose root is a
 * RelativeLayout. Either inflate overload creates the tree and passes its root to bind. bind looks
 * up each id in the order written, stops at the first one absent and throws with that id's
 * resource name; otherwise it builds the binding. The fields are assigned once in the private
 * constructor, so a binding never holds a null view and never changes which views it points to.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.rentavan.melo.R;
import com.common.other.view.MediumTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;

import view.util.ViewFinder;

public final class DialogPkHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView settingIcon;

  @NonNull
  public final LinearLayout matchActionLayout;

  @NonNull
  public final LinearLayout matchButton;

  @NonNull
  public final RelativeLayout matchDescLayout;

  @NonNull
  public final TextView matchDescContent;

  @NonNull
  public final MediumTextView matchDescTitle;

  @NonNull
  public final ImageView matchDescTop;

  @NonNull
  public final RelativeLayout matchTaskLayout;

  @NonNull
  public final TextView matchTaskContent;

  @NonNull
  public final MediumTextView matchTaskTitle;

  @NonNull
  public final TextView matchTopNum;

  @NonNull
  public final MagicIndicator matchingIndicator;

  @NonNull
  public final ViewPager matchingPager;

  @NonNull
  public final ImageView pkIcon;

  @NonNull
  public final MediumTextView pkLabel;

  /**
   * Private, so bind is the only way to create a binding, which means every argument has already
   * been checked for null before it is stored.
   */
  private DialogPkHomeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView settingIcon,
      @NonNull LinearLayout matchActionLayout, @NonNull LinearLayout matchButton,
      @NonNull RelativeLayout matchDescLayout, @NonNull TextView matchDescContent,
      @NonNull MediumTextView matchDescTitle, @NonNull ImageView matchDescTop,
      @NonNull RelativeLayout matchTaskLayout, @NonNull TextView matchTaskContent,
      @NonNull MediumTextView matchTaskTitle, @NonNull TextView matchTopNum,
      @NonNull MagicIndicator matchingIndicator, @NonNull ViewPager matchingPager,
      @NonNull ImageView pkIcon, @NonNull MediumTextView pkLabel) {
    this.rootView = rootView;
    this.settingIcon = settingIcon;
    this.matchActionLayout = matchActionLayout;
    this.matchButton = matchButton;
    this.matchDescLayout = matchDescLayout;
    this.matchDescContent = matchDescContent;
    this.matchDescTitle = matchDescTitle;
    this.matchDescTop = matchDescTop;
    this.matchTaskLayout = matchTaskLayout;
    this.matchTaskContent = matchTaskContent;
    this.matchTaskTitle = matchTaskTitle;
    this.matchTopNum = matchTopNum;
    this.matchingIndicator = matchingIndicator;
    this.matchingPager = matchingPager;
    this.pkIcon = pkIcon;
    this.pkLabel = pkLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPkHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching. With a null parent the inflater has no container
    // to build layout params from, so the root gets none until it is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPkHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater generate the root's layout params from it. attach is kept
    // false so the call returns the inflated root, and attaching is done by hand just after.
    View root = inflater.inflate(R.layout.dialog_pk_home, parent, false);
    if (attachToParent) {
      // addView is called on parent, so attachToParent set to true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPkHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the error below can name the missing view.
    int id;
    // A successful pass returns from inside this labeled block, so control reaches the error code
    // after it only through one of the breaks.
    missingId: {
      id = R.id.dialogPkHomeSetting;
      // The lookup result is assigned straight to the field's type, and a null result is treated
      // as the view being absent. Every lookup below follows the same pattern.
      ImageView settingIcon = ViewFinder.findDescendantById(rootView, R.id.dialogPkHomeSetting);
      if (settingIcon == null) {
        break missingId;
      }

      id = R.id.dialogPkMatchActionLayout;
      LinearLayout matchActionLayout = ViewFinder.findDescendantById(rootView, R.id.dialogPkMatchActionLayout);
      if (matchActionLayout == null) {
        break missingId;
      }

      id = R.id.dialogPkMatchBt;
      LinearLayout matchButton = ViewFinder.findDescendantById(rootView, R.id.dialogPkMatchBt);
      if (matchButton == null) {
        break missingId;
      }

      id = R.id.dialogPkMatchDesc;
      RelativeLayout matchDescLayout = ViewFinder.findDescendantById(rootView, R.id.dialogPkMatchDesc);
      if (matchDescLayout == null) {
        break missingId;
      }

      id = R.id.dialogPkMatchDescContent;
      TextView matchDescContent = ViewFinder.findDescendantById(rootView, R.id.dialogPkMatchDescContent);
      if (matchDescContent == null) {
        break missingId;
      }

      id = R.id.dialogPkMatchDescTitle;
      MediumTextView matchDescTitle = ViewFinder.findDescendantById(rootView, R.id.dialogPkMatchDescTitle);
      if (matchDescTitle == null) {
        break missingId;
      }

      id = R.id.dialogPkMatchDescTop;
      ImageView matchDescTop = ViewFinder.findDescendantById(rootView, R.id.dialogPkMatchDescTop);
      if (matchDescTop == null) {
        break missingId;
      }

      id = R.id.dialogPkMatchTask;
      RelativeLayout matchTaskLayout = ViewFinder.findDescendantById(rootView, R.id.dialogPkMatchTask);
      if (matchTaskLayout == null) {
        break missingId;
      }

      id = R.id.dialogPkMatchTaskContent;
      TextView matchTaskContent = ViewFinder.findDescendantById(rootView, R.id.dialogPkMatchTaskContent);
      if (matchTaskContent == null) {
        break missingId;
      }

      id = R.id.dialogPkMatchTaskTitle;
      MediumTextView matchTaskTitle = ViewFinder.findDescendantById(rootView, R.id.dialogPkMatchTaskTitle);
      if (matchTaskTitle == null) {
        break missingId;
      }

      id = R.id.dialogPkMatchTopNum;
      TextView matchTopNum = ViewFinder.findDescendantById(rootView, R.id.dialogPkMatchTopNum);
      if (matchTopNum == null) {
        break missingId;
      }

      id = R.id.dialogPkMatchingIndicator;
      MagicIndicator matchingIndicator = ViewFinder.findDescendantById(rootView, R.id.dialogPkMatchingIndicator);
      if (matchingIndicator == null) {
        break missingId;
      }

      id = R.id.dialogPkMatchingVp;
      ViewPager matchingPager = ViewFinder.findDescendantById(rootView, R.id.dialogPkMatchingVp);
      if (matchingPager == null) {
        break missingId;
      }

      // Ids are checked in alphabetical order of their names, so when several are missing only the
      // first in that order is reported. If both iv1 and tv1 were absent, the message would name
      // iv1.
      id = R.id.iv1;
      ImageView pkIcon = ViewFinder.findDescendantById(rootView, R.id.iv1);
      if (pkIcon == null) {
        break missingId;
      }

      id = R.id.tv1;
      MediumTextView pkLabel = ViewFinder.findDescendantById(rootView, R.id.tv1);
      if (pkLabel == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every child is found. A root of another type
      // therefore passes all the lookups and then fails here with ClassCastException rather than
      // the missing-view error.
      return new DialogPkHomeBinding((RelativeLayout) rootView, settingIcon, matchActionLayout,
          matchButton, matchDescLayout, matchDescContent, matchDescTitle, matchDescTop,
          matchTaskLayout, matchTaskContent, matchTaskTitle, matchTopNum, matchingIndicator,
          matchingPager, pkIcon, pkLabel);
    }
    // getResourceName returns the package-qualified name of the id, so the message identifies
    // exactly which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
