/*
 * Lets the user pick a default country or area code from a sectioned, indexed list and save it to
 * the server. onCreate builds the full list once with buildAreaList, which also fills indexList
 * for the side index view, and then preselects the code stored in user preferences. Taps in either
 * the main list or the keyword search list go through selectListener, which records selectedCode
 * and enables the confirm button. Confirming opens a dialog whose OK button sends selectedCode
 * through saveDefaultLocation. The search list shares filteredAreas with its adapter, so
 * filterAreas refills that list in place.
 */
package com.zenroro.club.sv.my.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.util.AppUtils2;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.areacode.AreaCodeItem;
import com.zenroro.club.sv.base.ui.view.areacode.AreaIndexView;
import com.zenroro.club.sv.base.ui.view.areacode.DividerItemDecoration;
import com.zenroro.club.sv.base.ui.view.areacode.LinearLayoutManagerWithSmoothScroller;
import com.zenroro.club.sv.base.ui.view.areacode.SectionHeaderDecoration;
import com.zenroro.club.sv.base.ui.view.dialog.ConfirmDialog;
import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.core.user.UserManager;
import api.ApiUrls;
import com.zenroro.club.sv.my.adapter.AreaCodeAdapter;
import com.zenroro.club.sv.my.view.MyItemLayout;
import com.zenroro.club.sv.settings.activity.SettingsActivity;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class UserDefaultAreaActivity extends BaseActivity implements View.OnClickListener {
    private ImageView cancelButton;
    private TextView confirmButton;
    private TextView titleText;
    private MyItemLayout defaultAreaLayout;

    private RecyclerView areaRecycler;
    private LinearLayoutManager areaLayoutManager;
    /**
     * Full list in display order: the common-user rows first, then every resource entry sorted by
     * section and name. The main adapter, the search filter and both lookup methods all read this
     * list.
     */
    private List<AreaCodeItem> areaItems;
    private AreaCodeAdapter areaAdapter;
    /**
     * Section labels of the sorted entries in first-appearance order, assigned as a side effect of
     * buildAreaList. It never holds the common-user label, because the default rows are inserted
     * only after it is built.
     */
    private List<String> indexList;


    private EditText searchInput;
    private RecyclerView searchRecycler;
    private AreaCodeAdapter searchAdapter;

    private String commonUserLabel = AppUtils2.getResString(R.string.common_user);
    /**
     * Backing list handed to searchAdapter by reference. It is cleared and refilled but never
     * replaced, so the adapter always sees the current results.
     */
    private ArrayList<AreaCodeItem> filteredAreas = new ArrayList<>();

    /**
     * Code sent on confirm. It starts as the saved preference (empty if none) and is overwritten
     * by each tap in either list.
     */
    private String selectedCode = "";

    /**
     * The back key is consumed without being passed to the superclass, so back cannot close this
     * screen; every other key is dispatched normally.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                ret = true;
                break;
            default:
                ret = super.dispatchKeyEvent(event);
                break;
        }
        return ret;
    }

    /**
     * Posts the chosen code as default_location. Only a result of 1 moves on, opening
     * SettingsActivity and finishing this screen. Any other result, or a null response, leaves the
     * user here with no message, while a network failure shows a toast.
     */
    private void saveDefaultLocation(final String location) {
        HashMap<String, String> params = AppUtils2.getBaseParams();
        params.put("default_location", location);
        String url = ApiUrls.getUrl("/account/update_location");
        RequestParams requestParams = new RequestParams(params);
        HttpClient.request(url, requestParams, new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                AppUtils2.showToast(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response != null && response.getResult() == 1) {
                    startActivity(new Intent(UserDefaultAreaActivity.this, SettingsActivity.class));
                    finish();
                }
            }
        });
    }

    /**
     * 根据关键字搜索并展示
     */
    private void filterAreas(String keyword) {
        // Cleared first so that an empty or non-matching keyword leaves no stale rows behind.
        filteredAreas.clear();
        // The adapter is created on the first call only. It wraps filteredAreas and reuses
        // selectListener, so a search hit selects exactly like a main-list row.
        if (searchAdapter == null) {
            searchAdapter = new AreaCodeAdapter(filteredAreas, selectListener);
            searchRecycler.setAdapter(searchAdapter);
        }
        if (!TextUtils.isEmpty(keyword)) {
            for (AreaCodeItem areaItem : areaItems) {
                // Rows in the common-user section are left out of the results. Matching is a
                // case-sensitive substring test on the name, so the keyword "an" matches a name
                // containing "an" but not one containing only "An".
                if (!areaItem.getSection().equals(commonUserLabel) && areaItem.getName().contains(keyword)) {
                    filteredAreas.add(areaItem);
                }
            }
        }

        // Empty results hide the search list, which uncovers the main list beneath it.
        if (filteredAreas.size() > 0) {
            if (searchRecycler.getVisibility() != View.VISIBLE) {
                searchRecycler.setVisibility(View.VISIBLE);
            }
        } else {
            searchRecycler.setVisibility(View.GONE);
        }

        searchAdapter.notifyDataSetChanged();
    }

    /**
     * A linear scan finds the first row whose code equals the given one. The common-user rows come
     * first, so a code present there is matched at the top rather than in its section. On a hit
     * the row is flagged selected, the list is redrawn and scrolled so the row sits 30dp down, the
     * same value passed to SectionHeaderDecoration. When no row has the code, it returns false and
     * changes nothing.
     */
    private boolean selectAreaByCode(String code) {
        AppLogger.getInstance().log("index:" + code);

        int position = -1;
        for (int i = 0; i < areaItems.size(); i++) {
            if (areaItems.get(i).getCode().equals(code)) {
                position = i;
                break;
            }
        }
        AppLogger.getInstance().log("position:" + position);
        if (-1 == position) {
            return false;
        }
        areaItems.get(position).setSelected(true);
        areaAdapter.notifyDataSetChanged();
        areaLayoutManager.scrollToPositionWithOffset(position, ScreenUtil.dip2px(30));
        return true;
    }

    /**
     * 本地索引的滚动逻辑
     */
    private void scrollToIndex(String indexStr) {
        // The first row whose section equals the index is the first row of that sorted section,
        // because the common-user rows at the top carry a different section. The row is scrolled
        // to with zero offset. An index with no matching row leaves the scroll position unchanged.
        AppLogger.getInstance().log("index:" + indexStr);

        int position = -1;
        for (int i = 0; i < areaItems.size(); i++) {
            if (areaItems.get(i).getSection().equals(indexStr)) {
                position = i;
                break;
            }
        }
        AppLogger.getInstance().log("position:" + position);
        if (-1 == position) {
            return;
        }
        areaLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * Each resource entry is split on ':' and its first four parts go to the constructor in order.
     * An entry with fewer than four parts throws ArrayIndexOutOfBoundsException.
     */
    private List<AreaCodeItem> buildAreaList() {
        List<AreaCodeItem> areas = new ArrayList<>();
        String[] items = getResources().getStringArray(R.array.phone_country_codes);
        for (int i = 0; i < items.length; i++) {
            String[] values = items[i].split(":");
            areas.add(new AreaCodeItem(values[0], values[1], values[2], values[3]));
        }
        // Sorts by section, then by name, both with String.compareTo, so order follows UTF-16 code
        // units rather than locale collation.
        Collections.sort(areas, new Comparator<AreaCodeItem>() {
            @Override
            public int compare(AreaCodeItem item1, AreaCodeItem item2) {
                int res = item1.getSection().compareTo(item2.getSection());
                if (res == 0) {
                    res = item1.getName().compareTo(item2.getName());
                }
                return res;
            }
        });
        indexList = new ArrayList<>();
        String lastSection = null;
        AreaCodeItem item;
        String section;
        // Flags the first row of each section and records that section in indexList. For example,
        // sections A, A, B give indexList [A, B] with rows 0 and 2 flagged. This relies on the
        // sort having made each section one contiguous run.
        for (int i = 0; i < areas.size(); i++) {
            item = areas.get(i);
            section = item.getSection();
            if (!TextUtils.equals(section, lastSection)) {
                indexList.add(section);
                item.setFirstInSection(true);
            }
            lastSection = section;
        }

        // Default entries are inserted at indices 0..n-1 in resource order, after indexing, so
        // they stay on top in their own order. They use only three parsed parts, with the
        // common-user label as the fourth argument. The first of them also gets an extra true
        // argument.
        String[] defaultItems = getResources().getStringArray(R.array.phone_country_codes_default);
        for (int i = 0; i < defaultItems.length; i++) {
            String[] defaultValues = defaultItems[i].split(":");
            if (i == 0) {
                areas.add(i, new AreaCodeItem(defaultValues[0], defaultValues[1], defaultValues[2], commonUserLabel, true));
            } else {
                areas.add(i, new AreaCodeItem(defaultValues[0], defaultValues[1], defaultValues[2], commonUserLabel));
            }
        }
        return areas;
    }

    /**
     * Cancel only dismisses. OK starts the save with whatever selectedCode holds at that moment,
     * then dismisses without waiting for the reply.
     */
    private void showConfirmDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(AppUtils2.getResString(R.string.dialog_default_message));
        dialog.setNegativeButton(AppUtils2.getResString(R.string.cancel), new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(AppUtils2.getResString(R.string.ok), new View.OnClickListener() {
            public void onClick(View v) {
                saveDefaultLocation(selectedCode);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shared by the main and search adapters. Any tap makes confirm clickable and restyles it, so
     * the button stays enabled from then on.
     */
    private AreaCodeAdapter.AreaSelectListener selectListener = new AreaCodeAdapter.AreaSelectListener() {
        @Override
        public void onAreaSelected(AreaCodeItem item) {
            confirmButton.setClickable(true);
            confirmButton.setBackgroundResource(R.drawable.shape_conrners_16_5a57f7);
            selectedCode = item.getCode();
        }
    };

    @Override
    public void onClick(View v) {
        // The cancel button does not leave the screen; it only shows a hint toast. Together with
        // the swallowed back key, this means the screen closes itself only after a successful
        // save.
        switch (v.getId()) {
            case R.id.titlebar_cancle_btn:
                AppUtils2.showToast(R.string.dialog_area_cancel_tips);
                break;
            case R.id.titlebar_yes_btn:
                showConfirmDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_area_code_layout);

        // The stored code drives preselection, while the name shown in defaultAreaLayout comes
        // from a separate preference key.
        selectedCode = (String) UserManager.getInstance().getPreferences().get("user_default_location_code", "");

        cancelButton = (ImageView) findViewById(R.id.titlebar_cancle_btn);
        cancelButton.setOnClickListener(this);
        confirmButton = (TextView) findViewById(R.id.titlebar_yes_btn);
        confirmButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.titlebar_title_tv);
        titleText.setText(AppUtils2.getResString(R.string.setting_default_area));

        defaultAreaLayout = (MyItemLayout) findViewById(R.id.default_area_layout);
        defaultAreaLayout.setTextTitle((String) UserManager.getInstance().getPreferences().get("user_default_location_name", ""));

        areaRecycler = (RecyclerView) findViewById(R.id.activity_areacode_recycler_view);
        final AreaIndexView indexView = (AreaIndexView) findViewById(R.id.activity_areacode_index_view);
        areaLayoutManager = new LinearLayoutManagerWithSmoothScroller(this);
        areaLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        areaRecycler.setLayoutManager(areaLayoutManager);
        areaRecycler.addItemDecoration(new SectionHeaderDecoration(ScreenUtil.dip2px(30), ContextCompat.getColor(this, R.color.color_f5f5f5),
                ScreenUtil.dip2px(15), ContextCompat.getColor(this, R.color.black_light_333333)));
        areaRecycler.addItemDecoration(new DividerItemDecoration(new ColorDrawable(ContextCompat.getColor(this, R.color.color_f5f5f5)), 0, 0));
        // buildAreaList must run before setIndexList, because it is what assigns indexList.
        areaItems = buildAreaList();
        indexView.setIndexList(indexList);
        areaAdapter = new AreaCodeAdapter(areaItems, selectListener);
        areaRecycler.setAdapter(areaAdapter);

        // Confirm is enabled only when a stored code exists and is found in the list. These
        // setClickable calls come after setOnClickListener, which makes a view clickable, so they
        // decide the final state.
        if (!TextUtils.isEmpty(selectedCode) && selectAreaByCode(selectedCode)) {
            confirmButton.setClickable(true);
            confirmButton.setBackgroundResource(R.drawable.shape_conrners_16_5a57f7);
        } else {
            confirmButton.setBackgroundResource(R.drawable.shape_conrnes_16_a9a9a9);
            confirmButton.setClickable(false);
        }

        indexView.setOnSelectedListener(new AreaIndexView.OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(String index) {
                scrollToIndex(index);
            }
        });

        searchRecycler = (RecyclerView) findViewById(R.id.activity_areacode_search_recycler_view);
        LinearLayoutManager searchLayoutManager = new LinearLayoutManagerWithSmoothScroller(this);
        searchLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchRecycler.setLayoutManager(searchLayoutManager);
        searchRecycler.addItemDecoration(new DividerItemDecoration(new ColorDrawable(ContextCompat.getColor(this, R.color.color_f5f5f5)), 0, 0));

        // The search list is refiltered on every text change through afterTextChanged. Clearing
        // the text empties and hides it.
        searchInput = (EditText) findViewById(R.id.activity_areacode_input);
        searchInput.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppUtils2.toggleKeyboard(true, UserDefaultAreaActivity.this, searchInput);
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                filterAreas(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

}
