package com.rentavan.melo.component.vlive.room.view.constants;

/**
 * The kinds of line the live room's message list shows: what users say (Normal, NormalNew, Danmu),
 * what happens in the room (InRoom, Follow, Share, Thumbsup, Gift, ...), and the room's system lines.
 */
public enum RoomMsgType {
    Normal,
    NormalNew,
    System,
    SystemNoble,
    Sign,
    InRoom,
    Danmu,
    Thumbsup,
    Share,
    LiveShare,
    Follow,
    FollowMaster,
    Master,
    Gift,
    Win,
    WinSuper,
    WheelSurfBao,
    WheelSurfAward,
    PKMsg,
    PKStart,
    APPLY,
    INVITE,
    RedBagSended,
    LuckNumGameAward,
    LuckGiftBao,
    GameWin,
    GameRaceAward
}
