package roombg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.rentavan.melo.R;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.zenroro.club.sv.common.net.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import api.ApiUrls;
import util.CommonUtils;

/**
 * The host picks the room's background from those the server offers. The room's present one is
 * marked; tapping another sets it on the server, and the mark moves once the server took it.
 */
public class ChangeLiveRoomBgDialog extends DialogFragment {

    private static final String ARG_ROOM_BG = "room_bg";

    /** One background on offer: its id, name and picture; select 1 marks the room's own. */
    public static class RoomBg {
        private int id;
        private String name;
        private String webp;
        private int select;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getWebp() {
            return webp;
        }

        public int getSelect() {
            return select;
        }
    }

    public static class RoomBgListResponse extends HttpBaseResponse {
        private RoomBgList data;

        public RoomBgList getData() {
            return data;
        }
    }

    public static class RoomBgList {
        private List<RoomBg> list;

        public List<RoomBg> getList() {
            return list;
        }
    }

    public static class RoomBgResponse extends HttpBaseResponse {
        private RoomBg data;

        public RoomBg getData() {
            return data;
        }
    }

    private final List<RoomBg> backgrounds = new ArrayList<>();
    private LinearLayout listLayout;
    private TextView currentText;

    public ChangeLiveRoomBgDialog() {
    }

    /** roomBg: the picture the room shows now. */
    public ChangeLiveRoomBgDialog(String roomBg) {
        Bundle args = new Bundle();
        args.putString(ARG_ROOM_BG, roomBg);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_change_room_bg, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listLayout = view.findViewById(R.id.room_bg_list);
        currentText = view.findViewById(R.id.room_bg_current);
        String roomBg = getArguments() == null ? null : getArguments().getString(ARG_ROOM_BG);
        currentText.setText(roomBg == null || roomBg.isEmpty() ? getString(R.string.room_bg_default) : roomBg);
        view.findViewById(R.id.room_bg_close).setOnClickListener(v -> dismissAllowingStateLoss());
        loadBackgrounds();
    }

    private HashMap<String, String> params() {
        HashMap<String, String> params = CommonUtils.getCommonParams();
        params.put("roomid", LiveRoomManager.getInstance().getRoomId());
        return params;
    }

    void loadBackgrounds() {
        HttpClient.post(ApiUrls.getUrl("/party/guest/room_bg_list"), new RequestParams(params()), new JSONHttpResponseHandler<RoomBgListResponse>(RoomBgListResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                RoomBgList data = ((RoomBgListResponse) response).getData();
                if (response.getResult() != 1 || data == null || data.getList() == null) {
                    CommonUtils.showToast(response.getMsg());
                    return;
                }
                backgrounds.clear();
                backgrounds.addAll(data.getList());
                showList();
            }

            @Override
            public void onFailure(Throwable throwable) {
                CommonUtils.showToastRes(com.mt.httpclient.R.string.fail_to_net);
            }
        });
    }

    void pick(RoomBg bg) {
        if (bg.getSelect() == 1) {
            return;
        }
        HashMap<String, String> params = params();
        params.put("bg_id", String.valueOf(bg.getId()));
        HttpClient.post(ApiUrls.getUrl("/party/admin/set_room_bg"), new RequestParams(params), new JSONHttpResponseHandler<RoomBgResponse>(RoomBgResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() != 1) {
                    CommonUtils.showToast(response.getMsg());
                    return;
                }
                for (RoomBg each : backgrounds) {
                    each.select = each.getId() == bg.getId() ? 1 : 0;
                }
                if (isAdded()) {
                    currentText.setText(bg.getName());
                    showList();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                CommonUtils.showToastRes(com.mt.httpclient.R.string.fail_to_net);
            }
        });
    }

    private void showList() {
        if (listLayout == null || !isAdded()) {
            return;
        }
        listLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (RoomBg bg : backgrounds) {
            TextView row = (TextView) inflater.inflate(R.layout.item_change_room_bg, listLayout, false);
            row.setText(bg.getSelect() == 1 ? getString(R.string.room_bg_selected, bg.getName()) : bg.getName());
            row.setOnClickListener(v -> pick(bg));
            listLayout.addView(row);
        }
    }
}
