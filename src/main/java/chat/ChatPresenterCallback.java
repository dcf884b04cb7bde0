package chat;

/**
 * The screen a room's message presenter drives (the live room's menu and layer).
 */
public interface ChatPresenterCallback {

    /**
     * Where a call's snapshot check reports its frames. Only a screen that holds a one-to-one call
     * takes snapshots; the others keep none and ignore it.
     */
    default void setSnapshotListener(String uid, com.rentavan.melo.thirds.rtc.avchat.helper.SnapshotCallback snapshotListener) {
    }
}
