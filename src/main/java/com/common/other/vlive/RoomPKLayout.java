package com.common.other.vlive;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The area of a live room where a PK between two rooms shows (its scores and timer).
 */
public class RoomPKLayout extends FrameLayout {

    public RoomPKLayout(Context context) {
        super(context);
    }

    /** Left: this room; right: the opposing room. */
    private TextView leftScoreView;
    private TextView rightScoreView;
    private TextView rightNameView;
    private TextView timeView;
    private TextView statusView;
    private android.widget.ProgressBar scoreBar;
    private android.os.CountDownTimer timer;
    private long pkId;
    private long leftScore;
    private long rightScore;
    private java.util.List<com.rentavan.melo.data.bean.pk.LiveUserPkBean> leftUsers = new java.util.ArrayList<>();
    private java.util.List<com.rentavan.melo.data.bean.pk.LiveUserPkBean> rightUsers = new java.util.ArrayList<>();
    private room.view.RoomMenuView menuView;
    private room.view.RoomView roomView;

    private void ensureViews() {
        if (timeView != null) return;
        android.widget.LinearLayout column = new android.widget.LinearLayout(getContext());
        column.setOrientation(android.widget.LinearLayout.VERTICAL);
        android.widget.LinearLayout row = new android.widget.LinearLayout(getContext());
        leftScoreView = new TextView(getContext());
        timeView = new TextView(getContext());
        timeView.setGravity(android.view.Gravity.CENTER);
        rightNameView = new TextView(getContext());
        rightScoreView = new TextView(getContext());
        row.addView(leftScoreView, new android.widget.LinearLayout.LayoutParams(0, -2, 1f));
        row.addView(timeView, new android.widget.LinearLayout.LayoutParams(0, -2, 1f));
        row.addView(rightNameView, new android.widget.LinearLayout.LayoutParams(0, -2, 1f));
        row.addView(rightScoreView, new android.widget.LinearLayout.LayoutParams(0, -2, 1f));
        scoreBar = new android.widget.ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        scoreBar.setMax(100);
        scoreBar.setProgress(50);
        statusView = new TextView(getContext());
        // The bar lies over the room's dark background: its texts are light, as the room's own.
        for (TextView text : new TextView[]{leftScoreView, timeView, rightNameView, rightScoreView, statusView}) {
            text.setTextColor(getContext().getColor(com.rentavan.melo.R.color.live_room_text));
        }
        column.addView(row);
        column.addView(scoreBar);
        column.addView(statusView);
        addView(column, new FrameLayout.LayoutParams(-1, -2));
    }

    public long getPkId() {
        return pkId;
    }

    public long getLeftScore() {
        return leftScore;
    }

    public long getRightScore() {
        return rightScore;
    }

    public String getTimeText() {
        return timeView == null ? "" : timeView.getText().toString();
    }

    public String getStatusText() {
        return statusView == null ? "" : statusView.getText().toString();
    }

    public java.util.List<com.rentavan.melo.data.bean.pk.LiveUserPkBean> getLeftUsers() {
        return leftUsers;
    }

    public java.util.List<com.rentavan.melo.data.bean.pk.LiveUserPkBean> getRightUsers() {
        return rightUsers;
    }

    /** A PK starts: the layout shows both rooms at 0 and counts the PK time down. */
    public void startPK(com.rentavan.melo.data.bean.http.RoomPKStartResponse.RoomPKStartData data, room.view.RoomMenuView menuView, room.view.RoomView roomView) {
        if (data == null) return;
        ensureViews();
        this.menuView = menuView;
        this.roomView = roomView;
        pkId = data.getPk_id();
        rightNameView.setText(data.getRoom2_nickname() == null ? "" : data.getRoom2_nickname());
        statusView.setText(data.getContent() == null ? "" : data.getContent());
        setVisibility(VISIBLE);
        updatePKScore(0, 0);
        countDown(data.getPk_time());
    }

    /** The first message of a PK: the layout shows with its tip. */
    public void pkFirstMsg(com.rentavan.melo.data.bean.pk.RoomPKBao bao) {
        ensureViews();
        if (bao.getPk_id() != 0) pkId = bao.getPk_id();
        setVisibility(VISIBLE);
        statusView.setText(bao.getContent() == null ? "" : bao.getContent());
    }

    /** The PK's introduction (before it starts): the tip shows, nothing counts yet. */
    public void pkFirstIntro(com.rentavan.melo.data.bean.pk.RoomPKBao bao) {
        ensureViews();
        statusView.setText(bao.getContent() == null ? "" : bao.getContent());
    }

    /** The opposing room has been matched: its host's name shows on the right. */
    public void pkIntroMatch(com.rentavan.melo.data.bean.pk.RoomPKInfo info) {
        ensureViews();
        if (info.getPk_id() != 0) pkId = info.getPk_id();
        rightNameView.setText(info.getNickname() == null ? "" : info.getNickname());
        setVisibility(VISIBLE);
    }

    /** A PK stage with its own countdown (the match). */
    public void startCountDown(com.rentavan.melo.data.bean.pk.RoomPKBao bao) {
        ensureViews();
        setVisibility(VISIBLE);
        countDown(bao.getCountdown());
    }

    /** The box (bao) stage of a PK: its countdown replaces the match's. */
    public void startBaoTime(com.rentavan.melo.data.bean.pk.RoomPKBao bao) {
        ensureViews();
        countDown(bao.getCountdown());
    }

    public void updatePKScore(long left, long right) {
        ensureViews();
        leftScore = left;
        rightScore = right;
        leftScoreView.setText(String.valueOf(left));
        rightScoreView.setText(String.valueOf(right));
        long sum = left + right;
        scoreBar.setProgress(sum <= 0 ? 50 : (int) (left * 100 / sum));
    }

    /** A gift sent in this PK carries both rooms' scores after it. */
    public void showTGift(com.rentavan.melo.data.bean.http.chatroom.ChatRoomSendGiftResponse.ChatBaseRoomSendGiftMsg gift) {
        if (gift == null || getVisibility() != VISIBLE || gift.getPk_id() != pkId) return;
        updatePKScore(gift.getRoom_score(), gift.getRoom2_score());
    }

    public void setUserConList(java.util.List<com.rentavan.melo.data.bean.pk.LiveUserPkBean> left, java.util.List<com.rentavan.melo.data.bean.pk.LiveUserPkBean> right) {
        leftUsers = left == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(left);
        rightUsers = right == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(right);
    }

    /** The result: this room won, lost, or drew (no winner), with the final scores. */
    public void pkResult(com.rentavan.melo.data.bean.pk.RoomPKResult result) {
        ensureViews();
        cancelTimer();
        if (result.getRoom_score() != 0 || result.getRoom2_score() != 0) {
            updatePKScore(result.getRoom_score(), result.getRoom2_score());
        }
        String winner = result.getWin_roomid();
        int text;
        if (android.text.TextUtils.isEmpty(winner)) {
            text = com.rentavan.melo.R.string.pk_result_draw;
        } else if (winner.equals(com.rentavan.melo.component.vlive.LiveRoomManager.getInstance().getRoomId())) {
            text = com.rentavan.melo.R.string.pk_result_win;
        } else {
            text = com.rentavan.melo.R.string.pk_result_lose;
        }
        statusView.setText(text);
        timeView.setText("");
    }

    /** After a result, the host may PK again: the layout says so until a new PK starts. */
    public void pkAgainState(boolean again) {
        ensureViews();
        statusView.setText(again ? getContext().getString(com.rentavan.melo.R.string.pk_again) : "");
    }

    /** Asks the host whether to end the PK; yes ends it on the server (its result, or in the punishment its end). */
    public void askToEndPk() {
        final long id = pkId;
        new android.app.AlertDialog.Builder(getContext())
                .setMessage(com.rentavan.melo.R.string.pk_end_ask)
                .setNegativeButton(com.rentavan.melo.R.string.pk_end_no, null)
                .setPositiveButton(com.rentavan.melo.R.string.pk_end_yes, (d, w) -> {
                    java.util.HashMap<String, String> map = util.CommonUtils.createParams();
                    map.put("roomid", com.rentavan.melo.component.vlive.LiveRoomManager.getInstance().getRoomId());
                    map.put("pk_id", String.valueOf(id));
                    map.put("state", String.valueOf(com.rentavan.melo.component.vlive.LiveRoomManager.getInstance().getPkTimeType()
                            == com.rentavan.melo.component.vlive.pk.view.PKTimeType.punish ? 1 : 0));
                    com.zenroro.club.sv.common.net.HttpClient.request(api.ApiUrls.getUrl(api.ApiUrls.PK_END),
                            new com.loopj.android.http.RequestParams(map),
                            new com.mt.http.net.JSONHttpResponseHandler(com.mt.http.bean.HttpBaseResponse.class) {
                                @Override
                                public void onSuccess(com.mt.http.bean.HttpBaseResponse res) {
                                    // The room's PK events show the result, then the end.
                                    if (res.getResult() != 1) {
                                        util.CommonUtils.showToast(res.getMsg());
                                    }
                                }
                            });
                })
                .show();
    }

    /** The PK is over: the layout hides and forgets it. */
    public void onPkstop() {
        cleanUp();
        setVisibility(GONE);
    }

    public void cleanUp() {
        cancelTimer();
        pkId = 0;
        leftScore = 0;
        rightScore = 0;
        leftUsers = new java.util.ArrayList<>();
        rightUsers = new java.util.ArrayList<>();
        if (timeView != null) {
            timeView.setText("");
            statusView.setText("");
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void countDown(int seconds) {
        cancelTimer();
        if (seconds <= 0) {
            timeView.setText("");
            return;
        }
        timeView.setText(format(seconds * 1000L));
        timer = new android.os.CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long left) {
                timeView.setText(format(left));
            }

            @Override
            public void onFinish() {
                timeView.setText(format(0));
                timer = null;
            }
        }.start();
    }

    private static String format(long millis) {
        long s = (millis + 999) / 1000;
        return String.format(java.util.Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
