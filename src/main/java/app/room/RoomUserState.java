/*
 * Mutable holder pairing a room user's numeric id with its RoomUserInfo. userId starts at 0 and
 * userInfo at null until the setters run.
 */
package app.room;

import com.rentavan.melo.data.bean.RoomUserInfo;

public class RoomUserState {
    private RoomUserInfo userInfo;
    private int userId;

    public int getUserId() {
        return userId;
    }

    public RoomUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserInfo(RoomUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
