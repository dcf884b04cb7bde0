package base;

import com.rentavan.melo.component.vlive.room.view.constants.RoomMsgType;
import com.rentavan.melo.data.bean.livebean.CustomSysRoomMessage;

/**
 * What every room screen shows: the room's system notices and typed tips in its message list.
 */
public interface BaseRoomView {

    void showSysMessage(CustomSysRoomMessage message);

    void showRoomTip(RoomMsgType type, String uid, String giftId, String nickName, String content);
}
