package game;

import com.rentavan.melo.thirds.rtc.avchat.helper.SnapshotCallback;

/**
 * What a room game (opened over a live room) asks of the room's presenter: which room, of what
 * kind, whether the user owns it, a snapshot of a seat, and the room layer's refreshes.
 */
public interface PresenterContract {

    String getRoomId();

    boolean hasRoomId();

    boolean isRoomOwner();

    /** "1" for a party room. */
    String getPartyType();

    void setFullscreenFlag(Boolean isFullscreen);

    void refreshLayer();

    void onStopLayer();

    /** Takes a picture of the seat of uid; the callback gets null when there is none. */
    void takeSnapshot(String uid, SnapshotCallback callback);
}
