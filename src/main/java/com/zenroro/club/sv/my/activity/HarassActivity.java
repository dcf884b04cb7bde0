/*
 * Provides anti-harassment settings: switches for receiving voice calls, video calls and a night
 * do-not-disturb mode, plus a link to stranger-message settings. onCreate reads the three flags
 * from user preferences. initView then shows either the "body" or the "girl" pair of rows,
 * depending on user type, and draws every switch. A tap flips the flag at once and posts the new
 * value to /pushsetting/set, and the server's reply decides the rest. The body and girl rows of
 * the same kind share one flag and one type code.
 */
package com.zenroro.club.sv.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import api.ApiUrls;
import com.zenroro.club.sv.core.user.UserManager;
import com.zenroro.club.sv.my.view.MyItemLayout;
import util.CommonUtils;

import java.util.HashMap;

/**
 * 防骚扰设置
 *
 */
public class HarassActivity extends BaseActivity implements View.OnClickListener {

    private MyItemLayout newsItem;
    /**
     * These flags hold the current state of each setting; the voice and video flags serve both the
     * body and the girl rows.
     */
    private boolean bodyVoiceOn;
    private boolean bodyVideoOn;
    private boolean nightOn;
    private ImageView bodyVoicePositionView;
    private ImageView bodyVideoPositionView;
    private ImageView nightPositionView;
    private ImageView girlVoicePositionView, girlVideoPositionView;


    public void initView() {
        TextView topTitleView = (TextView) findViewById(R.id.top_title);
        topTitleView.setText(CommonUtils.getString(R.string.settings_prevent_harass));
        findViewById(R.id.top_back).setOnClickListener(this);

        nightPositionView = (ImageView) findViewById(R.id.iv_night_position);
        bodyVoicePositionView = (ImageView) findViewById(R.id.receive_body_voice_position);
        bodyVideoPositionView = (ImageView) findViewById(R.id.receive_body_video_position);

        girlVoicePositionView = (ImageView) findViewById(R.id.receive_girl_voice_position);
        girlVideoPositionView = (ImageView) findViewById(R.id.receive_girl_video_position);

        nightPositionView.setOnClickListener(this);
        bodyVideoPositionView.setOnClickListener(this);
        bodyVoicePositionView.setOnClickListener(this);
        girlVideoPositionView.setOnClickListener(this);
        girlVoicePositionView.setOnClickListener(this);
        newsItem = (MyItemLayout) findViewById(R.id.settings_news_position);
        newsItem.setOnClickListener(this);


        RelativeLayout bodyVoiceLayout = (RelativeLayout) findViewById(R.id.ll_body_voice);
        RelativeLayout bodyVideoLayout = (RelativeLayout) findViewById(R.id.ll_body_video);
        RelativeLayout girlVoiceLayout = (RelativeLayout) findViewById(R.id.ll_girl_voice);
        RelativeLayout girlVideoLayout = (RelativeLayout) findViewById(R.id.ll_girl_video);
        // User type 2 sees the body rows and any other type sees the girl rows. The hidden pair is
        // still drawn and still has listeners, but cannot be tapped.
        if (UserManager.getInstance().getUserType()==2){
            girlVideoLayout.setVisibility(View.GONE);
            girlVoiceLayout.setVisibility(View.GONE);
        }else{
            bodyVideoLayout.setVisibility(View.GONE);
            bodyVoiceLayout.setVisibility(View.GONE);
        }

        setSwitchImage(bodyVideoPositionView, bodyVideoOn);
        setSwitchImage(bodyVoicePositionView, bodyVoiceOn);

        // The girl switches reuse the body flags, so both pairs always start in the same state.
        setSwitchImage(girlVideoPositionView, bodyVideoOn);
        setSwitchImage(girlVoicePositionView, bodyVoiceOn);

        setSwitchImage(nightPositionView, nightOn);
    }

    private void setSwitchImage(ImageView view, boolean isOn) {
        view.setImageDrawable(isOn ? getResources().getDrawable(R.drawable.on) : getResources().getDrawable(R.drawable.off));
    }

    /**
     * Undoes the flip made in onClick. status is the value just sent, so the flag becomes its
     * opposite. For example, voice was on, a tap set bodyVoiceOn to false and sent it, and
     * revertFlag(8, false) sets it back to true. Codes other than 8, 9 and 14 change nothing.
     */
    private void revertFlag(int type, boolean status) {
        if (type == 8) {
            bodyVoiceOn = !status;
        } else if (type == 9) {
            bodyVideoOn = !status;
        } else if (type == 14) {
            nightOn = !status;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            // Each switch case flips its flag before sending, then passes the new value and the
            // image to redraw. The image keeps its old state until the server answers.
            case R.id.receive_body_voice_position:
                bodyVoiceOn=!bodyVoiceOn;
                sendPushSetting(8,bodyVoiceOn,bodyVoicePositionView);
                break;
            case R.id.receive_body_video_position:
                bodyVideoOn=!bodyVideoOn;
                sendPushSetting(9,bodyVideoOn,bodyVideoPositionView);
                break;
            // Uses the same flag and code 8 as the body voice row, so both rows write the same
            // setting and preference key.
            case R.id.receive_girl_voice_position:
                bodyVoiceOn=!bodyVoiceOn;
                sendPushSetting(8,bodyVoiceOn,girlVoicePositionView);
                break;
            case R.id.receive_girl_video_position:
                bodyVideoOn=!bodyVideoOn;
                sendPushSetting(9,bodyVideoOn,girlVideoPositionView);
                break;
            case R.id.iv_night_position:
                nightOn=!nightOn;
                sendPushSetting(14,nightOn,nightPositionView);
                break;
            case R.id.settings_news_position:
                Intent intent = new Intent(HarassActivity.this, StrangerReceiveSettingActivity.class);
                startActivity(intent);
                break;


        }
    }

    /**
     *
     * @param type
     *  8-语音
     *  9-视频
     *  14-夜间免打扰
     *
     * @param status true 提交 0，false 提交 1
     */
    public void sendPushSetting(int type, final boolean status, final ImageView img){
        // Starts from the shared base parameters and adds the setting code and the encoded value.
        HashMap<String,String> paramsMap = CommonUtils.getBaseParams();
        paramsMap.put("type", type+"");
        paramsMap.put("status", status? "0" : "1");
        // Both callbacks run later. Until then the flag already holds the new value while the
        // switch image still shows the old one. A second tap before the answer flips the flag
        // again and sends another request.
        HttpClient.request(ApiUrls.getUrl("/pushsetting/set"), new RequestParams(paramsMap),
                new JsonResponseHandler(HttpBaseResponse.class) {
                    @Override
                    public void onFailure(Throwable error) {
                        revertFlag(type, status);
                        CommonUtils.showToast(R.string.fail_to_net);
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        // The image and the stored preference change only when the server returns
                        // result 1. A network failure or any other result reverts the flipped
                        // flag; a network failure also shows a toast.
                        if (response.getResult() == 1) {
                            if (type==8) {
                                setSwitchImage(img, status);
                                UserManager.getInstance().getPreferences().put("setting_sppedaudio", status);
                            }else if (type==9){
                                setSwitchImage(img, status);
                                UserManager.getInstance().getPreferences().put("setting_sppedviedo", status);
                            }else if (type==14){
                                setSwitchImage(img, status);
                                UserManager.getInstance().getPreferences().put("setting_imdnd_night", status);
                            }
                        } else {
                            revertFlag(type, status);
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_harass);
        // When nothing is stored, voice and video default to on and night mode to off. These reads
        // must come before initView, which draws the switches from the flags.
        bodyVoiceOn = (boolean) UserManager.getInstance().getPreferences().get("setting_sppedaudio",true);
        bodyVideoOn = (boolean) UserManager.getInstance().getPreferences()
                .get("setting_sppedviedo", true);
        nightOn = (boolean) UserManager.getInstance().getPreferences()
                .get("setting_imdnd_night", false);
        initView();
    }
}
