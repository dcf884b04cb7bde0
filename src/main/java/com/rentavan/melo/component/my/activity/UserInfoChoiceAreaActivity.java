/*
 * Lets the user pick a residence area from a two-level list fetched from the server, and saves the
 * choice. onCreate loads the top level. Clicking a top-level item selects only that item, and when
 * it has children, loads its sub-items into the same list; the level field then switches click
 * handling to the second level. Clicks keep selectedKeys and selectedValues as comma-joined parent
 * and child strings, and the confirm button posts those keys. Cancel either closes the page or
 * returns from the sub-list to the top list kept in items.
 */
package com.rentavan.melo.component.my.activity;

import util.CommonUtils;
import com.zenroro.club.sv.common.net.HttpClient;
import params.RequestKeys;
import api.ApiUrls;
import cache.UserInfoCache;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.my.adapter.ChoiceAdapter;
import com.zenroro.club.sv.bean.http.UserChoiceResponse;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class UserInfoChoiceAreaActivity extends BaseActivity implements View.OnClickListener {


    private RecyclerView recyclerView;
    private ChoiceAdapter adapter;
    /**
     * The list the adapter shows; both loaders and the cancel path clear and refill it, then
     * notify the adapter.
     */
    private List<ChoiceAdapter.Entry> adapterItems;
    /**
     * Top-level items from the first request, kept so cancel can restore the top list after a
     * sub-list has replaced adapterItems.
     */
    private List<UserChoiceResponse.ChoiceItem> items;
    /**
     * Area keys read at start: index 0 preselects a top-level item and index 1 preselects a
     * sub-item.
     */
    private List<String> initialSelection;
    /**
     * 1 while the top list is handled and 2 after clicking a top-level item that has children; the
     * request's LEVEL parameter is "0" and "1" for these.
     */
    private int level = 1;
    /**
     * Key and value of the last clicked top-level item, used as the prefix of the joined strings
     * when a sub-item is chosen.
     */
    private String selectedKey;
    private String selectedValue;
    private TextView yesButton;
    /**
     * Example: parent key P and child key C give "P,C"; with only a top-level item chosen it holds
     * just that key.
     */
    private String selectedKeys; // 所有结果
    private String selectedValues; // 所有结果
    /**
     * Stays false until a click selects something or a sub-item is preselected; while false,
     * confirm shows a toast instead of submitting.
     */
    private boolean hasSelection = false;// 是否有选中

    /**
     * 加载一级选项
     */
    private void loadTopLevelChoices() {
        HashMap<String, String> params = CommonUtils.createParams();
        params.put(RequestKeys.LEVEL, "0");
        params.put(RequestKeys.PARENT_KEY, "");
        HttpClient.post(ApiUrls.getUrl(ApiUrls.USER_CHOICE), new RequestParams(params), new JSONHttpResponseHandler(UserChoiceResponse.class) {

            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
                if (baseResponse.getResult() == 1) {
                    UserChoiceResponse response = (UserChoiceResponse) baseResponse;
                    items = response.getData();
                    // The matching top-level item is only marked; hasSelection and the joined
                    // strings stay unset, and the confirm button stays hidden until the user
                    // clicks.
                    if (initialSelection != null && initialSelection.size() != 0) {
                        for (UserChoiceResponse.ChoiceItem area : items) {
                            if (area.getKey().equals(initialSelection.get(0))) {
                                area.setSelect(true);
                            }
                        }
                    }
                    adapterItems.clear();
                    adapterItems.addAll(items);
                    adapter.notifyDataSetChanged();

                }
            }
        });
    }

    /**
     * 加载二级选项
     */
    private void loadSubChoices(String parentKey) {
        loading();
        HashMap<String, String> params = CommonUtils.createParams();
        params.put(RequestKeys.LEVEL, "1");
        params.put(RequestKeys.PARENT_KEY, parentKey);
        HttpClient.post(ApiUrls.getUrl(ApiUrls.USER_CHOICE), new RequestParams(params), new JSONHttpResponseHandler(UserChoiceResponse.class) {

            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
                dismissProgressDialog();
                if (baseResponse.getResult() == 1) {
                    UserChoiceResponse response = (UserChoiceResponse) baseResponse;
                    List<UserChoiceResponse.ChoiceItem> data = response.getData();
                    // No sub-items: level returns to 1 so further clicks on the still-shown top
                    // list are handled as top-level clicks; a non-1 result does the same below.
                    if (data == null) {
                        level = 1;
                        return;
                    }
                    if (initialSelection != null && initialSelection.size() != 0) {
                        for (UserChoiceResponse.ChoiceItem area : data) {
                            // A child is preselected only if the cached list holds a second key;
                            // the joined strings then start from the parent just clicked, which
                            // onChoiceItemClick stored before sending this request.
                            if (initialSelection.size() > 1 && area.getKey().equals(initialSelection.get(1))) {
                                area.setSelect(true);
                                hasSelection = true;
                                selectedKeys = selectedKey + "," + area.getKey();
                                selectedValues = selectedValue + "," + area.getValue();
                            }
                        }
                    }
                    adapterItems.clear();
                    adapterItems.addAll(data);
                    adapter.notifyDataSetChanged();
                } else {
                    level = 1;
                }
            }
        });
    }

    private void onChoiceItemClick(BaseQuickAdapter adapter, View view, int position) {
        UserChoiceResponse.ChoiceItem item = (UserChoiceResponse.ChoiceItem) adapter.getItem(position);
        if (level == 1) {
            selectedKey = item.getKey();
            selectedValue = item.getValue();
            yesButton.setVisibility(View.VISIBLE);
            // The identity check toggles only the clicked object and clears every other entry, so
            // at most one item in the list is selected; clicking the selected item again clears it
            // and the stored result.
            for (ChoiceAdapter.Entry entry : this.adapter.getData()) {
                if (entry == item) {
                    item.setSelect(!item.isSelect());
                    if (item.isSelect()) {
                        hasSelection = true;
                        selectedKeys = item.getKey();
                        selectedValues = item.getValue();
                    } else {
                        hasSelection = false;
                        selectedKeys = null;
                        selectedValues = null;
                    }
                } else {
                    entry.setSelect(false);
                }
            }

            this.adapter.notifyDataSetChanged();
            // level becomes 2 before the sub-items arrive; loadSubChoices sets it back to 1 if the
            // server sends none.
            if (item.hasNextLevel()) {
                level = 2;
                loadSubChoices(item.getKey());
            } else {
                level = 1;
            }
        } else {
            if (item != null) {
                for (ChoiceAdapter.Entry entry : this.adapter.getData()) {
                    if (entry == item) {
                        item.setSelect(!item.isSelect());
                        if (item.isSelect()) {
                            hasSelection = true;
                            selectedKeys = selectedKey + "," + item.getKey();
                            selectedValues = selectedValue + "," + item.getValue();
                        } else {
                            // Deselecting a child falls back to the parent's key and value but
                            // sets hasSelection to false, so confirming then asks for a choice
                            // again.
                            hasSelection = false;
                            selectedKeys = selectedKey;
                            selectedValues = selectedValue;
                        }

                    } else {
                        entry.setSelect(false);
                    }
                }

                this.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 请求服务器，将选择结果保存。
     */
    public void submitChoice(String choiceKeys) {

        HashMap<String, String> params = CommonUtils.createParams();
        params.put(RequestKeys.AREA_KEY, choiceKeys);
        HttpClient.post(ApiUrls.getUrl(ApiUrls.SAVE_CHOICE), new RequestParams(params), new JSONHttpResponseHandler(UserChoiceResponse.class) {

            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
                // Only a result of 1 closes the page; any other result leaves it open with no
                // message.
                if (baseResponse.getResult() == 1) {
                    dismissProgressDialog();
                    Intent intent = new Intent();
                    intent.putExtra("choiceValue", selectedValues);
                    // Splitting on commas keeps the parent-then-child order; for example "P,C" is
                    // saved as [P, C].
                    UserInfoCache.getInstance().saveAreaList(Arrays.asList(selectedKeys.split(",")));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_cancle_btn:
                if (level == 1) {
                    finish();
                } else {
                    // Restores the top list with its selection flags as last set; the confirm
                    // button stays hidden until another top-level click shows it.
                    level = 1;
                    yesButton.setVisibility(View.GONE);
                    adapterItems.clear();
                    adapterItems.addAll(items);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.titlebar_yes_btn:
                if (!hasSelection) {
                    CommonUtils.showToast(R.string.choose_least_one);
                    return;
                }
                submitChoice(selectedKeys);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_choice);

        // Read before the top level is requested, so the response handler can preselect from it.
        initialSelection = UserInfoCache.getInstance().getCurrentArea();
        recyclerView = findViewById(R.id.activity_user_info_choice_recycler);
        findViewById(R.id.titlebar_cancle_btn).setOnClickListener(this);
        yesButton = findViewById(R.id.titlebar_yes_btn);
        yesButton.setOnClickListener(this);
        yesButton.setVisibility(View.GONE);
        TextView titleText = findViewById(R.id.titlebar_title_tv);
        // Both lists start empty, so the adapter and the cancel path have a list before the first
        // response arrives.
        items = new ArrayList<>();
        adapterItems = new ArrayList<>();
        adapter = new ChoiceAdapter(adapterItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> onChoiceItemClick(quickAdapter, view, position));
        titleText.setText(CommonUtils.getString(R.string.choose_resident));
        loadTopLevelChoices();
    }
}
