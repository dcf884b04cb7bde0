/*
 * Shows four record fragments in a ViewPager under a header that slides up as the pages scroll,
 * leaving the tab strip in view. onCreate binds the pager, tab strip and header, then restores the
 * header's translation from saved state. It then measures the header in computeHeaderOffset and
 * builds the adapter in setupViewPager, which needs the pageCount set there.
 */
package com.zenroro.club.sv.my.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.rentavan.melo.R;
import com.zenroro.club.sv.my.view.AllRecordFragment;
import com.zenroro.club.sv.my.view.CostRecordFragment;
import com.zenroro.club.sv.my.view.FragmentPagerAdapterBase;
import com.zenroro.club.sv.my.view.ObtainRecordFragment;
import com.zenroro.club.sv.my.view.ParallaxViewPagerBaseActivity;
import com.zenroro.club.sv.my.view.PayRecordFragment;
import com.zenroro.club.sv.my.view.SlidingTabLayout;
import com.zenroro.club.sv.util.ResourceUtil;

public class LoveRecordActivity  extends ParallaxViewPagerBaseActivity implements View.OnClickListener {

	private String[] titles = { ResourceUtil.getString(R.string.all), ResourceUtil.getString(R.string.obtain),
			ResourceUtil.getString(R.string.consume),ResourceUtil.getString(R.string.pay) };
	private int headerHeight;
	private SlidingTabLayout tabLayout;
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
		setContentView(R.layout.activity_loverecord);
		initTitleBar();
		viewPager = (ViewPager)findViewById(R.id.view_pager);
		tabLayout = (SlidingTabLayout) findViewById(R.id.navig_tab);
		header =  findViewById(R.id.header);
		if (savedInstanceState != null) {
			header.setTranslationY(savedInstanceState.getFloat("header_translation_y"));
		}
		computeHeaderOffset();
		setupViewPager();
	}


	protected void computeHeaderOffset() {
		int height=getResources().getDimensionPixelSize(R.dimen.tab_height);
		// measure(0, 0) passes unspecified specs, giving the header's natural height; e.g. a 300px
		// header with a 48px tab height gives a minimum translation of -252.
		header.measure(0, 0);
		headerViewHeight = header.getMeasuredHeight();
		placeholderHeight = header.getMeasuredHeight();
		minHeaderTranslation = -headerViewHeight+height;
		headerHeight = placeholderHeight;
		// Must be set before setupViewPager passes it to the adapter.
		pageCount=4;
	}
	protected void setupViewPager() {
		if(pagerAdapter == null) pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(),pageCount);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOffscreenPageLimit(1);
		tabLayout.setOnPageChangeListener(getPageChangeListener());
		tabLayout.setViewPager(viewPager,false);
	}
	public void initTitleBar(){
		((TextView) findViewById(R.id.top_title)).setText(ResourceUtil.getString(R.string.detail));
		findViewById(R.id.top_back).setOnClickListener(this);
	}

	@Override
	protected void scrollHeader(int scrolledY) {
		// With a minimum of -252, a scroll of 100 moves the header to -100 and a scroll of 400
		// stops it at -252.
		float translatedY = Math.max(-scrolledY, minHeaderTranslation);
		header.setTranslationY(translatedY);
	}

	private class FragmentTabAdapter extends FragmentPagerAdapterBase {
		public FragmentTabAdapter(FragmentManager fm, int numberOfPages) {
			super(fm, numberOfPages);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				// Each fragment receives its page index and the measured header height.
				return AllRecordFragment.newInstance(0, headerHeight);
			case 1:
				return ObtainRecordFragment.newInstance(1, headerHeight);
			case 2:
				return CostRecordFragment.newInstance(2, headerHeight);
			case 3:
				return PayRecordFragment.newInstance(3, headerHeight);
			default:
				throw new IllegalArgumentException("Wrong page given " + position);
			}
		}

		/**
		 * Left empty, so the base class's destroy step is not run for pages.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}

}
