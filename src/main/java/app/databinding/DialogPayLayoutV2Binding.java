/*
 * Binds the dialog_pay_layout_v2 layout, whose FrameLayout root holds a ViewPager, a
 * MagicIndicator, three TextViews, five ImageViews, several container layouts and an included
 * header. inflate builds the tree, and bind resolves fifteen children by id in a fixed order,
 * wrapping avchat_header in an AvchatHeaderBinding as soon as it is found. The binding is
 * constructed only after every lookup succeeds, so all fields are non-null. The first missing id
 * stops bind with a NullPointerException that names it. The ViewPager and MagicIndicator are
 * handed over as found and are not connected to each other here.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.rentavan.melo.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class DialogPayLayoutV2Binding implements ViewBinding {
  /**
   * Root returned by getRoot; unlike the other fields it is not looked up by id.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding for the included header; its views are reached through it, not as direct fields
   * here.
   */
  @NonNull
  public final AvchatHeaderBinding avchatHeader;

  @NonNull
  public final ConstraintLayout clBannerView;

  @NonNull
  public final LinearLayout countryLayout;

  @NonNull
  public final ConstraintLayout defaultHeader;

  @NonNull
  public final ImageView dialogPayVip;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final ImageView ivCoin;

  @NonNull
  public final ImageView ivKefu;

  @NonNull
  public final ImageView ivWalletIcon;

  /**
   * An androidx ViewPager, not a ViewPager2; bind only locates it, so any adapter must be set by
   * the caller.
   */
  @NonNull
  public final ViewPager payContentViewpager;

  @NonNull
  public final LinearLayout payPanel;

  /**
   * MagicIndicator tab strip from the magicindicator library; bind only locates it.
   */
  @NonNull
  public final MagicIndicator payTitleLayout;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvBalanceTitle;

  @NonNull
  public final TextView tvCountry;

  private DialogPayLayoutV2Binding(@NonNull FrameLayout rootView,
      @NonNull AvchatHeaderBinding avchatHeader, @NonNull ConstraintLayout clBannerView,
      @NonNull LinearLayout countryLayout, @NonNull ConstraintLayout defaultHeader,
      @NonNull ImageView dialogPayVip, @NonNull ImageView ivBanner, @NonNull ImageView ivCoin,
      @NonNull ImageView ivKefu, @NonNull ImageView ivWalletIcon,
      @NonNull ViewPager payContentViewpager, @NonNull LinearLayout payPanel,
      @NonNull MagicIndicator payTitleLayout, @NonNull TextView tvBalance,
      @NonNull TextView tvBalanceTitle, @NonNull TextView tvCountry) {
    this.rootView = rootView;
    this.avchatHeader = avchatHeader;
    this.clBannerView = clBannerView;
    this.countryLayout = countryLayout;
    this.defaultHeader = defaultHeader;
    this.dialogPayVip = dialogPayVip;
    this.ivBanner = ivBanner;
    this.ivCoin = ivCoin;
    this.ivKefu = ivKefu;
    this.ivWalletIcon = ivWalletIcon;
    this.payContentViewpager = payContentViewpager;
    this.payPanel = payPanel;
    this.payTitleLayout = payTitleLayout;
    this.tvBalance = tvBalance;
    this.tvBalanceTitle = tvBalanceTitle;
    this.tvCountry = tvCountry;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayLayoutV2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_ attributes produce no LayoutParams and the view is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPayLayoutV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so bind gets the layout root; the parent still lets the inflater
    // create matching LayoutParams.
    View root = inflater.inflate(R.layout.dialog_pay_layout_v2, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPayLayoutV2Binding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out with its id.
    int id;
    // Any null lookup breaks out of this block to the error path; id keeps the id being checked at
    // that moment.
    missingId: {
      id = R.id.avchat_header;
      View avchatHeader = ViewBindings.findChildViewById(rootView, id);
      if (avchatHeader == null) {
        break missingId;
      }
      // The header's binding is built right after its view is found, before cl_banner_view is
      // checked.
      AvchatHeaderBinding binding_avchatHeader = AvchatHeaderBinding.bind(avchatHeader);

      id = R.id.cl_banner_view;
      ConstraintLayout clBannerView = ViewBindings.findChildViewById(rootView, id);
      if (clBannerView == null) {
        break missingId;
      }

      id = R.id.country_layout;
      LinearLayout countryLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryLayout == null) {
        break missingId;
      }

      id = R.id.default_header;
      ConstraintLayout defaultHeader = ViewBindings.findChildViewById(rootView, id);
      if (defaultHeader == null) {
        break missingId;
      }

      id = R.id.dialog_pay_vip;
      ImageView dialogPayVip = ViewBindings.findChildViewById(rootView, id);
      if (dialogPayVip == null) {
        break missingId;
      }

      id = R.id.iv_banner;
      ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.iv_coin;
      ImageView ivCoin = ViewBindings.findChildViewById(rootView, id);
      if (ivCoin == null) {
        break missingId;
      }

      id = R.id.iv_kefu;
      ImageView ivKefu = ViewBindings.findChildViewById(rootView, id);
      if (ivKefu == null) {
        break missingId;
      }

      id = R.id.iv_wallet_icon;
      ImageView ivWalletIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWalletIcon == null) {
        break missingId;
      }

      id = R.id.pay_content_viewpager;
      ViewPager payContentViewpager = ViewBindings.findChildViewById(rootView, id);
      if (payContentViewpager == null) {
        break missingId;
      }

      id = R.id.pay_panel;
      LinearLayout payPanel = ViewBindings.findChildViewById(rootView, id);
      if (payPanel == null) {
        break missingId;
      }

      id = R.id.pay_title_layout;
      MagicIndicator payTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (payTitleLayout == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tv_balance_title;
      TextView tvBalanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceTitle == null) {
        break missingId;
      }

      id = R.id.tv_country;
      TextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all fifteen lookups succeed; a different root
      // type throws ClassCastException here.
      return new DialogPayLayoutV2Binding((FrameLayout) rootView, binding_avchatHeader,
          clBannerView, countryLayout, defaultHeader, dialogPayVip, ivBanner, ivCoin, ivKefu,
          ivWalletIcon, payContentViewpager, payPanel, payTitleLayout, tvBalance, tvBalanceTitle,
          tvCountry);
    }
    // Example: if every view through iv_coin exists but iv_kefu is missing, the break leaves id at
    // iv_kefu. The message names that view, and the later ids are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
