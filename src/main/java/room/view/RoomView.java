/*
 * Declares, on top of BaseRoomView, the calls a room screen must accept: binding room and user
 * data, showing chat, gift, marquee, PK and system messages, and switching loading, fullscreen,
 * mic and layout state. It holds no state and fixes no call order. Each implementer decides how to
 * apply the calls, within the types the signatures fix.
 */
package room.view;

import android.view.View;

import com.rentavan.melo.common.gift.widget.giftwin.GiftWinModel;
import com.rentavan.melo.component.msg.session.extension.SystemTipsAttachment;
import com.rentavan.melo.component.vlive.room.view.constants.RoomMsgType;
import com.rentavan.melo.component.vlive.ui.live.view.LiveStyle;
import com.rentavan.melo.data.bean.DriverRoom;
import com.rentavan.melo.data.bean.GiftBao;
import com.rentavan.melo.data.bean.RoomHistoryTextMsg;
import com.rentavan.melo.data.bean.RoomUserInfo;
import com.rentavan.melo.data.bean.gift.GiftAggregateMsg;
import com.rentavan.melo.data.bean.gift.GiftRealtimeMsg;
import com.rentavan.melo.data.bean.gift.GiftWinAggregateMsg;
import com.rentavan.melo.data.bean.http.RoomPKStartResponse;
import com.rentavan.melo.data.bean.http.chatroom.ChatRoomSendGiftResponse;
import com.rentavan.melo.data.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.rentavan.melo.data.bean.http.chatroom.LiveRoomExtendInfo;
import com.rentavan.melo.data.bean.http.room.BaseRoomInfo;
import com.rentavan.melo.data.bean.live.BaseRoomUserInfo;
import com.rentavan.melo.data.bean.live.ElbeDexInfoResponse;
import com.rentavan.melo.data.bean.live.ElbeDexMsg;
import com.rentavan.melo.data.bean.live.MarqueeMessage;
import com.rentavan.melo.data.bean.live.RoomMsgBean;
import com.rentavan.melo.data.bean.livebean.CustomSysRoomMessage;
import com.rentavan.melo.data.bean.livebean.MemberInData;
import com.rentavan.melo.data.bean.pk.RoomPKBao;
import com.rentavan.melo.data.bean.pk.RoomPKInfo;
import com.rentavan.melo.data.bean.pk.RoomPKResult;
import com.rentavan.melo.thirds.nim.bean.ActivityGuide;
import com.common.other.vlive.RoomPKLayout;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import base.BaseRoomView;

public interface RoomView extends BaseRoomView {

    void setMicEnabled(boolean isOpen);

    void showWheelSurf(ChatRoomUserInfoResponse.WheelSurfBao wheelSurfBao);

    /**
     * Receives the user info, the base room info and the live extension info together in one call.
     */
    void bindRoomInfo(BaseRoomUserInfo room_info, BaseRoomInfo roomInfo, LiveRoomExtendInfo live_info);

    void refreshOnline();

    void showFollowHint();

    void setLiveStyle(LiveStyle liveStyle);

    void showMemberInfo(RoomUserInfo userInfo, int pos, boolean myLiveRoom, boolean isAdmin);

    void updateUserMap(Map<Integer, RoomUserInfo> userInfoMap);

    void showRoomMessage(RoomMsgBean msgBean);

    void showSystemTips(RoomMsgType type, String uid, String nickname, String msg);

    void showSystemNotice(RoomMsgType type, String uid, String nickname, String msg, String extra);

    void dismissLoading();

    void showErrorMessage(String msg);

    void showTagBanners(List<ChatRoomUserInfoResponse.TagBanner> tag_banner);

    void hideTagBanner();

    void showActivityGuides(List<ActivityGuide> datas);

    void setStatus(int auth, boolean isPk, boolean mic);

    void showGiftRealtime(GiftRealtimeMsg giftRealtimeMsg);

    void showSendGiftResult(ChatRoomSendGiftResponse.ChatBaseRoomSendGiftMsg item);

    /**
     * Has the same signature as RoomMenuView.showMessage, so a class implementing both interfaces
     * serves both with one method.
     */
    void showMessage(String msg);

    void showGiftWin(GiftWinModel.GiftWinData giftWinData);

    void updateRank(int rankPos, int newPos);

    void showGiftAggregate(GiftAggregateMsg giftAggregateMsg);

    void showGiftWinAggregate(GiftWinAggregateMsg aggregateMsg);

    void showGiftWinBanner(GiftWinAggregateMsg aggregateMsg);

    void showElbeDexMsg(ElbeDexMsg msg);

    void showElbeDexInfo(ElbeDexInfoResponse boxInfo);

    /**
     * Takes a boxed Boolean, so callers may pass null, and an implementation must check for null
     * before unboxing.
     */
    void setFullscreenFlag(Boolean isFullscreen);

    void hidePkLayout();

    void hideWheel();

    void showNetInfo(ChatRoomUserInfoResponse.PartNetInfo item);

    void showGiftBaoList(List<GiftBao> gift_bao_list);

    void hideEmptyView();

    void showEmpty();

    void setLoadingVisible(boolean visible);

    void resetRoom();

    void showJalleRa(GiftAggregateMsg tipsMsg);

    void showPkInfo(RoomPKInfo pkInfo);

    void showNotify(String banner_text, int pos);

    /**
     * Delivers two long times, two int remainders and a completion flag together in one update.
     */
    void updateTimer(long show_time, long millisUntilFinished, int mission_remainder, int total_remainder, boolean pk_box_task_completed);

    void showMarqueeQueued(MarqueeMessage message);

    void showMarquee(MarqueeMessage message);

    void showHistoryMsgs(List<RoomHistoryTextMsg> item);

    void clearScreen();

    void showMemberIn(MemberInData memberInData);

    void showCustomSysMessage(CustomSysRoomMessage message);

    void showPkBoxStart(RoomPKBao pkBao);

    void setRoomStatus(int status);

    void hideKeyboard();

    /**
     * The returned View can be searched with ViewFinder.findDescendantById, which never matches
     * the root itself.
     */
    View getContentView();

    void showRoomMsg(RoomMsgType type, RoomMsgBean roomChat);

    void setKeepScreenOn(boolean keepScreenOn);

    void showUserInfo(RoomUserInfo userInfo);

    void hidePkResult();

    void setUserGuard(RoomUserInfo item, boolean guard);

    void showRoomMsgBean(RoomMsgBean roomChat);

    void refreshAll();

    void refreshRoom();

    void setUserMuted(RoomUserInfo roomUserInfo, boolean isMute);

    void showSuperMarquee(MarqueeMessage.SuperMarqueeContent send_super_boardcast);

    void showPkResult(RoomPKResult pkResult);

    void onPkEnd();

    void onRoomClosed();

    void hideMarquee();

    /**
     * content is marked Nullable, so an implementation must accept null.
     */
    void showSystemTipsAttachment(@Nullable SystemTipsAttachment content);

    void resetMarquee();

    void showPkBao(RoomPKBao req);

    void setFollowState(boolean status, long giftUpTime);

    void showPkBaoUpdate(RoomPKBao pkBao);


    void showUsers(List<RoomUserInfo> item, boolean isPK, int type);

    void showDriverRoom(DriverRoom room);

    /**
     * The PkCallback passed here is the same type that ViewBinder.bindItem receives.
     */
    void showPkStart(RoomPKStartResponse.RoomPKStartData pkStartData, PkCallback pkCallback);

    void showLoadingDialog();

    void dismissPk();

    void dismissAll();

    void showPkBaoPanel();

    void showPkBaoInfo(RoomPKBao roomPKBao);

    /**
     * Matches RoomMenuView.showNotice in signature, so one method can serve both interfaces.
     */
    void showNotice(String content);

    void bindPkLayout(RoomPKLayout roomPKLayout);

    void onFinish2();

    void refreshView();

    void showResult(boolean success, String msg);

}
