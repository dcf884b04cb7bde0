package giftmsg;

import android.view.View;
import android.widget.TextView;

import com.rentavan.melo.data.bean.live.RoomMsgBean;

/** What a tap on a line of the live room's message list asks the room to do. */
public interface GiftMsgListener {

    /** A user's name was tapped (uid: whose). */
    void onNicknameClick(View view, String uid);

    /** A line with its own action (a game, a gift box, the PK...) was tapped; its tag (span_tag_uid) says which. */
    void onSpecialMsgClick(TextView view);

    /** A game win line was tapped. */
    void onGameWinMsgClick(TextView view, RoomMsgBean bean);

    /** A rich (HTML) line with a link was tapped. */
    void onHtmlMsgClick(TextView view);

    /** A line was held down (uid, nickname: who said it). */
    void onMsgLongClick(TextView view, String uid, String nickname);
}
