// Part of the stand-in for the NetEase IM (NIM) Android SDK: a small working IM kept in memory.
// It is not a NetEase class; NIMClient.getService hands it out as each service the app asks for.
package com.netease.nimlib.local;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The local IM. Every account has its own box of conversations, recent list and friends; the
 * signed-in account is the one whose box the services read and whose observers are told.
 * A P2P message is stored in the sender's box and delivered into the peer's box; a message from a
 * second account reaches the signed-in one through LocalIMServer. Observers and callbacks run on
 * the main thread. Everything lives for the process: NIMClient.init starts afresh.
 */
public final class LocalIM implements AuthService, MsgService, MsgServiceObserve, FriendService,
        FriendServiceObserve, ChatRoomService, MixPushService {

    /** Result code when the account is not signed in (a local failure). */
    static final int CODE_NOT_SIGNED_IN = 1000;
    /** Result code for a missing account or token, or a token the app's server did not issue. */
    static final int CODE_BAD_LOGIN = 302;
    /** Result code for a message without a file to fetch. */
    static final int CODE_BAD_PARAM = 414;
    /** The account is on the chat room's blacklist (put out of the room). */
    static final int CODE_CHAT_ROOM_BLACKLISTED = 13003;
    /** Result code for a file that is not on this device. */
    static final int CODE_NOT_FOUND = 404;

    private static final LocalIM INSTANCE = new LocalIM();

    public static LocalIM get() {
        return INSTANCE;
    }

    /** One account's data. */
    private static final class Box {
        final Map<String, List<LocalMessage>> sessions = new HashMap<>();
        final Map<String, LocalRecentContact> recents = new LinkedHashMap<>();
        final Map<String, LocalFriend> friends = new LinkedHashMap<>();
    }

    /** The observers of one event. */
    private final class Observers<T> {
        private final List<Observer<T>> list = new ArrayList<>();

        synchronized void set(Observer<T> observer, boolean register) {
            if (observer == null) {
                return;
            }
            if (!register) {
                list.remove(observer);
            } else if (!list.contains(observer)) {
                list.add(observer);
            }
        }

        synchronized void clear() {
            list.clear();
        }

        synchronized boolean has(Observer<T> observer) {
            return list.contains(observer);
        }

        /** Calls every observer on the main thread; one removed meanwhile is skipped. */
        void tell(final T event) {
            final List<Observer<T>> snapshot;
            synchronized (this) {
                if (list.isEmpty()) {
                    return;
                }
                snapshot = new ArrayList<>(list);
            }
            handler().post(new Runnable() {
                @Override
                public void run() {
                    for (Observer<T> observer : snapshot) {
                        if (has(observer)) {
                            observer.onEvent(event);
                        }
                    }
                }
            });
        }
    }

    private final Observers<List<IMMessage>> receiveObservers = new Observers<>();
    private final Observers<List<MessageReceipt>> receiptObservers = new Observers<>();
    private final Observers<List<RecentContact>> recentObservers = new Observers<>();
    private final Observers<IMMessage> statusObservers = new Observers<>();
    private final Observers<RecentContact> recentDeletedObservers = new Observers<>();
    private final Observers<CustomNotification> notificationObservers = new Observers<>();
    private final Observers<FriendChangedNotify> friendObservers = new Observers<>();

    private final Map<String, Box> boxes = new HashMap<>();
    private final Map<String, String> nicks = new HashMap<>();
    /** The IM token of each account, as the app's server registered it (kept for the process, like the server). */
    private final Map<String, String> tokens = new HashMap<>();
    private Handler handler;
    private StatusCode status = StatusCode.UNLOGIN;
    private String account;
    /** Whether the IM would show its own notifications; none are shown on this device. */
    private boolean notificationEnabled = true;
    private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
    private SessionTypeEnum chattingType = SessionTypeEnum.None;

    private LocalIM() {
    }

    // ---- client ----

    /**
     * Starts afresh; with login info the account is signed in again, as after a restart, when its token is the one
     * the app's server issued (else it stays signed out).
     */
    public void init(Context appContext, final LoginInfo info, SDKOptions sdkOptions) {
        receiveObservers.clear();
        receiptObservers.clear();
        recentObservers.clear();
        statusObservers.clear();
        recentDeletedObservers.clear();
        notificationObservers.clear();
        friendObservers.clear();
        chatRoomObservers.clear();
        final boolean autoLogin;
        synchronized (this) {
            handler = new Handler(Looper.getMainLooper());
            boxes.clear();
            nicks.clear();
            enteredRooms.clear();
            enterErrors.clear();
            notificationEnabled = true;
            chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
            chattingType = SessionTypeEnum.None;
            autoLogin = info != null && !TextUtils.isEmpty(info.getAccount()) && !TextUtils.isEmpty(info.getToken());
            account = autoLogin ? info.getAccount() : null;
            status = autoLogin ? StatusCode.LOGINING : StatusCode.UNLOGIN;
        }
        if (autoLogin) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (LocalIM.this) {
                        if (status == StatusCode.LOGINING && info.getAccount().equals(account)) {
                            // As at login: only the token the app's server issued for the account signs it in.
                            boolean issued = info.getToken().equals(tokens.get(info.getAccount()));
                            status = issued ? StatusCode.LOGINED : StatusCode.UNLOGIN;
                            account = issued ? account : null;
                        }
                    }
                }
            });
        }
    }

    public <T> T getService(Class<T> clazz) {
        if (clazz == com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver.class) {
            return clazz.cast(chatRoomServiceObserver);
        }
        if (clazz.isInstance(this)) {
            return clazz.cast(this);
        }
        throw new IllegalArgumentException("No such IM service here: " + clazz.getName());
    }

    public synchronized StatusCode getStatus() {
        return status;
    }

    /** The signed-in account, or null. */
    public synchronized String getAccount() {
        return account;
    }

    public synchronized void setNotificationEnabled(boolean on) {
        notificationEnabled = on;
    }

    synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    // ---- AuthService ----

    @Override
    public InvocationFuture<LoginInfo> login(final LoginInfo info) {
        final LocalFuture<LoginInfo> future = new LocalFuture<>(handler());
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            future.fail(CODE_BAD_LOGIN);
            return future;
        }
        synchronized (this) {
            // Only the token the app's server issued for the account signs it in.
            if (!info.getToken().equals(tokens.get(info.getAccount()))) {
                future.fail(CODE_BAD_LOGIN);
                return future;
            }
            status = StatusCode.LOGINING;
        }
        handler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (LocalIM.this) {
                    account = info.getAccount();
                    status = StatusCode.LOGINED;
                    chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
                    chattingType = SessionTypeEnum.None;
                }
                future.succeed(info);
            }
        });
        return future;
    }

    /** Registers the IM token the app's server issued for an account. */
    synchronized void setToken(String account, String token) {
        tokens.put(account, token);
    }

    // ---- MsgService ----

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        final LocalMessage m = (LocalMessage) message;
        final LocalFuture<Void> future = new LocalFuture<>(handler());
        final LocalRecentContact recent;
        final boolean online;
        synchronized (this) {
            if (account == null) {
                m.status = MsgStatusEnum.fail;
                future.fail(CODE_NOT_SIGNED_IN);
                statusObservers.tell(m);
                return future;
            }
            online = status == StatusCode.LOGINED;
            m.fromAccount = account;
            m.fromNick = nicks.get(account);
            m.direct = MsgDirectionEnum.Out;
            m.status = online ? MsgStatusEnum.sending : MsgStatusEnum.fail;
            Box box = box(account);
            List<LocalMessage> list = messages(box, m.sessionId, m.sessionType);
            if (find(list, m.uuid) == null) {
                list.add(m);
            }
            recent = touchRecent(box, m, false).copy();
        }
        recentObservers.tell(Collections.<RecentContact>singletonList(recent));
        if (!online) {
            statusObservers.tell(m);
            future.fail(CODE_NOT_SIGNED_IN);
            return future;
        }
        handler().post(new Runnable() {
            @Override
            public void run() {
                finishSend(m, future);
            }
        });
        return future;
    }

    /** The send goes through (or fails when the sender signed out meanwhile). */
    private void finishSend(LocalMessage m, LocalFuture<Void> future) {
        LocalRecentContact recent = null;
        boolean sent;
        synchronized (this) {
            sent = m.fromAccount.equals(account) && status == StatusCode.LOGINED;
            m.status = sent ? MsgStatusEnum.success : MsgStatusEnum.fail;
            LocalRecentContact r = box(m.fromAccount).recents.get(key(m.sessionId, m.sessionType));
            if (r != null && m.uuid.equals(r.recentMessageId)) {
                r.msgStatus = m.status;
                recent = r.copy();
            }
        }
        if (sent && m.sessionType == SessionTypeEnum.P2P && !m.sessionId.equals(m.fromAccount)) {
            deliver(m.sessionId, m.receivedCopy());
        }
        statusObservers.tell(m);
        if (recent != null) {
            recentObservers.tell(Collections.<RecentContact>singletonList(recent));
        }
        if (sent) {
            future.succeed(null);
        } else {
            future.fail(CODE_NOT_SIGNED_IN);
        }
    }

    /**
     * Puts a received message into the owner's box. When the owner is signed in, the message is
     * counted unread unless its conversation is open, and the owner's observers are told.
     */
    void deliver(String owner, LocalMessage in) {
        LocalRecentContact recent;
        boolean signedIn;
        synchronized (this) {
            signedIn = owner.equals(account);
            boolean open = signedIn && in.sessionId.equals(chattingAccount) && in.sessionType == chattingType;
            if (open) {
                in.status = MsgStatusEnum.read;
            }
            Box box = box(owner);
            messages(box, in.sessionId, in.sessionType).add(in);
            recent = touchRecent(box, in, !open).copy();
        }
        if (signedIn) {
            receiveObservers.tell(Collections.<IMMessage>singletonList(in));
            recentObservers.tell(Collections.<RecentContact>singletonList(recent));
        }
    }

    @Override
    public void setChattingAccount(String chatting, SessionTypeEnum sessionType) {
        synchronized (this) {
            chattingAccount = chatting == null ? MSG_CHATTING_ACCOUNT_NONE : chatting;
            chattingType = sessionType;
        }
        if (!TextUtils.isEmpty(chatting)) {
            clearUnreadCount(chatting, sessionType);
        }
    }

    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
        LocalFuture<List<IMMessage>> future = new LocalFuture<>(handler());
        List<LocalMessage> found = new ArrayList<>();
        synchronized (this) {
            if (account == null || status != StatusCode.LOGINED) {
                future.fail(CODE_NOT_SIGNED_IN);
                return future;
            }
            for (LocalMessage m : messages(box(account), anchor.getSessionId(), anchor.getSessionType())) {
                if (m.time <= anchor.getTime() && !m.uuid.equals(anchor.getUuid())) {
                    found.add(m);
                }
            }
        }
        Collections.sort(found, (a, b) -> Long.compare(b.time, a.time));
        List<IMMessage> result = new ArrayList<IMMessage>(found.subList(0, Math.min(Math.max(limit, 0), found.size())));
        future.succeed(result);
        return future;
    }

    /** The file is on this device when its path names an existing file. */
    @Override
    public InvocationFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
        LocalFuture<Void> future = new LocalFuture<>(handler());
        if (!(message.getAttachment() instanceof FileAttachment)) {
            future.fail(CODE_BAD_PARAM);
            return future;
        }
        String path = ((FileAttachment) message.getAttachment()).getPath();
        boolean there = path != null && new File(path).isFile();
        AttachStatusEnum state = there ? AttachStatusEnum.transferred : AttachStatusEnum.fail;
        message.setAttachStatus(state);
        synchronized (this) {
            LocalMessage stored = account == null ? null
                    : find(messages(box(account), message.getSessionId(), message.getSessionType()), message.getUuid());
            if (stored != null) {
                stored.attachStatus = state;
            }
        }
        statusObservers.tell(message);
        if (there) {
            future.succeed(null);
        } else {
            future.fail(CODE_NOT_FOUND);
        }
        return future;
    }

    @Override
    public void deleteChattingHistory(IMMessage message) {
        synchronized (this) {
            if (account == null) {
                return;
            }
            List<LocalMessage> list = messages(box(account), message.getSessionId(), message.getSessionType());
            LocalMessage stored = find(list, message.getUuid());
            if (stored != null) {
                list.remove(stored);
            }
        }
    }

    @Override
    public void updateIMMessage(IMMessage message) {
        synchronized (this) {
            if (account == null) {
                return;
            }
            LocalMessage stored = find(messages(box(account), message.getSessionId(), message.getSessionType()), message.getUuid());
            if (stored != null && stored != message) {
                stored.localExtension = message.getLocalExtension();
                stored.attachStatus = message.getAttachStatus();
                stored.direct = message.getDirect();
            }
        }
    }

    @Override
    public synchronized int getTotalUnreadCount() {
        if (account == null) {
            return 0;
        }
        int total = 0;
        for (LocalRecentContact r : box(account).recents.values()) {
            total += r.unreadCount;
        }
        return total;
    }

    @Override
    public void clearUnreadCount(String contactId, SessionTypeEnum sessionType) {
        LocalRecentContact recent = null;
        synchronized (this) {
            if (account == null) {
                return;
            }
            Box box = box(account);
            for (LocalMessage m : messages(box, contactId, sessionType)) {
                if (m.status == MsgStatusEnum.unread) {
                    m.status = MsgStatusEnum.read;
                }
            }
            LocalRecentContact r = box.recents.get(key(contactId, sessionType));
            if (r != null && r.unreadCount != 0) {
                r.unreadCount = 0;
                if (r.msgStatus == MsgStatusEnum.unread) {
                    r.msgStatus = MsgStatusEnum.read;
                }
                recent = r.copy();
            }
        }
        if (recent != null) {
            recentObservers.tell(Collections.<RecentContact>singletonList(recent));
        }
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        LocalFuture<List<RecentContact>> future = new LocalFuture<>(handler());
        future.succeed(queryRecentContactsBlock());
        return future;
    }

    @Override
    public synchronized List<RecentContact> queryRecentContactsBlock() {
        List<RecentContact> result = new ArrayList<>();
        if (account == null) {
            return result;
        }
        for (LocalRecentContact r : box(account).recents.values()) {
            result.add(r.copy());
        }
        Collections.sort(result, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return result;
    }

    @Override
    public void deleteRecentContact2(String contactId, SessionTypeEnum sessionType) {
        LocalRecentContact removed;
        synchronized (this) {
            if (account == null) {
                return;
            }
            removed = box(account).recents.remove(key(contactId, sessionType));
        }
        if (removed != null) {
            recentDeletedObservers.tell(removed.copy());
        }
    }

    // ---- MsgServiceObserve ----

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        receiveObservers.set(observer, register);
    }

    @Override
    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        receiptObservers.set(observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        recentObservers.set(observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        statusObservers.set(observer, register);
    }

    @Override
    public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
        recentDeletedObservers.set(observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        notificationObservers.set(observer, register);
    }

    /** Tells the owner's custom-notification observers, when the owner is signed in. */
    boolean notifyCustom(String owner, CustomNotification notification) {
        synchronized (this) {
            if (!owner.equals(account) || status != StatusCode.LOGINED) {
                return false;
            }
        }
        notificationObservers.tell(notification);
        return true;
    }

    // ---- friends ----

    @Override
    public synchronized List<Friend> getFriends() {
        List<Friend> result = new ArrayList<>();
        if (account != null) {
            result.addAll(box(account).friends.values());
        }
        return result;
    }

    @Override
    public synchronized Friend getFriendByAccount(String friendAccount) {
        return account == null ? null : box(account).friends.get(friendAccount);
    }

    @Override
    public void observeFriendChangedNotify(Observer<FriendChangedNotify> observer, boolean register) {
        friendObservers.set(observer, register);
    }

    /** Adds or updates (extension non-null) or removes (null) a friend of the owner. */
    void changeFriend(String owner, String friendAccount, Map<String, Object> extension, String serverExtension) {
        FriendChangedNotify notify;
        synchronized (this) {
            Box box = box(owner);
            List<Friend> changed = new ArrayList<>();
            List<String> deleted = new ArrayList<>();
            if (extension != null) {
                LocalFriend friend = new LocalFriend(friendAccount, new HashMap<>(extension), serverExtension);
                box.friends.put(friendAccount, friend);
                changed.add(friend);
            } else if (box.friends.remove(friendAccount) != null) {
                deleted.add(friendAccount);
            } else {
                return;
            }
            if (!owner.equals(account)) {
                return;
            }
            notify = new FriendChangedNotify(changed, deleted);
        }
        friendObservers.tell(notify);
    }

    synchronized void setNick(String who, String nick) {
        nicks.put(who, nick);
    }

    synchronized String nickOf(String who) {
        return nicks.get(who);
    }

    /** Stores a message sent by another account in its sender's box (the sender's side). */
    synchronized void storeSent(LocalMessage m) {
        Box box = box(m.fromAccount);
        messages(box, m.sessionId, m.sessionType).add(m);
        touchRecent(box, m, false);
    }

    // ---- ChatRoomService ----

    /** Entering a room fails only while no account is signed in; the last failure is kept per room. */
    @Override
    public int getEnterErrorCode(String roomId) {
        Integer code;
        synchronized (this) {
            code = enterErrors.get(roomId);
        }
        return code == null ? 0 : code;
    }

    private final Observers<List<com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage>> chatRoomObservers = new Observers<>();
    /** The chat rooms the signed-in account is in. */
    private final java.util.Set<String> enteredRooms = new java.util.HashSet<>();
    private final Map<String, Integer> enterErrors = new HashMap<>();
    /** The accounts put out of each chat room (by room id): they can't enter it again. */
    private final Map<String, java.util.Set<String>> blacklists = new HashMap<>();
    private final Observers<com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent> kickOutObservers = new Observers<>();

    @Override
    public InvocationFuture<com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData> enterChatRoom(
            com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData data) {
        final LocalFuture<com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData> future = new LocalFuture<>(handler());
        String roomId = data == null ? null : data.getRoomId();
        synchronized (this) {
            if (TextUtils.isEmpty(roomId)) {
                future.fail(CODE_BAD_PARAM);
                return future;
            }
            if (account == null || status != StatusCode.LOGINED) {
                enterErrors.put(roomId, CODE_NOT_SIGNED_IN);
                future.fail(CODE_NOT_SIGNED_IN);
                return future;
            }
            if (blacklists.getOrDefault(roomId, Collections.<String>emptySet()).contains(account)) {
                enterErrors.put(roomId, CODE_CHAT_ROOM_BLACKLISTED);
                future.fail(CODE_CHAT_ROOM_BLACKLISTED);
                return future;
            }
            enterErrors.remove(roomId);
            enteredRooms.add(roomId);
        }
        future.succeed(new com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData());
        return future;
    }

    @Override
    public synchronized void exitChatRoom(String roomId) {
        enteredRooms.remove(roomId);
    }

    /** The chat room events service (its observe method clashes with MsgServiceObserve's by erasure). */
    private final com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver chatRoomServiceObserver =
            new com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver() {
                @Override
                public void observeReceiveMessage(Observer<List<com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage>> observer, boolean register) {
                    chatRoomObservers.set(observer, register);
                }

                @Override
                public void observeKickOutEvent(Observer<com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent> observer, boolean register) {
                    kickOutObservers.set(observer, register);
                }
            };

    /**
     * Puts account out of the chat room and keeps it out (its entries fail with 13003); when it is the
     * signed-in account and in the room, it leaves the room and hears the kick-out. Returns whether it heard.
     */
    boolean kickOutOfChatRoom(String roomId, String account) {
        synchronized (this) {
            blacklists.computeIfAbsent(roomId, id -> new java.util.HashSet<>()).add(account);
            if (!account.equals(this.account) || !enteredRooms.remove(roomId)) {
                return false;
            }
        }
        kickOutObservers.tell(new com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent(
                com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED));
        return true;
    }

    /**
     * A message said in a chat room reaches this device when the signed-in account is in the room
     * and did not say it itself; returns whether it was delivered.
     */
    boolean deliverChatRoom(LocalChatRoomMessage m) {
        synchronized (this) {
            if (account == null || !enteredRooms.contains(m.sessionId) || account.equals(m.fromAccount)) {
                return false;
            }
        }
        chatRoomObservers.tell(Collections.<com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage>singletonList(m));
        return true;
    }

    // ---- MixPushService ----

    /** No vendor push carries an IM payload to this device. */
    @Override
    public String parseFCMPayload(Intent intent) {
        return null;
    }

    /** FCM marks the intents of its notifications with the message id extra. */
    @Override
    public boolean isFCMIntent(Intent intent) {
        return intent != null && intent.hasExtra("google.message_id");
    }

    // ---- store ----

    private Box box(String owner) {
        Box box = boxes.get(owner);
        if (box == null) {
            box = new Box();
            boxes.put(owner, box);
        }
        return box;
    }

    private static String key(String sessionId, SessionTypeEnum type) {
        return type + "/" + sessionId;
    }

    private static List<LocalMessage> messages(Box box, String sessionId, SessionTypeEnum type) {
        String k = key(sessionId, type);
        List<LocalMessage> list = box.sessions.get(k);
        if (list == null) {
            list = new ArrayList<>();
            box.sessions.put(k, list);
        }
        return list;
    }

    private static LocalMessage find(List<LocalMessage> list, String uuid) {
        for (LocalMessage m : list) {
            if (m.uuid.equals(uuid)) {
                return m;
            }
        }
        return null;
    }

    /** Makes the message the latest of its conversation in the box's recent list. */
    private static LocalRecentContact touchRecent(Box box, LocalMessage m, boolean countUnread) {
        String k = key(m.sessionId, m.sessionType);
        LocalRecentContact r = box.recents.get(k);
        if (r == null) {
            r = new LocalRecentContact(m.sessionId, m.sessionType);
            box.recents.put(k, r);
        }
        if (m.time >= r.time || m.uuid.equals(r.recentMessageId)) {
            r.take(m);
        }
        if (countUnread) {
            r.unreadCount++;
        }
        return r;
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        LocalMessage m = (LocalMessage) message;
        LocalFuture<Void> future = new LocalFuture<>(handler());
        LocalRecentContact recent;
        synchronized (this) {
            if (account == null) {
                future.fail(CODE_NOT_SIGNED_IN);
                return future;
            }
            m.status = MsgStatusEnum.success;
            Box box = box(account);
            List<LocalMessage> list = messages(box, m.sessionId, m.sessionType);
            if (find(list, m.uuid) == null) {
                list.add(m);
            }
            recent = touchRecent(box, m, false).copy();
        }
        if (notify) {
            receiveObservers.tell(Collections.<IMMessage>singletonList(m));
        }
        recentObservers.tell(Collections.<RecentContact>singletonList(recent));
        future.succeed(null);
        return future;
    }

    @Override
    public void updateRecentAndNotify(RecentContact recent) {
        RecentContact copy;
        synchronized (this) {
            if (account == null) {
                return;
            }
            LocalRecentContact r = box(account).recents.get(key(recent.getContactId(), recent.getSessionType()));
            if (r == null) {
                return;
            }
            // A recent contact the app changed (its latest text and time, newer than the
            // conversation's) is saved as given.
            if (recent.getTime() > r.time && recent.getContent() != null) {
                r.content = recent.getContent();
                r.time = recent.getTime();
            }
            copy = r.copy();
        }
        recentObservers.tell(Collections.<RecentContact>singletonList(copy));
    }

    /**
     * A message the server sent on behalf of an account (a gift the server delivers): as with the
     * IM's multi-device sync, when that account is the signed-in one its copy reaches the app's
     * observers (receive, recent contact) too.
     */
    void syncToSender(LocalMessage m) {
        LocalRecentContact recent;
        synchronized (this) {
            if (!m.fromAccount.equals(account)) {
                return;
            }
            recent = touchRecent(box(m.fromAccount), m, false).copy();
        }
        receiveObservers.tell(Collections.<IMMessage>singletonList(m));
        recentObservers.tell(Collections.<RecentContact>singletonList(recent));
    }
}
