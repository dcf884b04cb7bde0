/*
 * Shows pay packages in a bottom-anchored window whose banner pages are built by the inner view
 * factory, one page per package. onCreate sizes and places the window, binds the views, then calls
 * initBilling, and showPkgList fills the banner from pkgList. Tapping a package page passes it to
 * setCurrentPay, while its tips area opens a PayConfirmDialog with this activity as the
 * PayCallback. When the pay flow ends, onPayFlowFinished dismisses the progress dialog and
 * finishes. finish also drops the activity from ActivityTracker, as it does for the close and task
 * buttons.
 */
package com.zenroro.club.sv.pay.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.zenroro.club.sv.base.ui.view.FontTextView;
import com.zenroro.club.sv.base.ui.view.banner.BannerView;
import com.zenroro.club.sv.base.ui.view.decoration.ItemSpaceDecoration;
import com.zenroro.club.sv.bean.pay.PayPkg;
import com.zenroro.club.sv.bean.pay.PayPkgDetail;
import com.zenroro.club.sv.logic.navigation.ActivityTracker;
import com.zenroro.club.sv.logic.navigation.BannerRouter;
import com.zenroro.club.sv.payment.PayCallback;
import com.zenroro.club.sv.payment.dialog.PayConfirmDialog;
import com.zenroro.club.sv.util.DisplayUtils;
import com.zenroro.club.sv.util.ImageLoader;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class PayDialogActivity extends PayBaseActivity implements View.OnClickListener, PayCallback {

    private BannerView bannerView;

    private void initViews() {
        findViewById(R.id.dialog_pay_to_task).setOnClickListener(this);
        findViewById(R.id.dialog_pay_close).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.dialog_pay_recyclerview);

        // recyclerView is inherited rather than declared here; it gets a three-column grid.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new ItemSpaceDecoration(manager.O(), 0, 15, 15));

        bannerView = (BannerView) findViewById(R.id.dialog_pay_pkg_banner);
        // The banner pager spans the full screen width and is 213 dp tall, converted to pixels.
        bannerView.setViewPagerLayoutParams((int) DisplayUtils.screenWidth, ScreenUtil.dip2px(213));
        bannerView.setViewFactory(new GiftPkgViewFactory());
    }

    @Override
    public void finish() {
        super.finish();
        ActivityTracker.removeActivity(this);
    }

    @Override
    protected void onPayFlowFinished() {
        dismissProgressDialog();
        this.finish();
    }

    @Override
    protected boolean isPortrait() {
        return false;
    }

    @Override
    protected void showPkgList() {
        // Reads bannerView, so this only works after initViews has run.
        bannerView.setVisibility(View.VISIBLE);
        bannerView.setDataList(pkgList);
        bannerView.start();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The close button just finishes. The task button first routes with the key task and then
        // finishes. Any other view id returns without closing.
        if (i != R.id.dialog_pay_close) {
            if (i == R.id.dialog_pay_to_task) {
                BannerRouter.route(new WeakReference<>((Context) this), "task", null);
            } else {
                return;
            }
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If there is no window, neither the views nor billing are set up.
        Window window = getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_pay_layout);
            WindowManager.LayoutParams params = window.getAttributes();
            // Full width, content height and bottom gravity make the window sit along the bottom
            // edge of the screen.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(params);

            // Tapping outside the window closes the activity.
            setFinishOnTouchOutside(true);

            // initViews runs before initBilling so that bannerView and recyclerView exist before
            // any package list is shown.
            initViews();
            initBilling();
        }
    }

    /**
     * Builds one banner page per PayPkg. The page is inflated fresh on each call, and its
     * listeners capture that package.
     */
    private class GiftPkgViewFactory implements BannerView.BannerFactory<PayPkg> {

        @Override
        public View create(final PayPkg pkg, int pos, ViewGroup container) {
            View view = LayoutInflater.from(PayDialogActivity.this).inflate(R.layout.dialog_pay_gift_pkg_item_layout, null);

            TextView titleText = (TextView) view.findViewById(R.id.dialog_pay_gift_pkg_item_title);
            TextView priceText = (FontTextView) view.findViewById(R.id.dialog_pay_gift_pkg_item_price);
            View tipsText = view.findViewById(R.id.dialog_pay_gift_pkg_item_tips);

            View cell1Layout = view.findViewById(R.id.dialog_pay_gift_pkg_item_cell1);
            ImageView cell1Icon = (ImageView) view.findViewById(R.id.dialog_pay_gift_pkg_item_cell1_icon);
            TextView cell1Energy = (TextView) view.findViewById(R.id.dialog_pay_gift_pkg_item_cell1_energy);

            View cell2Layout = view.findViewById(R.id.dialog_pay_gift_pkg_item_cell2);
            ImageView cell2Icon = (ImageView) view.findViewById(R.id.dialog_pay_gift_pkg_item_cell2_icon);
            TextView cell2Energy = (TextView) view.findViewById(R.id.dialog_pay_gift_pkg_item_cell2_energy);

            View cell3Layout = view.findViewById(R.id.dialog_pay_gift_pkg_item_cell3);
            ImageView cell3Icon = (ImageView) view.findViewById(R.id.dialog_pay_gift_pkg_item_cell3_icon);
            TextView cell3Energy = (TextView) view.findViewById(R.id.dialog_pay_gift_pkg_item_cell3_energy);

            View cell4Layout = view.findViewById(R.id.dialog_pay_gift_pkg_item_cell4);
            ImageView cell4Icon = (ImageView) view.findViewById(R.id.dialog_pay_gift_pkg_item_cell4_icon);
            TextView cell4Energy = (TextView) view.findViewById(R.id.dialog_pay_gift_pkg_item_cell4_energy);

            titleText.setText(pkg.getTitle());

            // A non-empty bgcolor becomes a rectangle whose radii array rounds only the top-left
            // and top-right corners by 10 dp; the four trailing zeros leave the bottom corners
            // square. Color.parseColor throws IllegalArgumentException on a string it cannot
            // parse. Without a bgcolor, a drawable resource is used instead.
            if (!TextUtils.isEmpty(pkg.getBgcolor())) {
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setCornerRadii(new float[]{ScreenUtil.dip2px(10), ScreenUtil.dip2px(10), ScreenUtil.dip2px(10), ScreenUtil.dip2px(10), 0, 0, 0, 0});
                gd.setColor(Color.parseColor(pkg.getBgcolor()));
                titleText.setBackground(gd);
            } else {
                titleText.setBackgroundResource(R.drawable.shape_rect_corners_15_main_top);
            }

            priceText.setText(pkg.getPrice());

            // All four detail cells start hidden, and each detail shows the cell at its index, up
            // to four. For example, two details show cells 1 and 2, and details past the fourth
            // are not shown; null or empty details leave every cell hidden.
            cell1Layout.setVisibility(View.GONE);
            cell2Layout.setVisibility(View.GONE);
            cell3Layout.setVisibility(View.GONE);
            cell4Layout.setVisibility(View.GONE);

            List<PayPkgDetail> details = pkg.getDetail();
            if (details != null && details.size() > 0) {

                int size = details.size();
                cell1Layout.setVisibility(View.VISIBLE);
                String url1 = details.get(0).getPic();
                ImageLoader.loadImage(cell1Icon, url1, R.drawable.default_im_gift_icon);
                cell1Energy.setText(details.get(0).getInfo());

                if (size > 1) {
                    cell2Layout.setVisibility(View.VISIBLE);
                    String url2 = details.get(1).getPic();
                    ImageLoader.loadImage(cell2Icon, url2, R.drawable.default_im_gift_icon);
                    cell2Energy.setText(details.get(1).getInfo());
                }

                if (size > 2) {
                    cell3Layout.setVisibility(View.VISIBLE);
                    String url3 = details.get(2).getPic();
                    ImageLoader.loadImage(cell3Icon, url3, R.drawable.default_im_gift_icon);
                    cell3Energy.setText(details.get(2).getInfo());
                }

                if (size > 3) {
                    cell4Layout.setVisibility(View.VISIBLE);
                    String url4 = details.get(3).getPic();
                    ImageLoader.loadImage(cell4Icon, url4, R.drawable.default_im_gift_icon);
                    cell4Energy.setText(details.get(3).getInfo());
                }
            }

            // The tips area opens the confirm dialog for this package, passing the activity as its
            // PayCallback.
            tipsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayConfirmDialog dialog = new PayConfirmDialog(PayDialogActivity.this, pkg, PayDialogActivity.this);
                    dialog.show();
                }
            });

            // A tap elsewhere on the page only calls setCurrentPay with this package.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentPay(pkg);
                }
            });

            return view;
        }
    }
}
