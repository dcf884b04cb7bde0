/*
 * Shows a selectable list for one profile attribute, chosen by the choiceType intent extra:
 * languages (10011), skills (10013), sport, food or music tags (10014 to 10016, fetched and saved
 * with class_id) and occupation (10017). onCreate picks the title, the previously saved keys from
 * UserProfileStore and the loader. Each loader pre-marks the items whose key is saved, appends
 * them to choiceItems and refreshes the adapter. Confirm joins the selected keys with commas and
 * passes them to the matching save method. On result 1 that method writes the keys back to
 * UserProfileStore and returns the selected values as the "choiceValue" extra with RESULT_OK.
 */
package com.zenroro.club.sv.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.util.AppUtils2;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.bean.Skill;
import com.zenroro.club.sv.bean.http.SkillLabelResponse;
import com.zenroro.club.sv.bean.http.TagChoiceResponse;
import com.zenroro.club.sv.bean.http.UserChoiceResponse;
import com.zenroro.club.sv.bean.http.my.IndustryResponse;
import com.zenroro.club.sv.bean.http.my.UpdateNameResponse;
import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import api.ApiUrls;
import com.zenroro.club.sv.my.adapter.ChoiceAdapter;
import com.zenroro.club.sv.profile.data.UserProfileStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class UserInfoChoiceActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView choiceRecycler;
    /**
     * Defaults to 3 when the extra is missing. A value of 1 switches item taps to single-choice
     * behavior.
     */
    private int maxChoice = 3;
    /**
     * Defaults to languages (10011). A value outside the handled codes leaves the title unset and
     * loads nothing, so confirm can only show the choose-at-least-one toast.
     */
    private int choiceType = 10011;

    private ChoiceAdapter choiceAdapter;
    /**
     * The adapter's backing list. Loaders append to it, and markSelected sets flags on items
     * before they arrive here.
     */
    private List<ChoiceAdapter.SelectableItem> choiceItems;

    private String classId;
    //标签值列表
    private List<String> savedKeys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_choice);

        choiceType = getIntent().getIntExtra("choiceType", 10011);
        maxChoice = getIntent().getIntExtra("maxChoice", 3);
        classId = getIntent().getStringExtra("class_id");

        choiceRecycler = (RecyclerView) findViewById(R.id.activity_user_info_choice_recycler);

        findViewById(R.id.titlebar_cancle_btn).setOnClickListener(this);
        findViewById(R.id.titlebar_yes_btn).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.titlebar_title_tv);

        choiceItems = new ArrayList<>();

        choiceAdapter = new ChoiceAdapter(choiceItems);

        choiceRecycler.setLayoutManager(new LinearLayoutManager(this));
        choiceRecycler.setAdapter(choiceAdapter);

        choiceAdapter.setOnItemClickListener((adapter, view, position) -> {
            ChoiceAdapter.SelectableItem item = (ChoiceAdapter.SelectableItem) adapter.getItem(position);
            if (item != null) {
                // Single choice: tapping toggles this item and clears all others, so tapping the
                // selected item again leaves nothing selected.
                if (maxChoice == 1) {
                    for (ChoiceAdapter.SelectableItem other : choiceItems) {
                        if (item == other) {
                            item.setSelect(!item.isSelect());
                        } else {
                            other.setSelect(false);
                        }
                    }
                    choiceAdapter.notifyDataSetChanged();
                } else {
                    // Multi choice: the toggle is applied first and checked afterwards. For
                    // example, with maxChoice 3 and three items selected, a fourth tap selects the
                    // new item, selectWithLimit(3) returns false, the toggle is undone and a toast
                    // states the limit.
                    item.setSelect(!item.isSelect());
                    if (choiceAdapter.selectWithLimit(maxChoice)) {
                        choiceAdapter.notifyItemChanged(position);
                    } else {
                        item.setSelect(!item.isSelect());
                        AppUtils2.showToast(getString(R.string.max_choose_index, maxChoice));
                    }
                }
            }
        });

        // Each branch sets savedKeys before starting its request, so markSelected already sees
        // them when the asynchronous response arrives.
        if (choiceType == 10011) {
            title.setText(AppUtils2.getResString(R.string.choose_language));
            savedKeys = UserProfileStore.getInstance().getLanguages();
            loadLanguages();
        } else if (choiceType == 10013) {
            title.setText(AppUtils2.getResString(R.string.choose_skill));
            savedKeys = UserProfileStore.getInstance().getSkills();
            loadSkills();
        } else if (choiceType == 10014) {
            title.setText(AppUtils2.getResString(R.string.choose_sport));
            savedKeys = UserProfileStore.getInstance().getSports();
            loadTags();
        } else if (choiceType == 10015) {
            title.setText(AppUtils2.getResString(R.string.choose_food));
            savedKeys = UserProfileStore.getInstance().getFoods();
            loadTags();
        } else if (choiceType == 10016) {
            title.setText(AppUtils2.getResString(R.string.choose_music));
            savedKeys = UserProfileStore.getInstance().getMusics();
            loadTags();
        } else if (choiceType == 10017) {
            title.setText(AppUtils2.getResString(R.string.choose_occupation));
            savedKeys = UserProfileStore.getInstance().getOccupations();
            loadOccupations();
        }
    }

    /**
     * Only ever sets flags and never clears them. Null or empty savedKeys means nothing is
     * preselected. Callers run it before appending and notifying, so the first draw already shows
     * the saved choices.
     */
    private void markSelected(List<? extends ChoiceAdapter.SelectableItem> items) {
        if (savedKeys == null || savedKeys.size() == 0) return;
        for (ChoiceAdapter.SelectableItem item : items) {
            if (savedKeys.contains(item.getKey())) {
                item.setSelect(true);
            }
        }
    }

    /**
     * Fetches the language options with only the base parameters. On result 1 the list is
     * pre-marked, appended and shown.
     */
    private void loadLanguages() {
        HashMap<String, String> params = AppUtils2.getBaseParams();
        RequestParams requestParams = new RequestParams(params);
        String url = ApiUrls.getUrl("/u/country/getLanguage");
        HttpClient.request(url, requestParams, new JsonResponseHandler(UserChoiceResponse.class) {
            public void onSuccess(HttpBaseResponse resp) {
                if (resp.getResult() == 1) {
                    UserChoiceResponse r = (UserChoiceResponse) resp;
                    List<UserChoiceResponse.ChoiceItem> items = r.getData();
                    markSelected(items);
                    choiceItems.addAll(items);
                    choiceAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Same flow for skills, whose items are Skill objects that match saved keys by getKey.
     */
    private void loadSkills() {
        HashMap<String, String> params = AppUtils2.getBaseParams();
        RequestParams requestParams = new RequestParams(params);
        String url = ApiUrls.getUrl("/u/skill/cfg");
        HttpClient.request(url, requestParams, new JsonResponseHandler(SkillLabelResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse resp) {
                if (resp.getResult() == 1) {
                    SkillLabelResponse r = (SkillLabelResponse) resp;
                    List<Skill> items = r.getData();
                    markSelected(items);
                    choiceItems.addAll(items);
                    choiceAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Sends classId from the intent so the server returns the tags of that one class. The same
     * loader serves the sport, food and music types.
     */
    private void loadTags() {
        HashMap<String, String> params = AppUtils2.getBaseParams();
        params.put("class_id", classId);
        RequestParams requestParams = new RequestParams(params);
        String url = ApiUrls.getUrl("/account/get_all_tag");
        HttpClient.request(url, requestParams, new JsonResponseHandler(TagChoiceResponse.class) {
            public void onSuccess(HttpBaseResponse resp) {
                if (resp.getResult() == 1) {
                    TagChoiceResponse r = (TagChoiceResponse) resp;
                    List<TagChoiceResponse.TagItem> items = r.getData();
                    markSelected(items);
                    choiceItems.addAll(items);
                    choiceAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Sends the comma-joined keys for tag class typeId, which comes from class_id rather than
     * choiceType. For example, choiceType 10014 with class_id "1" calls saveTags(1, keys) and
     * updates sports. Any other class id still returns a result but updates nothing locally. A
     * non-1 result shows the server message and closes without setting a result.
     */
    public void saveTags(final int typeId, final String tags) {
        final HashMap<String, String> params = AppUtils2.getBaseParams();
        params.put("class_id", "" + typeId);
        params.put("tag", tags);
        RequestParams requestParams = new RequestParams(params);
        String url = ApiUrls.getUrl("/account/update_tag");
        HttpClient.request(url, requestParams, new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                AppUtils2.showToast(getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse resp) {
                if (resp.getResult() == 1) {
                    if (typeId == 1) {//运动标签
                        // split(",") turns "3,7" into ["3", "7"], the same keys that markSelected
                        // looks for on the next visit.
                        UserProfileStore.getInstance().setSports(Arrays.asList(tags.split(",")));
                    } else if (typeId == 2) {//美食标签
                        UserProfileStore.getInstance().setFoods(Arrays.asList(tags.split(",")));
                    } else if (typeId == 3) {//音乐标签
                        UserProfileStore.getInstance().setMusics(Arrays.asList(tags.split(",")));
                    }
                    finishWithResult();
                } else {
                    AppUtils2.showToast(resp.getMsg());
                    finish();
                }
            }
        });
    }

    /**
     * On result 1 the progress dialog is dismissed, the store is updated and the result is
     * returned. Other results show the message and keep the screen open for another try.
     */
    public void saveLanguage(final String languages) {
        HashMap<String, String> params = AppUtils2.getBaseParams();
        params.put("speak_lang", languages);
        String url = ApiUrls.getUrl("/account/update_lang");
        RequestParams requestParams = new RequestParams(params);
        HttpClient.request(url, requestParams, new JsonResponseHandler(UserChoiceResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                AppUtils2.showToast(getString(R.string.fail_to_net));
            }

            public void onSuccess(HttpBaseResponse resp) {
                if (resp.getResult() == 1) {
                    dismissProgressDialog();
                    // Stores the string that was sent, the same form markSelected compares against.
                    UserProfileStore.getInstance().setLanguages(Arrays.asList(languages.split(",")));
                    finishWithResult();
                } else {
                    AppUtils2.showToast(resp.getMsg());
                }
            }
        });
    }

    /**
     * Skills follow the same flow. A non-1 result shows the server message and leaves the
     * selection in place.
     */
    private void saveSkills(final String skills) {
        HashMap<String, String> params = AppUtils2.getBaseParams();
        params.put("skills", skills);
        String url = ApiUrls.getUrl("/u/skill/set");
        RequestParams requestParams = new RequestParams(params);
        HttpClient.request(url, requestParams, new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                AppUtils2.showToast(getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse resp) {
                if (resp.getResult() == 1) {
                    UserProfileStore.getInstance().setSkills(Arrays.asList(skills.split(",")));
                    finishWithResult();
                } else {
                    AppUtils2.showToast(resp.getMsg());
                }
            }
        });
    }

    /**
     * Sends one trade id. The screen closes only when the result is 1 and the response carries
     * data; the id is then stored as a one-element occupation list, so id 12 becomes ["12"].
     */
    public void saveTrade(final int id) {
        HashMap<String, String> params = AppUtils2.getBaseParams();
        params.put("trade_id", "" + id);
        String url = ApiUrls.getUrl("/account/update_trade");
        RequestParams requestParams = new RequestParams(params);
        HttpClient.request(url, requestParams, new JsonResponseHandler(UpdateNameResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                AppUtils2.showToast(getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse resp) {
                if (resp.getResult() == 1) {
                    UpdateNameResponse r = (UpdateNameResponse) resp;
                    if (r.getData() != null) {
                        UserProfileStore.getInstance().setOccupations(Collections.singletonList(id + ""));
                        finishWithResult();
                    }
                } else {
                    AppUtils2.showToast(resp.getMsg());
                }
            }
        });
    }

    /**
     * Joins the keys of getSelectedItems in the adapter's order, with commas and no trailing
     * separator. Keys "en" and "fr" give "en,fr", and no selection gives "". This string is what
     * gets sent and what the store later splits.
     */
    public String selectedKeys() {
        List<ChoiceAdapter.SelectableItem> items = choiceAdapter.getSelectedItems();
        StringBuilder selectKeysStr = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            selectKeysStr.append(items.get(i).getKey());
            if (i != items.size() - 1) {
                selectKeysStr.append(",");
            }
        }
        return selectKeysStr.toString();
    }

    /**
     * Same join over display values. finishWithResult hands this string, not the keys, back to the
     * caller.
     */
    public String selectedValues() {
        List<ChoiceAdapter.SelectableItem> items = choiceAdapter.getSelectedItems();
        StringBuilder selectedValuesStr = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            selectedValuesStr.append(items.get(i).getValue());
            if (i != items.size() - 1) {
                selectedValuesStr.append(",");
            }
        }
        return selectedValuesStr.toString();
    }

    /**
     * Fetches the occupation options. A network failure shows a toast and leaves the list empty.
     */
    public void loadOccupations() {
        HashMap<String, String> params = AppUtils2.getBaseParams();
        RequestParams requestParams = new RequestParams(params);
        String url = ApiUrls.getUrl("/account/get_all_trade");
        HttpClient.request(url, requestParams, new JsonResponseHandler(IndustryResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                AppUtils2.showToast(getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    IndustryResponse r = (IndustryResponse) response;
                    List<IndustryResponse.Industry> items = r.getData();
                    markSelected(items);
                    choiceItems.addAll(items);
                    choiceAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Common success exit for every save path. It shows a toast, reads selectedValues from the
     * adapter's current selection and returns it under "choiceValue" with RESULT_OK.
     */
    public void finishWithResult() {
        AppUtils2.showToast(R.string.commit_success2);
        Intent intent = new Intent();

        Log.e("TAG", "onSuccessUpload: " + selectedValues());
        intent.putExtra("choiceValue", selectedValues());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_cancle_btn:
                // Finishing without setResult gives the caller RESULT_CANCELED.
                finish();
                break;
            case R.id.titlebar_yes_btn:
                String keys = selectedKeys();

                // An empty selection never reaches the server.
                if (TextUtils.isEmpty(keys)) {
                    AppUtils2.showToast(R.string.choose_least_one);
                    return;
                }
                if (choiceType == 10011) {
                    saveLanguage(keys);
                } else if (choiceType == 10013) {
                    saveSkills(keys);
                } else if (choiceType == 10014) {
                    // The tag branches parse classId as the tag class, so class_id must be a
                    // numeric string for these types.
                    saveTags(Integer.valueOf(classId), keys);
                } else if (choiceType == 10015) {
                    saveTags(Integer.valueOf(classId), keys);
                } else if (choiceType == 10016) {
                    saveTags(Integer.valueOf(classId), keys);
                } else if (choiceType == 10017) {
                    // keys must parse as a single integer, so saving an occupation depends on
                    // exactly one item being selected, as maxChoice 1 ensures.
                    saveTrade(Integer.valueOf(keys));
                }
                break;
        }
    }

}
