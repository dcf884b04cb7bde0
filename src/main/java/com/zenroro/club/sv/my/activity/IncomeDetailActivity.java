/*
 * Shows wallet records in four tabs (all, get, cost, cash), each a page built up front in a
 * ViewPager that sits inside a scroll view. onCreate builds the views and pages, then loads tab 0.
 * Selecting a page sets the shared page counter and type and loads that tab 300 ms later. Reaching
 * the scroll view's bottom fetches the next page. loadRecords asks the server only when the tab is
 * not loaded; its callbacks fill the tab's list, empty view and footer. Because the pager is in a
 * scroll view, its height is set by hand from the row count and saved per tab.
 */
package com.zenroro.club.sv.my.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rentavan.melo.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.api.url.UrlBuilder;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.bean.http.RecordDetailsResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpUtil;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.my.view.ObservableScrollView;
import com.zenroro.club.sv.my.view.OnScrollChangedListener;
import com.zenroro.club.sv.my.view.SlidingTabLayout;
import com.zenroro.club.sv.record.adapter.RecordAdapter;
import com.zenroro.club.sv.util.ResourceUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IncomeDetailActivity extends BaseActivity implements View.OnClickListener {
    private LayoutInflater inflater;
    private SlidingTabLayout titleTabs,slidingTabs;
    /**
     * Tab order fixes each tab's request type: indexes 0 to 3 map to "all", "get", "cost" and
     * "cash" in onPageSelected and loadCurrentTab, and every per-tab array below is sized from
     * this array.
     */
    private String[] tabTitles = {ResourceUtil.getString(R.string.all), ResourceUtil.getString(R.string.obtain),
            ResourceUtil.getString(R.string.consume), ResourceUtil.getString(R.string.income)};
    private ListView[] listViews = new ListView[tabTitles.length];
    private LinearLayout[] pageViews = new LinearLayout[tabTitles.length];
    public ViewPager viewPager;
    private ScrollView[] emptyScrollViews=new ScrollView[tabTitles.length];
    private ImageView[] emptyImages=new ImageView[tabTitles.length];
    private TextView[] emptyTexts=new TextView[tabTitles.length];
    int currentTab = 0;
    private LinearLayout.LayoutParams pagerParams;
    /**
     * Height of one list row, 61dp in pixels; every pager height is computed as a multiple of it.
     */
    private int rowHeight;
    /**
     * One page counter is shared by all tabs; it is set to the selected tab's last loaded page
     * (1 for a tab not loaded) whenever another tab is selected.
     */
    private int pageNum = 1;
    // Last page loaded for each tab.
    private int[] pageNums = new int[tabTitles.length];
    private LinearLayout[] footers = new LinearLayout[tabTitles.length];
    private TextView[] footerTexts = new TextView[tabTitles.length];
    private ProgressBar[] progressBars = new ProgressBar[tabTitles.length];
    private List<RecordDetailsResponse.RecordDetails>[] records = new List[tabTitles.length];
    private RecordAdapter recordAdapter;
    private boolean[] noMore = new boolean[tabTitles.length];//上拉加载标志，如果父项下面已加载的子项的类型都没有下一页，就显示没有更多的布局
    private boolean[] loading = new boolean[tabTitles.length];//在子项加载中时，滑动父项已经滑到底部了，防止一直加载
    /**
     * Set when a tab's response succeeds; onReachBottom clears it so the next loadRecords call is
     * not treated as cached.
     */
    private boolean[] loaded = new boolean[tabTitles.length];
    /**
     * Scratch result of the cache check in loadRecords; only the current tab's entry is read.
     */
    private boolean[] cached = new boolean[tabTitles.length];
    /**
     * Holds i at index i once tab i has loaded, since loaded[i] and loadedTabs[i] are set
     * together.
     */
    private int[] loadedTabs = new int[tabTitles.length];
    /**
     * Pager height last computed by showRecords for each tab, put back by adjustPagerHeight when
     * the tab is cached.
     */
    private int[] heights = new int[tabTitles.length];
    private ObservableScrollView scrollView;
    /**
     * Request type of the current tab, also passed to the adapter and checked for the unpaged
     * "cash" tab.
     */
    private String type;


    @Override
    public void onClick(View v) {
        switch (v.getId()){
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
        setContentView(R.layout.activity_income_detail);
        inflater = LayoutInflater.from(this);
        initViews();
        rowHeight = ScreenUtil.dip2px(61);
        // The same params object is reused: every later height change mutates it and sets it back
        // on the pager, so it must be taken after initViews has found the pager.
        pagerParams= (LinearLayout.LayoutParams) viewPager.getLayoutParams();
       initPages();
        loadCurrentTab();
        this.scrollView.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollStart() {
            }

            @Override
            public void onScrolled(int dx, int dy) {
            }

            @Override
            public void onReachBottom(boolean isOK) {
                if (isOK) {
                    // Only one request per tab at a time, and none once the tab has reported that
                    // no more rows exist.
                    if (!loading[currentTab] && !noMore[currentTab]) {
                        if (!noMore[currentTab] && loaded[currentTab]) {
                            // Clearing loaded makes loadRecords skip its cached branch and fetch
                            // the page.
                            loaded[currentTab] = false;
                        }
                        footers[currentTab].setVisibility(View.VISIBLE);
                        // The counter moves on before the request; e.g. after page 2 has loaded it
                        // becomes 3, and a failure sets it back to pageNums[tab].
                        pageNum++;
                        // The cash tab is not paged, so it returns before any request is made.
                        if ("cash".equals(type)) {
                            return;
                        }
                        loadRecords(currentTab,type);
                    }
                }
            }

            @Override
            public void onScrollEnd() {
            }
        });

    }

    public void initPages() {

        ArrayList<View> pageViewList = new ArrayList<>();
        // Each tab's views are kept in the per-tab arrays at the tab's index, so later code finds
        // them with currentTab.
        for (int i = 0; i < tabTitles.length; i++) {
            pageViews[i] = (LinearLayout) inflater.inflate(R.layout.fragment_gril_record, null);
            listViews[i] = (ListView) pageViews[i].findViewById(R.id.newrecord_lv);
            footers[i] = (LinearLayout) pageViews[i].findViewById(R.id.footer_refresh_header);
            footerTexts[i] = (TextView) pageViews[i].findViewById(R.id.fotter_refresh_text);
            progressBars[i] = (ProgressBar)  pageViews[i].findViewById(R.id.progressBar1);
            emptyScrollViews[i]=(ScrollView) pageViews[i].findViewById(R.id.no_content_scrollview);
            emptyImages[i]=(ImageView) pageViews[i].findViewById(R.id.no_content_img);
            emptyTexts[i]=(TextView) pageViews[i].findViewById(R.id.no_content_text);
            records[i] = new ArrayList<>();
            pageViewList.add(pageViews[i]);
        }
        ViewListAdapter myListPageAdapter = new ViewListAdapter(pageViewList);
        viewPager.setAdapter(myListPageAdapter);
        viewPager.setCurrentItem(0);
        // Both tab strips follow the pager; only the title strip is shown.
        slidingTabs.setViewPager(viewPager, true);
        titleTabs.setViewPager(viewPager, true);
        titleTabs.setVisibility(View.VISIBLE);
        slidingTabs.setVisibility(View.INVISIBLE);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The shared counter must take the selected tab's last loaded page, or the new tab
                // would be requested from the previous tab's page; a tab that is not loaded restarts
                // at page 1, which replaces its rows.
                pageNum=loaded[position] ? Math.max(1, pageNums[position]) : 1;
                currentTab = position;
                type = new String[]{"all", "get", "cost", "cash"}[position];
                // loadCurrentTab reads currentTab when it runs, so after two quick swipes both
                // delayed runs load the latest tab.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCurrentTab();
                    }
                }, 300);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    public void initViews() {
        ((TextView) findViewById(R.id.top_title)).setText(ResourceUtil.getString(R.string.income_detail));
        ((RelativeLayout) findViewById(R.id.top_back)).setOnClickListener(this);
        titleTabs= (SlidingTabLayout) findViewById(R.id.sliding_title_tabs);
        slidingTabs= (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        scrollView = (ObservableScrollView) findViewById(R.id.myScrollView);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    /**
     * Sets type from currentTab, loads that tab, then moves the pager to it; a value outside 0 to
     * 3 loads nothing.
     */
    public void loadCurrentTab() {
       if(currentTab==0){
           type="all";
           loadRecords(currentTab,type);
       }else if(currentTab==1){
           type="get";
           loadRecords(currentTab,type);
       }else if(currentTab==2){
           type="cost";
           loadRecords(currentTab,type);
       }else if(currentTab==3){
           type="cash";
           loadRecords(currentTab,type);
       }
        viewPager.setCurrentItem(currentTab);

    }

    /**
     * Flag 0 hides the empty view, 1 shows the no-data image and text, 2 the network-failure ones,
     * and any other value changes nothing; it always acts on the current tab's page.
     */
    private void showEmptyState(int flag){
        if(flag==0) emptyScrollViews[currentTab].setVisibility(View.GONE);
        else if (flag==1) {
            emptyScrollViews[currentTab].setVisibility(View.VISIBLE);
            emptyImages[currentTab].setImageResource(R.drawable.no_content_hall);
            emptyTexts[currentTab].setText(ResourceUtil.getString(R.string.empty_data));
        }else if(flag==2){
            emptyScrollViews[currentTab].setVisibility(View.VISIBLE);
            emptyImages[currentTab].setImageResource(R.drawable.no_content_net);
            emptyTexts[currentTab].setText(ResourceUtil.getString(R.string.fail_to_net));
        }
    }

    /**
     * Used for a tab that is not fetched again: 6 rows' height when the current tab has no rows,
     * with the list sized the same, or else the height saved by showRecords. It checks
     * currentTab's rows but reads heights[tab]; its one caller passes currentTab.
     */
    public void adjustPagerHeight(int tab) {
        if (records[currentTab].size() == 0) {
            pagerParams.height = rowHeight * 6;
            viewPager.setLayoutParams(pagerParams);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listViews[currentTab].getLayoutParams();
            params.height = pagerParams.height;
            listViews[currentTab].setLayoutParams(params);
        } else {
            pagerParams.height = heights[tab];
            viewPager.setLayoutParams(pagerParams);
        }
    }

    public void loadRecords(final int tab, final String type) {
        // a tab whose data was already loaded only gets its height restored
        for (int i = 0; i < loadedTabs.length; i++) {
            if (currentTab == loadedTabs[i]&&loaded[i]) {
                cached[i] = true;
                break;
            } else cached[i] = false;
        }
        if (!cached[currentTab]) {
            loading();
            // Set before the request so bottom-scroll events cannot start a second one; cleared when
            // the response arrives.
            loading[currentTab]=true;
            // The page is captured so the callbacks apply the page that was requested, even if
            // pageNum changes before the response.
            final int page = pageNum;
            HashMap<String, String> params = ResourceUtil.getBaseParams();
            params.put("page", "" + pageNum);
            params.put("type", type);
            String url="/user/wallet_record";
            // The cash tab uses a different path with the same page and type params.
            if ("cash".equals(type)){
                url="/user/totalcash";
            }
            HttpUtil.request(UrlBuilder.build(url), new RequestParams(params), new JsonResponseHandler(RecordDetailsResponse.class) {
                @Override
                public void onFailure(Throwable arg0) {
                    dismissProgressDialog();
                    loading[tab]=false;
                    // A response for a tab that is no longer current changes no view.
                    if (tab != currentTab) return;
                    // The counter goes back to the last page that loaded, or 1 if none, so the
                    // next bottom scroll asks for the same page again; only a failed first page
                    // swaps the list for the network empty view.
                    pageNum = Math.max(1, pageNums[tab]);
                    if (page==1) {
                        showEmptyState(2);
                        listViews[currentTab].setVisibility(View.GONE);
                    }
                }

                @Override
                public void onSuccess(HttpBaseResponse httpResponse) {
                    dismissProgressDialog();
                    // Callbacks apply a response only while its tab is still current.
                    loading[tab]=false;
                    if (tab != currentTab) return;
                    // A result other than 1 changes no view and leaves loaded, pageNums and
                    // pageNum as they were.
                    if (httpResponse.getResult()==1) {
                        RecordDetailsResponse records=(RecordDetailsResponse) httpResponse;
                        if (records.getData() != null&&records.getData().size() > 0) {
                            noMore[currentTab]=false;
                            showEmptyState(0);
                            listViews[currentTab].setVisibility(View.VISIBLE);
                            showRecords(records.getData(),type,page);
                        } else {
                            // An empty first page means the tab has no records: the pager gets a
                            // fixed 6-row height and the empty view replaces the list and footer.
                            // An empty later page only switches the footer to the no-more text.
                            if (page==1) {
                                noMore[currentTab] = true;
                                pagerParams.height = rowHeight*6;
                                viewPager.setLayoutParams(pagerParams);
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listViews[currentTab].getLayoutParams();
                                params.height = pagerParams.height;
                                listViews[currentTab].setLayoutParams(params);
                                showEmptyState(1);
                                footers[currentTab].setVisibility(View.GONE);
                                listViews[currentTab].setVisibility(View.GONE);
                                footerTexts[currentTab].setVisibility(View.GONE);
                            }else{
                                noMore[currentTab] = true;
                                footers[currentTab].setVisibility(View.VISIBLE);
                                progressBars[currentTab].setVisibility(View.GONE);
                                footerTexts[currentTab].setVisibility(View.VISIBLE);
                                footerTexts[currentTab].setText(ResourceUtil.getString(R.string.refresh_no_more_msg));
                            }
                        }
                        // Once marked loaded, switching back to this tab only restores its height
                        // instead of fetching again.
                        loaded[currentTab] = true;
                        loadedTabs[currentTab] =  currentTab;
                        // pageNums keeps the page just applied; onPageSelected and onFailure put
                        // it back into pageNum.
                        pageNums[tab] = page;
                    }
                }
            });
            return;
        }
        // Cached tab: no request, only the pager height is restored.
        adjustPagerHeight(currentTab);
    }


    /**
     * Page 1 replaces the tab's rows and later pages append; a new adapter is then set on the
     * list. The pager covers every row plus 50dp for the footer, e.g. 25 rows give 25 × 61dp +
     * 50dp, and that height is saved in heights.
     */
    private void showRecords(List<RecordDetailsResponse.RecordDetails> datas,String type,int pageNum) {
        if (datas != null && datas.size()>0) {
            if (pageNum==1) records[currentTab].clear();
            records[currentTab].addAll(datas);
            recordAdapter = new RecordAdapter(records[currentTab], IncomeDetailActivity.this,type);
            listViews[currentTab].setAdapter(recordAdapter);
            pagerParams.height = rowHeight * records[currentTab].size() + ScreenUtil.dip2px(50);
        } else {
            // A null or empty list gives 4 rows' height; onSuccess only calls this with rows.
            pagerParams.height = rowHeight * 4;
        }
        heights[currentTab] = pagerParams.height;
        viewPager.setLayoutParams(pagerParams);
        footers[currentTab].setVisibility(View.VISIBLE);
        footerTexts[currentTab].setVisibility(View.VISIBLE);
        if ("cash".equals(type)){
            progressBars[currentTab].setVisibility(View.GONE);
            footerTexts[currentTab].setText(ResourceUtil.getString(R.string.refresh_no_more_msg));
        }else{
            // A first page of fewer than 10 rows is shown as the whole list, e.g. 7 rows show the
            // no-more text at once while 10 show the spinner and loading text. noMore stays false
            // here, so a bottom scroll still asks for page 2.
            if (pageNum == 1 && (datas==null||datas.size() < 10)) {
                progressBars[currentTab].setVisibility(View.GONE);
                footerTexts[currentTab].setText(ResourceUtil.getString(R.string.refresh_no_more_msg));
            } else {
                progressBars[currentTab].setVisibility(View.VISIBLE);
                footerTexts[currentTab].setText(ResourceUtil.getString(R.string.refresh_load_more_ongoing_text));
            }
        }
    }



    //适配器
    class ViewListAdapter extends PagerAdapter {
        /**
         * Page views built in initPages; they are never recreated, only attached to and detached
         * from the pager.
         */
        private ArrayList<View> views;

        public ViewListAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaching the stored view lets instantiateItem add the same view again later.
            container.removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Both tab strips draw these titles.
            return tabTitles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself, so identity matches a page to its view.
            return arg0 == arg1;
        }

    }
}
