/*
 * Wallet screen that shows coin, bean and gold balances above a three-page pager: a 3-column pay
 * grid, a 2-column gift package grid and a bean exchange form. A MagicIndicator tab strip is kept
 * in step with the pager through a page-change listener. HeaderViewPager asks getScrollableView
 * which page's view is scrolling. Balances come from the /user/wallet request in loadWallet, and
 * the exchange form posts to /wallet/exchange. onCreate must find the views and build the pages
 * before loadWallet, because its callbacks write into those views.
 */
package com.zenroro.club.sv.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rentavan.melo.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.util.AppUtils2;
import com.zenroro.club.sv.util.stat.Analytics;
import com.zenroro.club.sv.base.ui.view.viewpager.headerviewpager.HeaderViewPager;
import com.zenroro.club.sv.base.ui.view.viewpager.headerviewpager.HeaderViewPagerCallbacks;
import com.zenroro.club.sv.bean.http.CoinResponse;
import com.zenroro.club.sv.bean.http.UserWalletResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.ui.adapter.pager.ViewListPagerAdapter;
import com.zenroro.club.sv.web.api.ApiUrls;
import com.zenroro.club.sv.web.router.BannerRouter;
import com.zenroro.club.sv.my.activity.AllDetailActivity;
import com.zenroro.club.sv.gift.adapter.GiftAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

public class PayActivity extends PayBaseActivity implements View.OnClickListener, HeaderViewPagerCallbacks.ScrollableContainer {

    /**
     * The order must match the page order built in consumePendingPurchase, because getCount and
     * getTitleView index into this array by pager position.
     */
    private String[] tabTitles = new String[]{
            AppUtils2.getString(R.string.pay),
            AppUtils2.getString(R.string.gift_parcel),
            AppUtils2.getString(R.string.exchange)
    };


    /**
     * loadWallet writes coin here, gold into goldNumView and bean into loveNumView; submitExchange
     * refreshes only coin and bean.
     */
    private TextView  energyNumView;
    private TextView  goldNumView;
    private TextView  loveNumView;

    private RecyclerView giftRecyclerView;

    private ScrollView          convertScrollView;
    private TextView            convertTips;
    /**
     * Besides holding the exchange amount, this field is the view used to hide the soft keyboard
     * whenever the page changes.
     */
    private EditText            convertEdit;
    private View                convertButton;

    private View paymentButton;

    private View helpButton;

    /**
     * Recreated on every showPkgList call.
     */
    private GiftAdapter          gridAdapter;

    private HeaderViewPager headerPager;
    private ViewPager       contentPager;


    /**
     * Builds one title per tabTitles entry; tapping a title jumps the pager to that page. The
     * pager listener forwards scroll and selection events to the indicator, which is how the two
     * stay in step. defaultItem only sets the indicator's initial selection, not the pager's page.
     */
    private void setupIndicator(final ViewPager viewPager, final MagicIndicator magicIndicator, int defaultItem) {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(ScreenUtil.dip2px(3f));
                indicator.setLineWidth(ScreenUtil.dip2px(20f));
                indicator.setRoundRadius(ScreenUtil.dip2px(1.5f));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.indicator_line_color));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                // Unselected titles shrink to the 14dp/16dp pixel ratio of the selected size, for
                // example 42/48 = 0.875 at 3x density.
                simplePagerTitleView.setMinScale((float) (ScreenUtil.dip2px(14f)) / ScreenUtil.dip2px(16f));
                // Two spaces on each side widen every title.
                simplePagerTitleView.setText("  " + tabTitles[position] + "  ");
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.indicator_normal_color));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.indicator_select_color));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });

                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                // Badges stay put when their tab is selected.
                badgePagerTitleView.setAutoCancelBadge(false);
                return badgePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // The same event name is logged for every page selection, whichever tab it is.
                Analytics.onEvent("钱包-礼包");
                // Hides the keyboard on any page change so it does not stay open after leaving the
                // exchange form.
                AppUtils2.setKeyboardVisible(false, PayActivity.this, convertEdit);
                magicIndicator.onPageSelected(position);
            }
        });
        // The listener only reports later changes, so the starting tab is pushed to the indicator
        // here. If the "tab" extra later selects another page, the resulting onPageSelected moves
        // the indicator.
        magicIndicator.onPageSelected(defaultItem);
    }



    private void initViews() {
        TextView top_title = (TextView) findViewById(R.id.top_title);
        top_title.setText(AppUtils2.getString(R.string.my_wallet));
        findViewById(R.id.top_back).setOnClickListener(this);
        TextView right = (TextView) findViewById(R.id.top_right_text);
        right.setText(AppUtils2.getString(R.string.detail));
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);

        energyNumView = (TextView) findViewById(R.id.pay_my_energy_num);
        goldNumView = (TextView) findViewById(R.id.pay_my_gold_num);
        loveNumView = (TextView) findViewById(R.id.pay_my_love_num);

        headerPager = (HeaderViewPager) findViewById(R.id.pay_parent);
        // From now on the header pager calls getScrollableView, which reads contentPager. That
        // field is set in consumePendingPurchase at the end of this method.
        headerPager.setCurrentScrollableContainer(this);

        paymentButton = findViewById(R.id.pay_bottom_payment);
        helpButton = findViewById(R.id.pay_bottom_help);
        paymentButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        // Builds the pager pages; after this every page view field is non-null.
        consumePendingPurchase();
    }

    /**
     * Inflates the three pages in tab order (pay, gift package, exchange), wires the indicator,
     * installs the pages and opens the tab named by the "tab" extra.
     */
    private void consumePendingPurchase() {
        contentPager = (ViewPager) findViewById(R.id.pay_content_viewpager);
        ArrayList<View> views = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup payPageView = (ViewGroup) inflater.inflate(R.layout.pay_layout, null, false);
        // recyclerView belongs to PayBaseActivity; this assigns the pay grid to it.
        recyclerView = (RecyclerView) payPageView.findViewById(R.id.pay_recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildLayoutPosition(view);
                outRect.left = ScreenUtil.dip2px(6f);
                outRect.right = ScreenUtil.dip2px(6f);
                // With 3 columns, positions 0 to 2 form the first row and get 30dp of top space;
                // the rest get 10dp. For example, position 4 gives 4/3 = 1, so 10dp.
                outRect.top = ScreenUtil.dip2px(pos / 3 == 0 ? 30f : 10f);
            }
        });
        views.add(payPageView);

        // The same layout is inflated a second time for the gift page, which differs only in
        // background and grid setup.
        ViewGroup pkgLayout = (ViewGroup) inflater.inflate(R.layout.pay_layout, null, false);
        pkgLayout.setBackgroundResource(R.color.color_f5f5f5);
        giftRecyclerView = (RecyclerView) pkgLayout.findViewById(R.id.pay_recyclerview);
        GridLayoutManager giftLayoutManager = new GridLayoutManager(this, 2);
        giftRecyclerView.setLayoutManager(giftLayoutManager);
        giftRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildLayoutPosition(view);
                // With 2 columns, positions 0 and 1 get 30dp above them. Even positions sit in the
                // left column with 7dp outside and 7.5dp inside, and odd positions the reverse.
                // The gap between columns is therefore 15dp, matching the 15dp bottom spacing. For
                // example, position 3 gets top 0 and the right-column margins.
                outRect.top = pos / 2 == 0 ? ScreenUtil.dip2px(30f) : 0;
                if (pos % 2 == 0) {
                    outRect.left = ScreenUtil.dip2px(7f);
                    outRect.right = ScreenUtil.dip2px(7.5f);
                } else {
                    outRect.left = ScreenUtil.dip2px(7.5f);
                    outRect.right = ScreenUtil.dip2px(7f);
                }
                outRect.bottom = ScreenUtil.dip2px(15f);
            }
        });
        views.add(pkgLayout);

        convertScrollView = (ScrollView) inflater.inflate(R.layout.pay_convert_layout, null, false);
        convertTips = (TextView) convertScrollView.findViewById(R.id.pay_convert_tips);
        convertEdit = (EditText) convertScrollView.findViewById(R.id.pay_convert_edittext);
        convertButton = convertScrollView.findViewById(R.id.pay_convert_btn);
        convertButton.setOnClickListener(this);
        views.add(convertScrollView);

        MagicIndicator titleLayout = (MagicIndicator) findViewById(R.id.pay_title_layout);
        setupIndicator(contentPager, titleLayout, 0);

        // Pages are shown in list order, so index 0 is pay, 1 is gift package and 2 is exchange.
        contentPager.setAdapter(new ViewListPagerAdapter(views));

        // ViewPager clamps an out-of-range index to the nearest page, so a missing or bad extra
        // still lands on a valid tab.
        int tab = getIntent().getIntExtra("tab", 0);
        contentPager.setCurrentItem(tab);

    }


    /**
     * Sends the typed bean amount. On result 1 with data, the coin and bean counts are updated and
     * the input is cleared. The server message is toasted for every response that arrives, success
     * or not; only a network failure shows the local error string.
     */
    protected void submitExchange(String bean) {
        HashMap<String, String> params = AppUtils2.buildParams();
        params.put("bean", bean);
        HttpClient.post(ApiUrls.getUrl("/wallet/exchange"), new RequestParams(params), new JsonResponseHandler(UserWalletResponse.class) {
            @Override
            public void onFailure(Throwable throwable) {
                AppUtils2.showToast(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {

                if (response.getResult() == 1) {
                    UserWalletResponse coinResponse = (UserWalletResponse) response;
                    if (coinResponse.getData() != null) {
                        String coin = coinResponse.getData().get_mycoin() + "";
                        energyNumView.setText(String.valueOf(coin));
                        String bean = coinResponse.getData().get_mybean() + "";
                        loveNumView.setText(String.valueOf(bean));
                        convertEdit.setText("");
                    }
                }
                AppUtils2.showToast(response.getMsg());
            }

        });
    }


    /**
     * showProgress only decides whether the callbacks dismiss the progress dialog; nothing here
     * shows one, so a caller passing true must already have shown it. A failed request leaves the
     * counts as they were and tells the user nothing.
     */
    public void loadWallet(final boolean showProgress) {

        HashMap<String, String> params = AppUtils2.buildParams();
        HttpClient.post(ApiUrls.getUrl("/user/wallet"), new RequestParams(params), new JsonResponseHandler(CoinResponse.class) {
            @Override
            public void onFailure(Throwable throwable) {
                if (showProgress) {
                    dismissProgressDialog();
                }

            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (showProgress) {
                    dismissProgressDialog();
                }

                // The three count views are made visible only after a load with result 1.
                if (response.getResult() == 1) {

                    CoinResponse coinResponse = (CoinResponse) response;
                    int coin = coinResponse.getData().getCoin();
                    energyNumView.setText(String.valueOf(coin));
                    loveNumView.setText(String.valueOf(coinResponse.getData().getBean()));
                    goldNumView.setText(String.valueOf(coinResponse.getData().getGold()));
                    goldNumView.setVisibility(View.VISIBLE);
                    energyNumView.setVisibility(View.VISIBLE);
                    loveNumView.setVisibility(View.VISIBLE);
                    // The exchange page's tip text comes from the wallet response, not from
                    // resources.
                    convertTips.setText(coinResponse.getData().getWord());

                }
            }

        });

    }


    /**
     * Returns the view that is scrolling on the current page so the header collapses with it. Any
     * index other than 0 or 1 falls back to the exchange scroll view.
     */
    @Override
    public View getScrollableView() {
        if (contentPager.getCurrentItem() == 0) {
            return recyclerView;
        }

        if (contentPager.getCurrentItem() == 1) {
            return giftRecyclerView;
        }

        if (contentPager.getCurrentItem() == 2) {
            return convertScrollView;
        }

        return convertScrollView;
    }

    /**
     * After a payment flow the balances are reloaded with dialog dismissal. The price list is
     * reloaded only when the base class's hasTips flag is set.
     */
    @Override
    protected void onPayFlowFinished() {
        loadWallet(true);

        if (hasTips) {
            loadPriceList();
        }

    }


    /**
     * Each call replaces the gift page's adapter with a new one built over the base class's
     * pkgList.
     */
    @Override
    protected void showPkgList() {
        gridAdapter = new GiftAdapter(this, pkgList, this);
        giftRecyclerView.setAdapter(gridAdapter);
    }


    /**
     * Only checks that the exchange input is non-empty; whitespace counts as input. A true result
     * is what lets onClick call submitExchange.
     */
    public boolean launchPurchase() {
        if (!TextUtils.isEmpty(convertEdit.getText().toString())) {
            return true;
        }
        AppUtils2.showToast(R.string.exchange_input_ben);
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returns RESULT_OK with an empty intent, so the caller sees success even if nothing
            // was bought.
            case R.id.top_back:
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                this.finish();
                break;
            case R.id.top_right_text:
                Intent intentPayManual = new Intent(this, AllDetailActivity.class);
                startActivity(intentPayManual);
                break;
            case R.id.pay_bottom_payment:
                // The payment and help buttons each open a server page through BannerRouter,
                // titled with a localized string.
                BannerRouter.open(this, AppUtils2.getString(R.string.payment), ApiUrls.getUrl("/event/jump/article_pay"));
                break;
            case R.id.pay_bottom_help:
                BannerRouter.open(this, AppUtils2.getString(R.string.pay_question), ApiUrls.getUrl("/event/jump/pay_related"));
                break;
            case R.id.pay_convert_btn:
                if (launchPurchase()) {
                    submitExchange(convertEdit.getText().toString());
                }
                break;
            default:
                break;
        }

    }

    /**
     * The order matters: the layout must be set before initViews finds views, and initViews must
     * build the pages before loadWallet's callbacks or getScrollableView use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        initViews();
        loadWallet(false);
        initBilling();
        // Applies the "tab" extra once more after the billing setup; the default of 0 keeps the
        // pay page.
        int tab = getIntent().getIntExtra("tab", 0);
        contentPager.setCurrentItem(tab);
    }



}
