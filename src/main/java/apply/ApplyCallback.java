package apply;

import com.rentavan.melo.component.vlive.room.constants.RoomConstants;
import com.rentavan.melo.data.bean.RoomUserInfo;

/** The answers of the seat-apply panels: a seat asked for, a user picked, unmuted or put out. */
public interface ApplyCallback {

    void onUserSelected(String uid);

    void onQuickApply(boolean audio, boolean video);

    void onUserInfoClick(RoomUserInfo roomUserInfo);

    void onUnmute(RoomUserInfo roomUserInfo);

    void onDismiss();

    /** A seat asked for, to sit with the microphone (audio) and the camera (video) on or off. */
    void onApply(RoomConstants.ApplyType applyType, int pos, boolean audio, boolean video);

    /** A user put out of the room from the panel; panels that cannot put users out ignore it. */
    default void onKickUser(RoomUserInfo info) {
    }
}
