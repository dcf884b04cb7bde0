package app.liveevent;

/**
 * A side of the live room that follows the room's chat (its seats and messages).
 */
public interface ChatListener {

    /** The room's seats changed (their holders, by seat number): the seats show them. */
    void updateSeats(java.util.Map<Integer, com.rentavan.melo.data.bean.RoomUserInfo> seats);
}
