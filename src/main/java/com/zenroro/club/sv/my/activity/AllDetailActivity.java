/*
 * Shows a detail screen: a ViewPager of AllDetailChildFragment pages, each created with a filter
 * key, under a MagicIndicator tab strip. onCreate sets the layout and then calls initView.
 * initView builds the parallel titles and fragments lists and wires both the pager adapter and the
 * indicator to them. The fourth tab depends on the user type: "pay" for type 1 and "cash" for any
 * other type. The indicator follows the pager because every page-change callback is forwarded to
 * it.
 */
package com.zenroro.club.sv.my.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rentavan.melo.R;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.core.user.UserManager;
import com.zenroro.club.sv.my.fragment.AllDetailChildFragment;
import util.CommonUtils;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class AllDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Parallel to titles: index i of one list matches index i of the other, and both the adapter
	 * and the indicator rely on that.
	 */
	private List<AllDetailChildFragment> fragments;
	/**
	 * Created with the activity and appended to by initView, so the tab list comes from the single
	 * call in onCreate.
	 */
	private List<String> titles = new ArrayList<String>();

	/**
	 * Must run after setContentView, because it looks up views in the inflated layout.
	 */
	public void initView() {
		TextView topTitleView = (TextView) findViewById(R.id.top_title);
		topTitleView.setText(CommonUtils.getString(R.string.detail));
		findViewById(R.id.top_back).setOnClickListener(this);

		fragments = new ArrayList<AllDetailChildFragment>();
		titles.add(CommonUtils.getString(R.string.all));
		titles.add(CommonUtils.getString(R.string.obtain));
		titles.add(CommonUtils.getString(R.string.consume));
		fragments.add(AllDetailChildFragment.newInstance("all"));
		fragments.add(AllDetailChildFragment.newInstance("get"));
		fragments.add(AllDetailChildFragment.newInstance("cost"));
		// Three tabs are fixed and a fourth is chosen by user type, so the screen always has four
		// tabs.
		if (UserManager.getInstance().getUserType() == 1) {
			titles.add(CommonUtils.getString(R.string.pay));
			fragments.add(AllDetailChildFragment.newInstance("pay"));
		} else {
			titles.add(CommonUtils.getString(R.string.income));
			fragments.add(AllDetailChildFragment.newInstance("cash"));
		}
		ViewPager viewPager = (ViewPager) this
				.findViewById(R.id.activity_all_detail_content_viewpager);
		viewPager.setAdapter(new ChildPagerAdapter(getSupportFragmentManager()));

		bindIndicator(
				viewPager,
				(MagicIndicator) this
						.findViewById(R.id.activity_all_detail_title_layout),
				0);
	}

	/**
	 * Serves the fragment instances kept in the fragments list instead of creating new ones per
	 * position.
	 */
	private class ChildPagerAdapter extends FragmentPagerAdapter {

		ChildPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		/**
		 * The empty body skips the base adapter's detach step, so pages scrolled out of range stay
		 * in the fragment manager.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}

	/**
	 * Builds a CommonNavigator with one title per entry of titles and a line indicator, then
	 * mirrors the pager's scroll callbacks into the indicator. defSelect marks the tab highlighted
	 * at start; 0 here matches the pager's default first page.
	 */
	private void bindIndicator(final ViewPager viewPager,
			final MagicIndicator magicIndicator, int defSelect) {
		CommonNavigator commonNavigator = new CommonNavigator(this);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				return titles == null ? 0 : titles.size();
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				// MODE_EXACTLY draws the line at the fixed 20dp width set below, whatever the
				// title width. The 1.5dp radius is half of the 3dp height, so the line ends are
				// fully rounded.
				indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
				indicator.setLineHeight(ScreenUtil.dip2px(3));
				indicator.setLineWidth(ScreenUtil.dip2px(20));
				indicator.setRoundRadius(ScreenUtil.dip2px(1.5f));
				indicator.setStartInterpolator(new AccelerateInterpolator());
				indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
				indicator.setColors(getResources().getColor(
						R.color.indicator_line_color));
				return indicator;
			}

			@Override
			public IPagerTitleView getTitleView(Context context,
					final int index) {
				SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(
						context);
				simplePagerTitleView.setText(titles.get(index));
				simplePagerTitleView.setTextSize(13);
				// Each title gets an equal share of the screen width; for example, 1080 px across
				// four tabs gives 270 px per tab.
				simplePagerTitleView.setWidth((int) (DisplayUtils.screenWidth / (titles
						.size())));
				simplePagerTitleView
						.setNormalColor(getResources().getColor(R.color.indicator_normal_color));
				simplePagerTitleView.setSelectedColor(getResources().getColor(
						R.color.indicator_select_color));
				// Tapping a title moves the pager, and the page-change listener below then updates
				// the indicator.
				simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(index);
					}
				});
				return simplePagerTitleView;
			}
		});
		magicIndicator.setNavigator(commonNavigator);
		// Each pager callback is forwarded so the line and the title colors track swipes as well
		// as taps.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				magicIndicator.onPageScrollStateChanged(state);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				magicIndicator.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				magicIndicator.onPageSelected(position);
			}
		});
		// Highlights the default tab before any page change has fired.
		magicIndicator.onPageSelected(defSelect);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_detail);
		initView();
	}

}
