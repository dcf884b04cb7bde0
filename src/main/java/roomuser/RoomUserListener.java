package roomuser;

import com.rentavan.melo.data.bean.RoomUserInfo;
import com.rentavan.melo.data.bean.livebean.MemberInData;
import com.mt.http.bean.HttpBaseResponse;

import java.util.Map;

import room.view.ResultCallback;

/** Hears what changes among the room's users and seats, and acts on one of them. */
public interface RoomUserListener {

    void onUserInfoUpdate(RoomUserInfo user, boolean refresh);

    void onSeatInfoChanged(Map<Integer, RoomUserInfo> userMap);

    void onRoomUserChanged();

    void onMemberIn(MemberInData member);

    void onUserClick(RoomUserInfo info);

    void acceptApply(RoomUserInfo info);

    void inviteUser(RoomUserInfo info, ResultCallback<HttpBaseResponse> callback);

    void showRemoveUserDialog(RoomUserInfo user);

    void showUserApplyTip(Boolean onoff);
}
