/*
 * Lets the user view and change their per-channel chat prices (text, voice, video) and flip a
 * chat-price switch. onCreate reads the stored switch value, wires the views and then fetches the
 * price config. showPriceData fills the three rows, the tips list, and the per-channel title lists
 * and selected indices that onClick later hands to OptionPickerDialog. Picking an option whose
 * level is above currentLevel opens a confirm dialog instead of a request; otherwise setPrice
 * sends the chosen price id and re-renders from the response. The switch flips chatPriceEnabled
 * first, and requestPushSetting then either redraws and saves it or reverts it.
 */
package com.zenroro.club.sv.my.price;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.util.AppUtils2;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.dialog.ConfirmDialog;
import com.zenroro.club.sv.bean.http.PriceSettingResponse;
import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.user.session.state.UserSession;
import api.ApiUrls;
import com.zenroro.club.sv.logic.router.BannerRouter;
import com.zenroro.club.sv.core.user.UserManager;
import com.zenroro.club.sv.my.view.MyItemLayout;
import com.zenroro.club.sv.widget.dialog.OptionPickerDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PriceSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rows whose right-hand text shows each channel's current price as returned by the server.
     */
    private MyItemLayout textPriceItem, voicePriceItem, videoPriceItem;
    /**
     * Picker titles per channel, built in the same order as the matching items list, so one picker
     * index addresses both lists.
     */
    private List<String> textTitles, voiceTitles, videoTitles;
    /**
     * Price levels per channel from the last response; setPrice and the level check in onClick
     * index them with the picker's index. They stay null until a config response has been
     * rendered.
     */
    private List<PriceSettingResponse.PriceData.LevelBean> textItems, voiceItems, videoItems;
    /**
     * The user's level from the last response; onClick refuses any option whose level is higher
     * than this.
     */
    private int currentLevel;

    private RecyclerView tipsRecyclerView;
    private PriceTipsAdapter tipsAdapter;

    /**
     * Seeded in onCreate from the "setting_price" preference, flipped on tap before the server
     * answers, and reverted by requestPushSetting if the change is not accepted.
     */
    private boolean chatPriceEnabled;
    private ImageView chatPriceSwitch;

    /**
     * Shown only while chatPriceEnabled is true.
     */
    private LinearLayout newsRuleOptions;


    /**
     * Visibility of the options follows the chatPriceEnabled field while the image follows on;
     * every caller in this class passes that field as on, so both agree.
     */
    private void refreshSwitch(ImageView switchImageView, boolean on) {
        if (chatPriceEnabled) {
            newsRuleOptions.setVisibility(View.VISIBLE);
        } else {
            newsRuleOptions.setVisibility(View.GONE);
        }
        switchImageView.setImageDrawable(on ? getResources().getDrawable(R.drawable.on) : getResources().getDrawable(R.drawable.off));
    }

    /**
     * Per channel, the index of the last option whose disabled flag is 0. The loops overwrite it
     * on each match, so flags [0, 0, 1] give 1. If no option matches, the value from an earlier
     * response is kept.
     */
    int textLastEnabled, voiceLastEnabled, videoLastEnabled;
    /**
     * Starting highlight for each picker: the last option with selected == 1 wins, and with no
     * such option the earlier value (0 at first) stays.
     */
    private int textSelectedIndex = 0, voiceSelectedIndex = 0, videoSelectedIndex = 0;

    private void showPriceData(PriceSettingResponse.PriceData data) {
        // Replaces the whole tips list rather than appending to it.
        tipsAdapter.setNewData(data.getTips());
        textPriceItem.setTextRightContent(data.getText_price());
        voicePriceItem.setTextRightContent(data.getVoice_price());
        videoPriceItem.setTextRightContent(data.getVideo_price());

        textItems = new ArrayList<>();
        voiceItems = new ArrayList<>();
        videoItems = new ArrayList<>();

        // The items fields end up holding the response's own lists, so they share order with the
        // titles built below.
        textItems = data.getText_items();
        voiceItems = data.getVoice_items();
        videoItems = data.getVideo_items();

        // Titles are rebuilt from empty lists, so re-rendering after setPrice does not append a
        // second copy of each title.
        textTitles = new ArrayList<>();
        voiceTitles = new ArrayList<>();
        videoTitles = new ArrayList<>();

        // Must be refreshed before onClick compares option levels against it.
        currentLevel = data.getCurrent_level();

        // One pass per channel collects titles, the last enabled index and the selected index.
        // Example: selected flags [0, 1, 0] set textSelectedIndex to 1.
        for (int i = 0; i < textItems.size(); i++) {
            textTitles.add(textItems.get(i).getTitle());
            if (textItems.get(i).getDisabled() == 0) {//价格是否禁用
                textLastEnabled = i;
            }
            if (textItems.get(i).getSelected() == 1) {
                textSelectedIndex = i;
            }
        }
        for (int i = 0; i < videoItems.size(); i++) {
            videoTitles.add(videoItems.get(i).getTitle());
            if (videoItems.get(i).getDisabled() == 0) {//价格是否禁用
                videoLastEnabled = i;
            }
            if (videoItems.get(i).getSelected() == 1) {
                videoSelectedIndex = i;
            }
        }
        for (int i = 0; i < voiceItems.size(); i++) {
            voiceTitles.add(voiceItems.get(i).getTitle());
            if (voiceItems.get(i).getDisabled() == 0) {//价格是否禁用
                voiceLastEnabled = i;
            }
            if (voiceItems.get(i).getSelected() == 1) {
                voiceSelectedIndex = i;
            }
        }
    }

    /**
     * Runs once from onCreate, before any data exists, so the adapter starts empty and the pickers
     * have nothing to show until initData has succeeded.
     */
    private void initViews() {
        ((TextView) findViewById(R.id.top_title)).setText(AppUtils2.getString(R.string.setting_chat_price_title));
        findViewById(R.id.top_back).setOnClickListener(this);
        textPriceItem = (MyItemLayout) findViewById(R.id.settings_text_price);
        voicePriceItem = (MyItemLayout) findViewById(R.id.settings_voice_price);
        videoPriceItem = (MyItemLayout) findViewById(R.id.settings_video_price);

        textPriceItem.setOnClickListener(this);
        voicePriceItem.setOnClickListener(this);
        videoPriceItem.setOnClickListener(this);
        TextView priceTipstitle = (TextView) findViewById(R.id.tv_tips_title);
        tipsRecyclerView = (RecyclerView) findViewById(R.id.rv_price_tips);
        tipsRecyclerView.setHasFixedSize(true);
        tipsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        tipsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });

        // Created with null data; showPriceData fills it through setNewData.
        tipsAdapter = new PriceTipsAdapter(R.layout.layout_list_price_tips_layout, null);
        tipsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row's position indexes the adapter's current data list directly.
                PriceSettingResponse.PriceData.TipsBean tips = (PriceSettingResponse.PriceData.TipsBean) adapter.getData().get(position);
                // Tips with an empty URL ignore taps; the others open a web page titled with the
                // settings_charm_level string.
                if (!TextUtils.isEmpty(tips.getUrl())) {
                    WeakReference<Context> contextRef = new WeakReference<>(PriceSettingActivity.this);
                    BannerRouter.openWeb(contextRef.get(), AppUtils2.getString(R.string.settings_charm_level), tips.getUrl(), true, false);
                }
            }
        });
        tipsRecyclerView.setAdapter(tipsAdapter);

        chatPriceSwitch = (ImageView) findViewById(R.id.chat_price_switch);
        chatPriceSwitch.setOnClickListener(this);

        newsRuleOptions = findViewById(R.id.ll_news_rule_options);


        // For any sex value other than 2, all three price rows are disabled and lose their
        // right-hand image.
        if (UserManager.getInstance().getSex() != 2) {
            textPriceItem.setEnabled(false);
            videoPriceItem.setEnabled(false);
            voicePriceItem.setEnabled(false);
            textPriceItem.setRightImg(null);
            videoPriceItem.setRightImg(null);
            voicePriceItem.setRightImg(null);
        }
    }

    /**
     * Only a response with result 1 and non-null data is rendered; any other result is ignored
     * without a message, and a network failure shows a toast.
     */
    private void initData() {
        HashMap<String, String> params = AppUtils2.getBaseParams();
        HttpClient.request(ApiUrls.getUrl("/social/price/getpriceconfig"), new RequestParams(params), new JsonResponseHandler(PriceSettingResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                AppUtils2.showToast(R.string.fail_to_net);
            }

            public void onSuccess(HttpBaseResponse entity) {
                if (entity != null && entity.getResult() == 1) {
                    PriceSettingResponse priceResponse = (PriceSettingResponse) entity;
                    if (null != priceResponse.getData()) {
                        PriceSettingResponse.PriceData data = priceResponse.getData();
                        showPriceData(data);
                    }
                }
            }
        });

    }

    /**
     * The type picks the list to read: 1 text, 3 voice, 4 video, matching the calls in onClick.
     * For any other type no price parameter is sent. The position must be a valid index in that
     * list. The reply is parsed as a full PriceSettingResponse and rendered again, so current
     * prices, selected indices and currentLevel come back from the server.
     */
    public void setPrice(int type, int position) {
        HashMap<String, String> params = AppUtils2.getBaseParams();
        params.put("type", "" + type);

        if (type == 1) {//文字
            // Sends the option's price id rather than its title or position.
            params.put("price", textItems.get(position).getPrice_id() + "");
        } else if (type == 3) {//语音
            params.put("price", voiceItems.get(position).getPrice_id() + "");
        } else if (type == 4) {//视频
            params.put("price", videoItems.get(position).getPrice_id() + "");
        }

        HttpClient.request(ApiUrls.getUrl("/v1-1/im/sprice"),
                new RequestParams(params), new JsonResponseHandler(PriceSettingResponse.class) {
                    @Override
                    public void onFailure(Throwable error) {
                        AppUtils2.showToast(R.string.fail_to_net);
                    }

                    public void onSuccess(HttpBaseResponse entity) {
                        if (entity != null && entity.getResult() == 1) {
                            PriceSettingResponse priceResponse = (PriceSettingResponse) entity;
                            if (null != priceResponse.getData()) {

                                PriceSettingResponse.PriceData data = priceResponse.getData();

                                showPriceData(data);
                            }
                        }

                    }
                });
    }

    /**
     * on is the value already written to chatPriceEnabled by the caller; image is redrawn only
     * after a successful reply. The only caller in this class passes type 611.
     */
    public void requestPushSetting(final int type, final boolean on, final ImageView image) {
        HashMap<String, String> params = AppUtils2.getBaseParams();
        params.put("type", "" + type);
        // The server's status is the inverse of on: on sends "0", off sends "1".
        params.put("status", on ? "0" : "1");//0 开启 1 关闭
        HttpClient.request(ApiUrls.getUrl("/pushsetting/set"),
                new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
                    @Override
                    public void onFailure(Throwable error) {
                        // Only the flag is reverted: the image was never changed before the
                        // request, so it still shows the old state and now matches the flag again.
                        if (type == 611) {
                            chatPriceEnabled = !on;
                        }
                        AppUtils2.showToast(R.string.fail_to_net);
                    }

                    public void onSuccess(HttpBaseResponse entity) {
                        // On result 1 the image and options are redrawn and the new value is
                        // stored; any other result reverts the flag and shows the server's
                        // message.
                        if (entity.getResult() == 1) {
                            if (type == 611) {
                                refreshSwitch(image, chatPriceEnabled);
                                // This stored value is what onCreate reads on the next visit.
                                UserManager.getInstance().getPreferences().put("setting_price", on);
                            }
                        } else {
                            if (type == 611) {
                                chatPriceEnabled = !on;
                            }
                            AppUtils2.showMessage(entity.getMsg());
                        }

                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_setting);
        // When the preference has never been written, the switch starts on.
        chatPriceEnabled = (boolean) UserManager.getInstance().getPreferences().get("setting_price", true);
        initViews();
        // Draws the stored state before the network call, so the switch and options appear correct
        // at once.
        refreshSwitch(chatPriceSwitch, chatPriceEnabled);
        // Must run after initViews, because showPriceData writes to the views and adapter created
        // there.
        initData();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back: {
                finish();
                break;
            }
            case R.id.settings_text_price: {
                // When sex is 2 and auth status is not 2, a message replaces the picker. The text
                // row has no isPriceLocked check, unlike the voice and video rows.
                if ((UserManager.getInstance().getSex() == 2) && (UserManager.getInstance().getAuthStatus() != 2)) {
                    AppUtils2.showMessage(AppUtils2.getString(R.string.setting_price_tips));
                } else {
                    // The picker opens on textSelectedIndex, and its callback index points into
                    // both textTitles and textItems.
                    new OptionPickerDialog().show(this, textTitles, textSelectedIndex, (index, item1, item2, dialogView) -> {
                        // Level gate example: with currentLevel 3, an option of level 5 shows the
                        // confirm dialog and sends nothing, while an option of level 3 calls
                        // setPrice(1, index).
                        if (currentLevel < textItems.get(index).getLevel()) {
                            WeakReference<Context> contextRef = new WeakReference<>(this);
                            final ConfirmDialog cDialog = new ConfirmDialog(contextRef.get());
                            cDialog.setContent(AppUtils2.getString(R.string.setting_price_fail));
                            cDialog.setButton(AppUtils2.getString(R.string.understood), new TextPriceFailListener(this, cDialog));
                            cDialog.show();
                        } else {
                            setPrice(1, index);
                        }
                    });
                }
                break;
            }
            case R.id.settings_video_price: {
                if ((UserManager.getInstance().getSex() == 2) && (UserManager.getInstance().getAuthStatus() != 2)) {
                    AppUtils2.showMessage(AppUtils2.getString(R.string.setting_price_tips));
                } else if (UserSession.getInstance().isPriceLocked()) {
                    AppUtils2.showMessage(AppUtils2.getString(R.string.setting_not_setting_price_tips));
                } else {
                    new OptionPickerDialog().show(this, videoTitles, videoSelectedIndex, (index, item1, item2, dialogView) -> {
                        if (currentLevel < videoItems.get(index).getLevel()) {
                            WeakReference<Context> contextRef = new WeakReference<>(this);
                            final ConfirmDialog cDialog = new ConfirmDialog(contextRef.get());
                            cDialog.setContent(AppUtils2.getString(R.string.setting_price_fail));
                            cDialog.setButton(AppUtils2.getString(R.string.understood), new VideoPriceFailListener(this, cDialog));
                            cDialog.show();
                        } else {
                            // Video uses type 4 in setPrice.
                            setPrice(4, index);
                        }
                    });
                }
                break;
            }
            case R.id.settings_voice_price: {
                if ((UserManager.getInstance().getSex() == 2) && (UserManager.getInstance().getAuthStatus() != 2)) {
                    AppUtils2.showMessage(AppUtils2.getString(R.string.setting_price_tips));
                } else if (UserSession.getInstance().isPriceLocked()) {
                    AppUtils2.showMessage(AppUtils2.getString(R.string.setting_not_setting_price_tips));
                } else {
                    new OptionPickerDialog().show(this, voiceTitles, voiceSelectedIndex, (index, item1, item2, dialogView) -> {
                        if (currentLevel < voiceItems.get(index).getLevel()) {
                            WeakReference<Context> contextRef = new WeakReference<>(this);
                            final ConfirmDialog cDialog = new ConfirmDialog(contextRef.get());
                            cDialog.setContent(AppUtils2.getString(R.string.setting_price_fail));
                            cDialog.setButton(AppUtils2.getString(R.string.understood), new VoicePriceFailListener(this, cDialog));
                            cDialog.show();
                        } else {
                            // Voice uses type 3 in setPrice.
                            setPrice(3, index);
                        }
                    });
                }
                break;
            }
            case R.id.chat_price_switch: {
                // The flag is flipped before the request, and requestPushSetting receives the new
                // value; the image is redrawn only on success.
                chatPriceEnabled = !chatPriceEnabled;
                requestPushSetting(611, chatPriceEnabled, chatPriceSwitch);
                break;
            }

        }
    }
}
