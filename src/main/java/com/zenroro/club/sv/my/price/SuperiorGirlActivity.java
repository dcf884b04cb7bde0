/*
 * Shows a status page whose title, notice and condition heading depend on whether the user's sex
 * value is 2, lists the verification requirements through SuperiorVerifyAdapter, and enables a
 * price-setting button only when the overall status is 0. Data is fetched on every onResume, so
 * coming back from a verification step re-renders the page. The button routes through
 * BannerRouter.jump with the uri type and parameter from the last response, and the banner opens
 * the response URL when one is present.
 */
package com.zenroro.club.sv.my.price;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.util.AppUtils2;
import com.rentavan.melo.utils.language.LanguageManager;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.bean.http.SuperiorGirlResponse;
import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import api.ApiUrls;
import com.zenroro.club.sv.logic.router.BannerRouter;
import com.zenroro.club.sv.core.user.UserManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class SuperiorGirlActivity extends BaseActivity implements View.OnClickListener {

    private TextView settingPriceView;
    private RecyclerView verifyRecyclerView;
    private SuperiorVerifyAdapter verifyAdapter;
    /**
     * Banner target from the last response; until then it is null and banner taps do nothing.
     */
    private String url;

    /**
     * Route type and parameter for the button, passed to BannerRouter.jump unchanged; both are
     * null before the first response.
     */
    private String uriType;
    private String uriParam;


    /**
     * An overall status of 0 enables the button with the shape_round_4b2aad_bg background; any
     * other value disables it with the shape_round_ccc3f0_bg background.
     */
    private void bindData(SuperiorGirlResponse.SuperiorGirlBean data) {
        url = data.getUrl();
        uriType = data.getUri_type();
        uriParam = data.getUri_param();
        // Replaces the requirement list with the server's current list on every fetch.
        verifyAdapter.setNewData(data.getVerify_info());
        if (data.getVerify_all_status() == 0) {
            settingPriceView.setEnabled(true);
            settingPriceView.setBackgroundResource(R.drawable.shape_round_4b2aad_bg);
        } else {
            settingPriceView.setEnabled(false);
            settingPriceView.setBackgroundResource(R.drawable.shape_round_ccc3f0_bg);
        }
    }


    private void initViews() {
        TextView title = (TextView) findViewById(R.id.top_title);
        TextView chatNotify = (TextView) findViewById(R.id.tv_chat_notify);
        TextView verifyInfo = (TextView) findViewById(R.id.tv_verify_title);
        TextView tv1 = (TextView) findViewById(R.id.tv_1);
        TextView tv2 = (TextView) findViewById(R.id.tv_2);

        // For English, both labels are set to size 16. tv2 gets left and top margins from DensityUtil.dp2px
        // with 36 and 66. The new params replace tv2's existing RelativeLayout rules.
        if (LanguageManager.Companion.getInstance().getLanguage().equals("en")) {
            tv1.setTextSize(16);
            tv2.setTextSize(16);
            RelativeLayout.LayoutParams tv2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int leftMargin = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(36.0F);
            int topMargin = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(66.0F);
            tv2Params.setMargins(leftMargin, topMargin, 0, 0);
            tv2.setLayoutParams(tv2Params);
        }

        // Defaults for any sex value other than 2; a value of 2 switches all three strings
        // together.
        int title_tips = R.string.superior_boy;
        int tips = R.string.chat_consume_notify_boy;
        int verify_info_title = R.string.superior_boy_condition;
        if (UserManager.getInstance().getSex() == 2) {
            title_tips = R.string.superior_girl;
            tips = R.string.chat_consume_notify_girl;
            verify_info_title = R.string.superior_girl_condition;
        }

        title.setText(AppUtils2.getString(title_tips));
        chatNotify.setText(AppUtils2.getString(tips));
        verifyInfo.setText(AppUtils2.getString(verify_info_title));

        findViewById(R.id.top_back).setOnClickListener(this);
        findViewById(R.id.rl_banner).setOnClickListener(this);

        verifyRecyclerView = (RecyclerView) findViewById(R.id.rv_verify_info);
        verifyRecyclerView.setHasFixedSize(true);
        verifyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; bindData fills it after each successful fetch.
        verifyAdapter = new SuperiorVerifyAdapter(R.layout.layout_verify_info, null);
        verifyRecyclerView.setAdapter(verifyAdapter);
        settingPriceView = (TextView) findViewById(R.id.setting_price);
        // The button starts in the layout's own state until bindData sets it enabled or disabled.
        settingPriceView.setOnClickListener(this);


    }


    /**
     * Only result 1 with non-null data is bound; other results leave the page as it was, and a
     * network failure shows a toast.
     */
    private void initData() {
        HashMap<String, String> params = AppUtils2.getBaseParams();
        HttpClient.request(ApiUrls.getUrl("/u/talent/getStatus"), new RequestParams(params), new JsonResponseHandler(SuperiorGirlResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                AppUtils2.showToast(R.string.fail_to_net);
            }

            public void onSuccess(HttpBaseResponse entity) {
                if (entity.getResult() == 1) {
                    SuperiorGirlResponse response = (SuperiorGirlResponse) entity;
                    if (null != response.getData()) {
                        SuperiorGirlResponse.SuperiorGirlBean data = response.getData();
                        bindData(data);
                    }
                }

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_price: {
                // jump takes a WeakReference, so the router receives the activity through it.
                WeakReference<Context> contextRef = new WeakReference<>(this);
                BannerRouter.jump(contextRef, uriType, uriParam);
                break;
            }
            case R.id.rl_banner: {
                // Banner taps are ignored until a response has supplied a non-empty URL.
                if (!TextUtils.isEmpty(url)) {
                    BannerRouter.openWeb(SuperiorGirlActivity.this, "", url, false, false);
                }
                break;
            }
            case R.id.top_back: {
                finish();
                break;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_superior_girl);
        initViews();
    }

    /**
     * Fetching here rather than in onCreate covers the first display, because onResume always
     * follows onCreate, and also refreshes statuses each time the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
}
