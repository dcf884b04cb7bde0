/*
 * Runs the quick-match wait: onCreate picks the woman's check for sex 2 and the man's otherwise,
 * and a good check leads to startWait, at once for a man and through her button for a woman.
 * startWait opens the wait with status 1 and schedules a poll and a timeout on one main-thread
 * handler. Each poll answer either hands off to call, which empties the handler and places the
 * video call, or posts the next poll. The waiting flag ties these together: cancelWait sends
 * status 0 only while it is set, and poll answers arriving after it clears are dropped.
 */
package com.rentavan.melo.thirds.av.old.match.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.rentavan.melo.R;
import com.rentavan.melo.component.newpay.AvChatRechargeContext;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.http.ImCheckResponse;
import com.rentavan.melo.data.bean.http.MissionGetResponse;
import com.rentavan.melo.data.bean.http.VideoCallToParams;
import com.rentavan.melo.data.bean.http.match.CheckGirlMatchData;
import com.rentavan.melo.data.bean.http.match.CheckGirlMatchResponse;
import com.rentavan.melo.data.bean.http.match.CheckMatchData;
import com.rentavan.melo.data.bean.http.match.CheckMatchResponse;
import com.rentavan.melo.data.bean.http.match.ProcessMatchData;
import com.rentavan.melo.data.bean.http.match.ProcessMatchResponse;
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatType;
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatHelper;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.common.net.HttpClient;

import api.ApiUrls;
import avcall.AvChatCallRequest;
import balance.BalanceManager;
import kotlin.Unit;
import launcher.LiveRoomLauncher;
import loading.DialogFactory;
import params.ApiParams;
import util.CommonUtils;

/**
 * The random video match: the screen asks the match state for the user's side (a man's price and
 * wait, or a woman's tips and button), waits on the server for a match up to its timeout, and
 * calls the match the way a mission is called (the man places the call; his woman joins it once
 * placed). Too few coins open the recharge as a call does; the timeout ends the wait with its notice.
 */
public class MissionMatchActivity extends BaseActivity {

    /** The kind of match: 4 is the video quick match. */
    public int matchType;
    /** The AvChatSource value of the entry that started the match, or null. */
    public String chatSource;

    /**
     * One handler carries both the poll and the timeout, so removeCallbacksAndMessages(null) in
     * call, onTimeout and onDestroy stops both at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Fields so the same instances can be posted and removed by reference, as when a matched
     * woman's timeout is swapped.
     */
    private final Runnable poll = this::askResult;
    private final Runnable timeout = this::onTimeout;
    private TextView tips;
    private TextView price;
    private TextView start;
    private boolean female;
    /** Whether my wait is open on the server (it is cancelled when the screen gives up or closes). */
    private boolean waiting;
    private boolean matched;
    /**
     * Milliseconds between polls, set from the process answer; a show_next_time of 0 makes each
     * poll follow the previous answer with no delay.
     */
    private long pollMillis;
    /**
     * Seconds, filled only by the woman's check; a man never needs it, because any matched answer
     * sends him straight to call.
     */
    private int connectingTimeout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_match);
        Object type = getIntent().getSerializableExtra(ApiParams.EXTRA_TYPE);
        // An Integer under EXTRA_TYPE wins; otherwise the KEY_CHAT_TYPE int extra is used, with 0
        // when neither is present.
        matchType = type instanceof Integer ? (Integer) type : getIntent().getIntExtra(ApiParams.KEY_CHAT_TYPE, 0);
        chatSource = getIntent().getStringExtra("intent_chat_source");
        tips = findViewById(R.id.tv_match_tips);
        price = findViewById(R.id.tv_match_price);
        start = findViewById(R.id.tv_match_start);
        findViewById(R.id.iv_match_close).setOnClickListener(v -> finish());
        // Only sex 2 gets the woman's flow; any other value, unknown included, gets the man's.
        female = UserLoginInfo.getInstance().getSex() == 2;
        if (female) {
            checkGirl();
        } else {
            check();
        }
    }

    private RequestParams params() {
        return new RequestParams(CommonUtils.newParamsMap());
    }

    private void showImage(int viewId, String url) {
        // A null or empty url leaves the view's layout image untouched.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(this).load(url).into((ImageView) findViewById(viewId));
        }
    }

    /** A man's side: his face, the match's price, and the wait starts at once. */
    private void check() {
        HttpClient.request(ApiUrls.getAPIUrl("/social/match/check"), params(),
                new JSONHttpResponseHandler<CheckMatchResponse>(CheckMatchResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        CheckMatchData data = ((CheckMatchResponse) response).getData();
                        // A result other than 1 or missing data shows the server's message and
                        // stops here; no wait is opened.
                        if (response.getResult() != 1 || data == null) {
                            tips.setText(response.getMsg());
                            return;
                        }
                        showImage(R.id.iv_match_bg, data.getBg_cover());
                        showImage(R.id.iv_match_face, data.getAppface());
                        price.setText(data.getPrice_text());
                        // The comparison never unboxes show_pay, so only a value equal to 1 shows
                        // the price and anything else, null included, hides it.
                        price.setVisibility(Integer.valueOf(1).equals(data.getShow_pay()) ? View.VISIBLE : View.GONE);
                        tips.setText(R.string.match_waiting);
                        // A man's wait opens straight after his check, with no button.
                        startWait(data.getTimeout());
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        tips.setText(R.string.fail_to_net);
                    }
                });
    }

    /** A woman's side: the tips and what she earns; her button starts the wait. */
    private void checkGirl() {
        HttpClient.request(ApiUrls.getAPIUrl("/social/match/checkGirl"), params(),
                new JSONHttpResponseHandler<CheckGirlMatchResponse>(CheckGirlMatchResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        CheckGirlMatchData data = ((CheckGirlMatchResponse) response).getData();
                        if (response.getResult() != 1 || data == null) {
                            tips.setText(response.getMsg());
                            return;
                        }
                        // Kept for askResult, which switches her deadline to this once she is
                        // matched.
                        connectingTimeout = data.getConnecting_timeout();
                        tips.setText(data.getBefor_connecting_tips());
                        price.setText(data.getPrice_text());
                        price.setVisibility(View.VISIBLE);
                        start.setText(data.getButton_text());
                        start.setVisibility(View.VISIBLE);
                        // Hiding the button on the first tap keeps a second tap from opening
                        // another wait.
                        start.setOnClickListener(v -> {
                            start.setVisibility(View.GONE);
                            tips.setText(data.getConnecting_text());
                            startWait(data.getTimeout());
                        });
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        tips.setText(R.string.fail_to_net);
                    }
                });
    }

    /** Opens my wait on the server for up to seconds, asking for the match as often as it says. */
    private void startWait(long seconds) {
        RequestParams params = params();
        params.put("status", "1");
        HttpClient.request(ApiUrls.getAPIUrl("/social/match/process"), params,
                new JSONHttpResponseHandler<ProcessMatchResponse>(ProcessMatchResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        // Result -5 opens the recharge with this response and closes the screen
                        // before any wait state or callback is set.
                        if (response.getResult() == -5) {
                            BalanceManager.Companion.getInstance().onInsufficientBalance(12);
                            LiveRoomLauncher.openRecharge(AvChatRechargeContext.forCall(null,
                                    AgoraAVChatType.VIDEO.getValue(), response, "ps_av_chat_match"));
                            finish();
                            return;
                        }
                        ProcessMatchData data = ((ProcessMatchResponse) response).getData();
                        // If the screen started finishing while this request was out, a wait the
                        // server reports open is recorded and closed at once, so no wait is left
                        // that nobody polls.
                        if (response.getResult() == 1 && data != null && isFinishing()) {
                            waiting = data.getOpen_status() == 1;
                            cancelWait();
                            return;
                        }
                        if (response.getResult() != 1 || data == null || isFinishing()) {
                            tips.setText(response.getMsg());
                            return;
                        }
                        // Only open_status 1 counts as open; with any other value polls still run,
                        // but their answers are dropped and cancelWait sends nothing.
                        waiting = data.getOpen_status() == 1;
                        // show_next_time is in seconds: 3 gives a 3000 ms poll interval.
                        pollMillis = data.getShow_next_time() * 1000;
                        handler.postDelayed(poll, pollMillis);
                        // The deadline counts from the open, not from the first poll: timeout 60
                        // fires onTimeout 60000 ms later unless call or onDestroy removes it.
                        handler.postDelayed(timeout, seconds * 1000);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        tips.setText(R.string.fail_to_net);
                    }
                });
    }

    /** Asks whether I have been matched; a woman calls once her man has placed his call. */
    private void askResult() {
        HttpClient.request(ApiUrls.getAPIUrl("/social/match/result"), params(),
                new JSONHttpResponseHandler<MissionGetResponse>(MissionGetResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        // An answer that lands after call, onTimeout or the screen closing is
                        // dropped and does not post another poll.
                        if (!waiting || isFinishing()) {
                            return;
                        }
                        MissionGetResponse.MissionUserInfo info = ((MissionGetResponse) response).getData();
                        if (response.getResult() == 1 && info != null) {
                            // A man calls on the first matched answer; a woman whose match has an
                            // empty rt_id keeps polling.
                            if (!female || !TextUtils.isEmpty(info.getRt_id())) {
                                call(info);
                                return;
                            }
                            // On her first such answer the wait's timeout is replaced by
                            // connectingTimeout, so 15 gives a fresh 15000 ms deadline from now;
                            // later answers leave that deadline running.
                            if (!matched) {
                                matched = true;
                                handler.removeCallbacks(timeout);
                                handler.postDelayed(timeout, connectingTimeout * 1000L);
                            }
                        }
                        // Reached on a non-1 result, null info, or a matched woman still without
                        // rt_id.
                        handler.postDelayed(poll, pollMillis);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (waiting && !isFinishing()) {
                            // A network failure keeps polling at the same interval; only the
                            // timeout, a call or closing the screen ends the loop.
                            handler.postDelayed(poll, pollMillis);
                        }
                    }
                });
    }

    /** Calls the match as MissionDispatcher calls a mission's user. */
    private void call(MissionGetResponse.MissionUserInfo info) {
        // Cleared before the handler is emptied, so a poll answer still in flight is dropped, and
        // the cancelWait in onDestroy does not close a wait that ended in a match.
        waiting = false;
        handler.removeCallbacksAndMessages(null);
        AvChatRechargeContext rechargeContext = AvChatRechargeContext.mission(info);
        AvChatCallRequest request = new AvChatCallRequest();
        request.setOnResult(response -> {
            onCallResponse(info, rechargeContext, response);
            return Unit.INSTANCE;
        });
        // The call carries the match's uid, bizid, from_type and income_type together with this
        // screen's chatSource.
        request.request(DialogFactory.createLoadingDialog(this, getString(R.string.loading1), false),
                new VideoCallToParams(info.getUid(), info.getBizid(), info.getFrom_type(), chatSource, info.getIncome_type()));
    }

    private void onCallResponse(MissionGetResponse.MissionUserInfo info, AvChatRechargeContext context, HttpBaseResponse response) {
        // A null response is shown as a network failure, and the screen stays open.
        if (response == null) {
            tips.setText(R.string.fail_to_net);
            return;
        }
        // Only an ImCheckResponse carries check data; any other response type counts as no data
        // and falls to the message branch.
        ImCheckResponse.CheckData data = response instanceof ImCheckResponse ? ((ImCheckResponse) response).getData() : null;
        if (response.getResult() == 1 && data != null) {
            AvChatHelper.startAvChat(info.getUid(), AgoraAVChatType.VIDEO.getValue(), 1, data, data.getChat_from());
        } else if (response.getResult() == -5) {
            BalanceManager.Companion.getInstance().onInsufficientBalance(12);
            LiveRoomLauncher.openRecharge(context.withResponse(response));
            finish();
        } else {
            tips.setText(response.getMsg());
        }
    }

    /** No match in time: the wait ends with its notice. */
    private void onTimeout() {
        // Also removes the pending poll, so nothing posts again after the timeout notice.
        handler.removeCallbacksAndMessages(null);
        cancelWait();
        tips.setText(R.string.match_timeout);
    }

    private void cancelWait() {
        // Because of this guard, status 0 is sent at most once for each open wait, even when
        // onTimeout and onDestroy both run.
        if (!waiting) {
            return;
        }
        waiting = false;
        RequestParams params = params();
        params.put("status", "0");
        // The answer to the close request is not read.
        HttpClient.request(ApiUrls.getAPIUrl("/social/match/process"), params,
                new JSONHttpResponseHandler<ProcessMatchResponse>(ProcessMatchResponse.class) {
                });
    }

    @Override
    protected void onDestroy() {
        // Drops pending polls and the timeout before the screen goes; cancelWait then clears
        // waiting, so any poll answer still in flight is ignored.
        handler.removeCallbacksAndMessages(null);
        cancelWait();
        super.onDestroy();
    }
}
