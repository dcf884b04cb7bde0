package roomdata;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.rentavan.melo.R;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.data.bean.live.RoomTopIcon;
import com.youth.banner.listener.OnBannerListener;
import com.zenroro.club.sv.common.net.HttpClient;

import java.util.HashMap;
import java.util.List;

import api.ApiUrls;
import util.CommonUtils;

/**
 * The room's top icon row (under the room's top bar): the room's activity icons, loaded for the
 * room when the row is inflated, each tap told to the listener with the icon; and the wheel-surf
 * countdown, started with the wheel's gift and its seconds, which hides itself at zero.
 */
public class RoomDataManager {

    static final String TOP_ICONS = "/live/room/top_icons";

    protected final Fragment fragment;
    private final OnBannerListener<Object> listener;
    private LinearLayout row;
    private TextView countdownView;
    private ImageView wheelGiftView;
    private CountDownTimer countdown;

    public RoomDataManager(Fragment fragment, OnBannerListener<Object> listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    /** Inflates the row in place of stub and loads the room's icons into it. */
    public void inflate(ViewStub stub, View root) {
        if (stub == null || row != null) {
            return;
        }
        stub.setLayoutResource(R.layout.room_top_icons);
        row = (LinearLayout) stub.inflate();
        countdownView = row.findViewById(R.id.room_wheel_countdown);
        loadIcons();
    }

    private void loadIcons() {
        HashMap<String, String> params = CommonUtils.createParams();
        params.put("roomid", LiveRoomManager.getInstance().getRoomId());
        HttpClient.post(ApiUrls.getUrl(TOP_ICONS), new RequestParams(params),
                new JSONHttpResponseHandler<TopIconsResponse>(TopIconsResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        if (response.getResult() == 1) {
                            showIcons(((TopIconsResponse) response).data);
                        }
                    }
                });
    }

    /** One image per icon, after the countdown; a tap tells the listener the icon and its place. */
    void showIcons(List<RoomTopIcon> icons) {
        if (row == null || icons == null || !fragment.isAdded()) {
            return;
        }
        int size = (int) (32 * row.getResources().getDisplayMetrics().density);
        for (int i = 0; i < icons.size(); i++) {
            RoomTopIcon icon = icons.get(i);
            ImageView view = new ImageView(row.getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            view.setContentDescription(String.valueOf(icon.getType()));
            Glide.with(view).load(icon.getIcon()).into(view);
            final int position = i;
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.OnBannerClick(icon, position);
                }
            });
            row.addView(view);
        }
    }

    /** Shows the wheel-surf countdown of seconds, with the wheel's gift (giftIconUrl) by it. */
    public void start(long seconds, String giftIconUrl) {
        if (row == null || seconds <= 0) {
            return;
        }
        cancel();
        if (wheelGiftView == null) {
            int size = (int) (20 * row.getResources().getDisplayMetrics().density);
            wheelGiftView = new ImageView(row.getContext());
            wheelGiftView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            row.addView(wheelGiftView, 0);
        }
        wheelGiftView.setVisibility(View.VISIBLE);
        Glide.with(wheelGiftView).load(giftIconUrl).into(wheelGiftView);
        countdownView.setVisibility(View.VISIBLE);
        countdownView.setText(format(seconds));
        countdown = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownView.setText(format((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                countdownView.setVisibility(View.GONE);
                wheelGiftView.setVisibility(View.GONE);
            }
        };
        countdown.start();
    }

    static String format(long seconds) {
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void cancel() {
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
    }

    /** The room closes: the countdown stops. */
    public void release() {
        cancel();
    }

    /** The answer of TOP_ICONS: the room's icons. */
    static class TopIconsResponse extends HttpBaseResponse {
        List<RoomTopIcon> data;
    }
}
