package callback;

import com.rentavan.melo.data.bean.RoomUserInfo;

/** What hears the answer to the room's follow offer (FollowUserDialog): follow the user shown, or not. */
public interface FollowUserListener {
    void onFollow(RoomUserInfo userInfo);

    void onCancel();
}
