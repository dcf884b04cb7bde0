package room.view;

import android.app.Activity;
import android.view.View;

import com.rentavan.melo.component.vlive.room.view.RoomMenuPopupWindow;
import com.rentavan.melo.data.bean.Gift;
import com.rentavan.melo.data.bean.UserCardResponse;

import app.liveevent.ChatListener;
import app.room.RoomUserState;
import chat.ChatPresenterCallback;

/**
 * 房间菜单View
 */
public interface RoomMenuView extends ChatPresenterCallback, ChatListener {

    /**
     * Implementations also receive chat presenter and chat listener callbacks, because this
     * interface extends both.
     */
    void hideMenu();

    void selectTab(int tab_pos);

    void onMenuItemClicked(RoomMenuPopupWindow.MenuType menuType, int seat_index);

    void showPopupAt(View anchor);

    void showPanel(RoomUserState userState);

    void showUserCard(UserCardResponse.UserCardInfo userCardInfo);

    void showTextTip(String text);

    /**
     * Tests whether the given x and y fall inside this view's bounds.
     */
    boolean isInsideBounds(float x, float y);


    void setMuted(boolean isChecked);

    boolean hasPermission(int permission);

    void showGiftAnimation(String sendName, String receiveAvatar, Gift gift, int num, boolean showName);

    void showNotice(String text);

    boolean isFullscreen();

    void showError(String msg);

    void showMessage(String msg);

    Activity getActivity();

    /**
     * Connects this menu to the room view it acts on.
     */
    void attachRoomView(RoomView roomView);

    void updateCount(int treasureHunt, String valueOf);

    void setEnabled(Boolean mEnabled);

    void refreshLayout();

    void dismissDialogs();

    void setLoading(boolean status);

    boolean isLoading();

    boolean isReady();

    void hideLoading();

    void showLoading();

    void release();

    /** Connects this menu to the room screen (the same as attachRoomView, as the screen calls it once its views exist). */
    void attachView(RoomView roomView);

    /** Reloads what the room's menu shows from the room's state. */
    void refresh();

    /** Shows or hides the room's menu bar (hidden while a page covers the bottom of the room). */
    void setMenuVisible(Boolean visible);

    /** Takes a picture of the room's video into the file at path and hands it to callback (null when there is none). */
    void onSnapshot(String path, com.rentavan.melo.thirds.rtc.avchat.helper.SnapshotCallback callback);

    /** Sets one of the room's options from the menu (TYPE_AUDIO: the mic on (1) or off (0)). */
    void setMenuOption(RoomMenuPopupWindow.MenuType type, int value);

    View findViewByTag(String mMsg);

    int getDisplayMode();

    /** Steps the user down from their seat (the seat menu's leave); the user stays in the room. */
    void leave(int tab);

    /** Says content in the room's chat room (the room's message input). */
    void sendChatRoomMsg(String chatRoomId, String content);

    /** Likes the room (a double tap on the room). */
    void sendLike(String userID, String chatRoomId);
}
