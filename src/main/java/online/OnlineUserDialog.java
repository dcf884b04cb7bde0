/*
 * Shows the room's online users in a bottom sheet and routes each row's actions to the listener.
 * onViewCreated finds the views, wires Close and calls loadUsers. loadUsers posts the common
 * parameters plus the room id. A successful answer replaces users and passes the server's count to
 * showUsers. showUsers rebuilds one row per user. Row, remove and accept taps hand the user to the
 * listener and close the dialog. Invite keeps the dialog open and toasts the result.
 */
package online;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.rentavan.melo.R;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.component.vlive.room.constants.RoomConstants;
import com.rentavan.melo.data.bean.RoomUserInfo;
import com.zenroro.club.sv.common.net.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import api.ApiUrls;
import popup.PopupFragment;
import room.view.ResultCallback;
import roomuser.RoomUserListener;
import util.CommonUtils;

/**
 * The room's online users, as the server lists them now. Tapping a user hands them to the room
 * (their card opens); the host can also invite a user up to a seat from the list, or accept one who asked.
 */
public class OnlineUserDialog extends PopupFragment<RoomUserListener> {

    /**
     * The answer body. onSuccess treats a null data as a failure, as it does a result other than
     * 1.
     */
    public static class OnlineUsersResponse extends HttpBaseResponse {
        private OnlineUsers data;

        public OnlineUsers getData() {
            return data;
        }
    }

    public static class OnlineUsers {
        private List<RoomUserInfo> list;
        /**
         * Shown in the header as the server sends it, not the size of list.
         */
        private int online_num;

        public List<RoomUserInfo> getList() {
            return list;
        }

        public int getOnline_num() {
            return online_num;
        }
    }

    /**
     * Cleared and refilled on each successful load; showUsers builds its rows from it.
     */
    private final List<RoomUserInfo> users = new ArrayList<>();
    private LinearLayout listLayout;
    private TextView countText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_online_users, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listLayout = view.findViewById(R.id.online_users_list);
        countText = view.findViewById(R.id.online_users_count);
        view.findViewById(R.id.online_users_close).setOnClickListener(v -> dismissAllowingStateLoss());
        loadUsers();
    }

    /**
     * The dialog's window is sized here, in onStart, to full width with wrapped height and pinned
     * to the bottom.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Package-private and repeatable: each call rebuilds the parameters from getCommonParams and
     * adds roomid.
     */
    void loadUsers() {
        HashMap<String, String> params = CommonUtils.getCommonParams();
        params.put("roomid", LiveRoomManager.getInstance().getRoomId());
        HttpClient.post(ApiUrls.getUrl("/party/guest/online_users"), new RequestParams(params), new JSONHttpResponseHandler<OnlineUsersResponse>(OnlineUsersResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                OnlineUsers data = ((OnlineUsersResponse) response).getData();
                // On a result other than 1, or no data, the server's message is shown and the
                // previous list stays.
                if (response.getResult() != 1 || data == null) {
                    CommonUtils.showToast(response.getMsg());
                    return;
                }
                users.clear();
                // A null list leaves users empty, so only the count is shown.
                if (data.getList() != null) {
                    users.addAll(data.getList());
                }
                showUsers(data.getOnline_num());
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A network failure shows a toast and leaves the list as it was.
                CommonUtils.showToastRes(com.mt.httpclient.R.string.fail_to_net);
            }
        });
    }

    private void showUsers(int onlineNum) {
        // The answer can arrive after the views are gone or the fragment is detached, where
        // getString and requireContext would throw IllegalStateException.
        if (listLayout == null || !isAdded()) {
            return;
        }
        countText.setText(getString(R.string.online_users_count, onlineNum));
        listLayout.removeAllViews();
        // The host flag and own uid are read once per render and decide the buttons of every row.
        boolean host = LiveRoomManager.getInstance().isAnchor();
        String self = LiveRoomManager.getInstance().getSelfUid();
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (RoomUserInfo user : users) {
            View row = inflater.inflate(R.layout.item_online_user, listLayout, false);
            ((TextView) row.findViewById(R.id.online_user_name)).setText(user.getNickname());
            // The dialog closes after a row tap even when no listener is set.
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onUserClick(user);
                }
                dismissAllowingStateLoss();
            });
            View invite = row.findViewById(R.id.online_user_invite);
            // Only the host invites, and never themself.
            invite.setVisibility(host && !self.equals(user.getUid()) ? View.VISIBLE : View.GONE);
            // Invite leaves the dialog open; its outcome comes back as a toast through invite().
            invite.setOnClickListener(v -> invite(user));
            // The host puts a user out of the room (after confirming).
            View remove = row.findViewById(R.id.online_user_remove);
            // Shown exactly when invite is: on the host's view, for users other than the host.
            remove.setVisibility(invite.getVisibility());
            remove.setOnClickListener(v -> {
                if (listener != null) {
                    listener.showRemoveUserDialog(user);
                }
                dismissAllowingStateLoss();
            });
            // The host accepts a user who asked for a seat.
            View accept = row.findViewById(R.id.online_user_accept);
            // Accept depends only on the host flag and the user's status mapping to APPLYED, not
            // on the own-uid check.
            accept.setVisibility(host && RoomConstants.UserState.getState(user.getStatus()) == RoomConstants.UserState.APPLYED ? View.VISIBLE : View.GONE);
            accept.setOnClickListener(v -> {
                if (listener != null) {
                    listener.acceptApply(user);
                }
                dismissAllowingStateLoss();
            });
            listLayout.addView(row);
        }
    }

    private void invite(RoomUserInfo user) {
        if (listener == null) {
            return;
        }
        // A result of 1 shows the invited toast. Any other result shows the server's message, and
        // a failure shows the message it reports.
        listener.inviteUser(user, new ResultCallback<HttpBaseResponse>() {
            @Override
            public void onSuccess(HttpBaseResponse res) {
                if (res.getResult() == 1) {
                    CommonUtils.showToastRes(R.string.online_users_invited);
                } else {
                    CommonUtils.showToast(res.getMsg());
                }
            }

            @Override
            public void onFailed(String msg) {
                CommonUtils.showToast(msg);
            }
        });
    }
}
