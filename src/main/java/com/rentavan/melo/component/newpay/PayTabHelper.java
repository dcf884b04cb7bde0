/*
 * Connects a MagicIndicator tab strip to a ViewPager of payment pages. The payModels list supplies
 * the tab count and titles, and the pager shows the fragment list through PayPagerAdapter. Pages
 * and titles are matched by index. The navigator is set and bound to the pager before the initial
 * tab is chosen. This order lets the indicator and the pager start on the same page.
 */
package com.rentavan.melo.component.newpay;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.http.pay.PayModelResponse;
import com.rentavan.melo.widget.magicindicator.ScaleTransitionPagerTitleView;

import base.BaseFragment;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;


import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class PayTabHelper {

    /**
     * payModels and fragments must line up by index. If payType is outside either list, the pager
     * stays on its first page.
     */
    public static void bindTabs(MagicIndicator magicIndicator,
                                ViewPager vp_main,
                                FragmentManager fm,
                                Context context,
                                List<PayModelResponse> payModels,
                                List<BaseFragment> fragments,
                                int payType) {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // With a limit of 2, pages up to two positions away from the current one are kept alive.
        // With three payment tabs, no page is destroyed while swiping.
        vp_main.setOffscreenPageLimit(2);
        PayPagerAdapter adapter = new PayPagerAdapter(fm, payModels, fragments);
        vp_main.setAdapter(adapter);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {


            @Override
            public int getCount() {
                // The tab count follows payModels. Title index i reads payModels.get(i).title and
                // maps to pager page i.
                return payModels.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 24dp width set below rather than at the
                // width of the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(ScreenUtil.dip2px(3));
                indicator.setLineWidth(ScreenUtil.dip2px(24));
                indicator.setYOffset(ScreenUtil.dip2px(10));
                indicator.setRoundRadius(ScreenUtil.dip2px(3));
                // The two line ends use different interpolators, so the line stretches and then
                // catches up during a swipe.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(context.getResources().getColor(R.color.colorPrimary));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                // A minimum scale of 1 keeps unselected titles at full size, so only their colour
                // marks the selection.
                scaleTransitionPagerTitleView.setMinScale(1f);
                scaleTransitionPagerTitleView.setText(payModels.get(index).title);
                scaleTransitionPagerTitleView.setTextSize(16);
                scaleTransitionPagerTitleView.setNormalColor(context.getResources().getColor(R.color.indicator_normal_color));
                scaleTransitionPagerTitleView.setSelectedColor(context.getResources().getColor(R.color.indicator_text_color));

                scaleTransitionPagerTitleView.setOnClickListener(view -> {
                    // A title tap only moves the pager. ViewPagerHelper.bind then reports the
                    // scroll back to the indicator.
                    vp_main.setCurrentItem(index);
                });
                return scaleTransitionPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, vp_main);
        // Both lists are checked. For example, payType 2 with two models is skipped, and the first
        // tab stays selected.
        if (payType >= 0 && payType < fragments.size() && payType < payModels.size()) {
            // Notifying the indicator directly keeps the highlight in step even when
            // setCurrentItem reports no page change, such as when payType is already the current
            // page.
            magicIndicator.onPageSelected(payType);
            vp_main.setCurrentItem(payType);
        }
    }

}
