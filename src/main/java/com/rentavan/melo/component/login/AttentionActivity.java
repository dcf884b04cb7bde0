/*
 * Shows a three-column grid of recommended users from the server, lets the user tick any of them,
 * and sends the ticked users' uids in one batch-follow request before moving on to the home
 * screen. onCreate builds the grid with an empty adapter and then calls loadRecommendList, whose
 * success callback fills it. Taps flip a select flag stored on each item bean, and those flags are
 * what the adapter's getSelectedUids reads when the confirm button is pressed. The skip text opens
 * the home screen without following anyone.
 */
package com.rentavan.melo.component.login;

import util.CommonUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.component.login.adapter.AttentionAdapter;
import com.rentavan.melo.data.bean.http.SkillGirlResponse;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;

import com.zenroro.club.sv.common.net.HttpClient;
import api.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AttentionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the item beans, whose select flags are the only record of the user's choices; it is
     * created in onCreate before any request is sent.
     */
    private AttentionAdapter adapter;

    private RecyclerView recyclerView;

    private void followSelected(String uids) {
        // A null or empty uids string means nothing is ticked, so a prompt is shown and no request
        // is made.
        if (TextUtils.isEmpty(uids)) {
            CommonUtils.showToast(R.string.please_choose_follow_girl);
            return;
        }
        HashMap<String, String> map = CommonUtils.getBaseParams();
        map.put("uids", uids);
        RequestParams params = new RequestParams(map);
        HttpClient.request(ApiUrls.getUrl("/live/fans/batchFollow"), params, new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                // On a network failure the screen stays open, so the user can press confirm again.
                CommonUtils.showToast(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Any result other than 1 counts as a failure; the server's message is shown, or
                // the generic network text when that message is blank.
                if (response.getResult() != 1) {
                    CommonUtils.showToast(TextUtils.isEmpty(response.getMsg()) ? CommonUtils.getString(R.string.fail_to_net) : response.getMsg());
                    return;
                }
                Intent intent = new Intent(AttentionActivity.this, HomeActivity.class);
                AttentionActivity.this.startActivity(intent);
                // Finishing removes this screen from the back stack, so Back from home does not
                // return here.
                AttentionActivity.this.finish();
            }
        });

    }

    /**
     * The adapter parameter hides the field, so the item is read through the parameter and the
     * redraw goes through this.adapter.
     */
    private void toggleSelect(BaseQuickAdapter adapter, View view, int position) {
        SkillGirlResponse.SkillGirlBean item = (SkillGirlResponse.SkillGirlBean) adapter.getItem(position);
        // A null item leaves everything unchanged; otherwise only that one cell is redrawn.
        if (item != null) {
            item.setSelect(!item.isSelect());
            this.adapter.notifyItemChanged(position);
        }
    }

    /**
     * 加载推荐用户
     */
    public void loadRecommendList() {
        final HashMap<String, String> paramMap = CommonUtils.getBaseParams();
        RequestParams params = new RequestParams(paramMap);
        // Only onSuccess is overridden, so a network failure leaves the grid empty with no
        // message.
        HttpClient.request(ApiUrls.getUrl(ApiUrls.HOME_ROOM_RECOMMEND), params, new JSONHttpResponseHandler(SkillGirlResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    List<SkillGirlResponse.SkillGirlBean> data = ((SkillGirlResponse) response).getData();
                    // The list is replaced only when result is 1 and data is non-null; any other
                    // reply keeps the current grid.
                    if (data != null) {
                        adapter.setNewData(data);
                    }
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_attention_btn_ok:
                followSelected(adapter.getSelectedUids());
                break;
            case R.id.top_right_text:
                startActivity(new Intent(this, HomeActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        findViewById(R.id.top_back).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.top_title)).setText(CommonUtils.getString(R.string.recommended_to_you));
        TextView rightTextView = (TextView) findViewById(R.id.top_right_text);
        rightTextView.setText(CommonUtils.getString(R.string.jump_over));
        rightTextView.setOnClickListener(this);
        findViewById(R.id.activity_attention_btn_ok).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.activity_attention_recycler);
        // A span count of 3 lays the items out three to a row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        ArrayList<SkillGirlResponse.SkillGirlBean> list = new ArrayList<>();
        adapter = new AttentionAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> toggleSelect(adapter, view, position));
        // This call comes after setAdapter so that the success callback always finds an adapter it
        // can fill.
        loadRecommendList();

    }

}
