package com.rentavan.melo.component.msg.activity;

import util.CommonUtils;
import util.CrashReporter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.rentavan.melo.component.common.ContactFilter;
import com.rentavan.melo.component.msg.HarassManager;
import com.rentavan.melo.component.msg.reminder.ReminderItem;
import com.rentavan.melo.component.msg.reminder.ReminderManager;
import com.zenroro.club.sv.my.activity.HarassActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.thirds.nim.bean.SystemMessageConfig;
import com.common.other.view.DropCover;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import observer.ObserverManager;
import adapter.ItemBinder;
import adapter.ItemTypeProvider;
import drop.DropManager;
import widget.ListHelper;
import listener.ContactListener;
import menu.MoreDialog;
import dialog.CommonDialog;
import session.ContactAdapter;
import session.ContactItemHolder;
import session.P2pContactItem;
import session.TeamContactItem;
import com.rentavan.melo.component.msg.session.ChatSessionHelper;
import unread.UnreadManager;
import popup.ContactPopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMStrangerActivity extends BaseActivity implements View.OnClickListener, ReminderManager.Listener, ItemTypeProvider {
    // 最近联系人列表
    private List<RecentContact> contacts;
    /**
     * Each list change below goes through refreshList or refreshAdapter. Those are posted to the
     * UI thread because the SDK callbacks that trigger them may not run on it.
     */
    private Map<String, RecentContact> contactMap;
    private RelativeLayout topBackLayout;
    private TextView titleView;
    private RelativeLayout topRightLayout;
    private ImageView topRightImage;
    private MoreDialog moreDialog; //右侧按钮的菜单弹窗
    private boolean loaded = false;

    private ListView listView; //联系人列表
    private View emptyView; //空联系人视图
    private ContactPopupWindow popupWindow; //长按菜单
    private ContactAdapter contactAdapter;

    // 置顶tag
    private static final long TAG_TOP = 1;

    // 待处理的最近联系人
    private List<RecentContact> pendingContacts;

    /**
     * 会话列表排序逻辑
     */
    private static Comparator<RecentContact> sortComparator = new Comparator<RecentContact>() {
        // Rows with the top bit come first, then newer times come first. The long difference is
        // compared by sign, not cast to int, so large time gaps cannot overflow. Example: times
        // 2000 vs 1000 give -1, so the newer row sorts ahead.
        @Override
        public int compare(RecentContact o1, RecentContact o2) {
            // 先比较置顶tag
            long sticky = (o1.getTag() & TAG_TOP) - (o2.getTag() & TAG_TOP);
            if (sticky != 0) {
                return sticky > 0 ? -1 : 1;
            } else {
                long time = o1.getTime() - o2.getTime();
                return time == 0 ? 0 : (time > 0 ? -1 : 1);
            }
        }
    };

    private ContactListener sessionListener; //联系人变更监听器

    private void unregisterSessionListener() {
        if (sessionListener != null) {
            // Unregisters the same instance that registerSessionListener created.
            ObserverManager.getInstance().observe(sessionListener, false);
        }
    }

    /**
     * 初始化会话列表
     */
    private void initList() {
        updateUnreadBadge();
        // 会话列表
        contacts = new ArrayList<>();
        contactMap = new HashMap<>(3);
        contactAdapter = new ContactAdapter(this, contacts, this);
        listView.setAdapter(contactAdapter);
        listView.setItemsCanFocus(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //单击跳转会话
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecentContact r = (RecentContact) parent.getAdapter().getItem(position);
                // Only P2P rows open a chat. Other session types do nothing on tap.
                NIMClient.getService(MsgService.class).getTotalUnreadCount();
                switch (r.getSessionType()) {
                    case P2P: {
                        String nick = null;
                        // If reading the nick throws, the chat opens with a null nick.
                        try {
                            nick = r.getFromNick();
                        } catch (Exception e) {
                        }
                        // Unread is cleared before the chat opens, so the row's count is already
                        // reset on return.
                        NIMClient.getService(MsgService.class).clearUnreadCount(r.getContactId(), SessionTypeEnum.P2P);
                        refreshAdapter();
                        ChatSessionHelper.startChat(IMStrangerActivity.this, r.getContactId(), null, nick);
                        break;
                    }
                }
            }
        });
        //长按展示菜单
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows return false, so they get no menu and default handling continues.
                if (position < listView.getHeaderViewsCount()) {
                    return false;
                }
                RecentContact r = (RecentContact) parent.getAdapter().getItem(position);
                showDeleteMenu(r);
                return true;
            }
        });
        //记录滚动状态
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // True only while flinging. Dragging or idle counts as not scrolling.
                contactAdapter.setScrolling(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void initViews() {
        topBackLayout = (RelativeLayout) findViewById(R.id.top_back);
        titleView = (TextView) findViewById(R.id.top_title);
        topBackLayout.setOnClickListener(this);
        titleView.setText(CommonUtils.getString(R.string.want_to_know_people));

        topRightLayout = (RelativeLayout) findViewById(R.id.top_right);
        topRightImage = (ImageView) findViewById(R.id.top_right_img);
        topRightImage.setImageDrawable(getResources().getDrawable(R.drawable.chat_more));
        topRightLayout.setVisibility(View.VISIBLE);
        topRightLayout.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.lvMessages);
        emptyView = findViewById(R.id.emptyBg);

        toggleReminderListener(true);
    }

    private void addTag(RecentContact recent, long tag) {
        recent.setTag(recent.getTag() | tag);
    }

    /**
     * Matches the row's latest message id, not the contact id. A status change only reaches a row
     * whose most recent message is that message.
     */
    private int findContactIndex(String uuid) {
        for (int i = 0; i < contacts.size(); i++) {
            if (TextUtils.equals(contacts.get(i).getRecentMessageId(), uuid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 是否包含tag分组
     */
    private boolean hasTag(RecentContact recent, long tag) {
        // True only when every bit of tag is set. Example: tag 3 contains 1, but tag 2 does not.
        return (recent.getTag() & tag) == tag;
    }

    /**
     * Each incoming contact first replaces any row with the same id and session type. If it is
     * then filtered out as official or friend, the old row is gone too. Merged rows lose the top
     * bit, so they sort by time only until the next rebuild.
     */
    private void mergeContacts(List<RecentContact> addedContacts) {
        for (RecentContact recentContact : addedContacts) {
            int index = -1;
            for (int i = 0; i < contacts.size(); i++) {
                if (recentContact.getContactId().equals(contacts.get(i).getContactId())
                        && recentContact.getSessionType() == (contacts.get(i).getSessionType())) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                contacts.remove(index);
            }

            if (!SystemMessageConfig.isOfficialId(recentContact.getContactId())
                    && !UserLoginInfo.getInstance().isFriend(recentContact.getContactId())) {  // 过滤官方号和好友
                // 清除置顶标记
                if (hasTag(recentContact, TAG_TOP)) {
                    removeTag(recentContact, TAG_TOP);
                }
                contacts.add(recentContact);
            }

        }

        refreshList(true);
    }

    private void rebuildContacts() {
        // Null until initList has run, so a load that finishes earlier is ignored.
        if (contacts == null) {
            // 暂无页面，不处理
            return;
        }
        contacts.clear();
        if (pendingContacts != null) {
            for (RecentContact r : pendingContacts) {
                // 过滤官方号和好友
                if (SystemMessageConfig.isOfficialId(r.getContactId()) || UserLoginInfo.getInstance().isFriend(r.getContactId())) {
                    continue;
                }
                // 置顶用户加置顶标记，其余去掉
                if (UserLoginInfo.getInstance().isUp(r.getContactId())) {
                    if (!hasTag(r, TAG_TOP)) {
                        addTag(r, TAG_TOP);
                    }
                } else {
                    if (hasTag(r, TAG_TOP)) {
                        removeTag(r, TAG_TOP);
                    }
                }

                //过滤不显示的会话
                if (ContactFilter.getInstance().isBlocked(r.getContactId())) {
                    continue;
                }
                contacts.add(r);
            }

            pendingContacts = null;
        }

        refreshList(true);
    }

    private void refreshList(boolean reload) {
        sortContacts(contacts);
        refreshAdapter();

        if (reload) {
            // Badge counts are queried again only when reload is true. Contact profile updates
            // redraw rows without it.
            updateUnreadBadge();
        }
    }

    private void toggleDropListener(boolean register) {
        // With no drop cover nothing is added or removed.
        if (DropManager.getInstance().getDropCover() == null) { //未初始化
            return;
        }
        if (register) {
            DropManager.getInstance().getDropCover().addListener(dropListener);
        } else {
            DropManager.getInstance().getDropCover().removeListener(dropListener);
        }
    }

    private void toggleReminderListener(boolean register) {
        if (register) {
            com.rentavan.melo.component.msg.reminder.ReminderManager.getInstance().addListener(this);
        } else {
            com.rentavan.melo.component.msg.reminder.ReminderManager.getInstance().removeListener(this);
        }
    }

    /**
     * The boolean registers when true and unregisters when false. It must be called with false in
     * onDestroy to pair with the true in onCreate.
     */
    private void toggleMsgObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        // 会话列表
        service.observeRecentContact(recentContactObserver, register);
        // 消息状态变化
        service.observeMsgStatus(msgStatusObserver, register);
        // 会话删除
        service.observeRecentContactDeleted(deletedContactObserver, register);

        if (register) {
            registerSessionListener();
        } else {
            unregisterSessionListener();
        }
    }

    private void registerSessionListener() {
        if (sessionListener == null) {
            // Created once and reused, so the unregister call removes the same listener.
            sessionListener = new ContactListener() {
                @Override
                public void onContactsUpdated(List<String> userIds) {
                    refreshList(false);
                }
            };
        }
        ObserverManager.getInstance().observe(sessionListener, true);
    }


    Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> messages) {
            if (messages == null) {
                return;
            }
            mergeContacts(messages);
        }
    };

    private void removeTag(RecentContact recent, long tag) {
        // Clears only the given bits. Example: tag 3 with tag 1 removed becomes 2.
        recent.setTag(recent.getTag() & ~tag);
    }

    DropCover.Listener dropListener = new DropCover.Listener() {
        @Override
        public void onDropChanged(Object id, boolean dropped) {
        }
    };

    public void refreshAdapter() {
        runOnUiThread(new Runnable() {
            public void run() {
                contactAdapter.notifyDataSetChanged();
                // The empty view waits for the first successful load, so it does not show before
                // the query answers.
                boolean empty = contacts.isEmpty() && loaded;
                emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            }
        });
    }


    protected void refreshItem(int index) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Object holder = ListHelper.getViewAt(listView, index);
                if (holder instanceof ContactItemHolder) {
                    ((ContactItemHolder) holder).refresh();
                }
            }
        });
    }

    @Override
    public boolean isItemEnabled(int position) {
        return true;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of classes getItemClass can return: team and P2P.
        return 2;
    }

    @Override
    public Class<? extends ItemBinder> getItemClass(int position) {
        RecentContact contact = contacts.get(position);
        if (contact.getSessionType() == SessionTypeEnum.Team) {
            return TeamContactItem.class;
        } else {
            return P2pContactItem.class;
        }
    }

    @Override
    public void onReminderChanged(ReminderItem item) {

    }

    Observer<IMMessage> msgStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            int index = findContactIndex(message.getUuid());
            // Index is bounded again because the list may change between lookup and use. Only the
            // status field is updated and only that row is redrawn.
            if (index >= 0 && index < contacts.size()) {
                RecentContact item = contacts.get(index);
                item.setMsgStatus(message.getStatus());
                refreshItem(index);
            }
        }
    };

    Observer<RecentContact> deletedContactObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact recentContact) {
            if (recentContact != null) {
                // The loop breaks right after removing, because continuing to iterate after remove
                // would throw.
                for (RecentContact item : contacts) {
                    if (TextUtils.equals(item.getContactId(), recentContact.getContactId())
                            && item.getSessionType() == recentContact.getSessionType()) {
                        contacts.remove(item);
                        refreshList(true);
                        break;
                    }
                }
            } else {
                // A null contact means all were deleted, so the list is cleared.
                contacts.clear();
                refreshList(true);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                // Same result as onBackAction, so both exits report RESULT_OK.
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            case R.id.top_right:
                // The dialog and its listener are built once and reused for later taps.
                if (moreDialog == null) {
                    moreDialog = new MoreDialog(this);
                    moreDialog.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            moreDialog.dismiss();
                            // Both menu actions do nothing when the list is empty.
                            if (contacts != null && contacts.size() > 0) {
                                if (v.getId() == R.id.dialog_clear_unread_btn) {
                                    for (RecentContact r : contacts) {
                                        // Clears unread per row as a P2P session keyed by the from
                                        // account, then recounts the badge.
                                        NIMClient.getService(MsgService.class)
                                                .clearUnreadCount(r.getFromAccount(), SessionTypeEnum.P2P);
                                    }
                                    updateUnreadBadge();
                                } else if (v.getId() == R.id.dialog_clear_list_btn) {
                                    final CommonDialog dialog = new CommonDialog(IMStrangerActivity.this);
                                    dialog.setMessage(CommonUtils.getString(R.string.msg_clear_tips));
                                    dialog.setPositiveButton(CommonUtils.getString(R.string.ok3), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            // Deletes each contact through the helper, then
                                            // empties the local list without waiting for delete
                                            // events.
                                            for (RecentContact r : contacts) {
                                                ChatSessionHelper.deleteSession(r);
                                            }
                                            contacts.clear();
                                            refreshAdapter();
                                        }
                                    });
                                    dialog.setNegativeButton(CommonUtils.getString(R.string.cancel), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                }
                            }
                        }
                    });
                }
                // A failure to show the dialog is reported instead of crashing the page.
                try {
                    moreDialog.show();
                } catch (Exception e) {
                    CrashReporter.getInstance().logException(e);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_msg_stranger);
        initViews();
        toggleReminderListener(true);
        //查询消息未读数
        updateUnreadBadge();
        initList();
        toggleMsgObservers(true);
        toggleDropListener(true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        toggleMsgObservers(false);
        toggleDropListener(false);
        toggleReminderListener(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume after 250 ms, which rebuilds the list from the SDK's recent
        // contacts.
        reloadContactsDelayed(true);

        if (contactAdapter != null) {
            refreshAdapter();
        }
    }

    private void updateUnreadBadge() {
        // 查询最近联系人列表数据
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable e) {
                // Two counts are kept. The first is P2P unread, skipping account "911", and drives
                // the badge and reminder. The second is unread of non-official, non-friend
                // contacts of any session type and feeds the harass check. A null list leaves both
                // at 0. The result code is not examined here.
                int system = 0;
                int unreadNum = 0;
                if (recents != null) {
                    int unread = 0;
                    for (RecentContact r : recents) {
                        //不统计911账号
                        if (!r.getFromAccount().equals("911")) {
                            if (r.getSessionType() == SessionTypeEnum.P2P) {
                                unread += r.getUnreadCount();
                            }
                        }
                        if (!SystemMessageConfig.isOfficialId(r.getContactId()) && !UserLoginInfo.getInstance().isFriend(r.getContactId())) {
                            unreadNum += r.getUnreadCount();
                        }
                    }
                    system = unread;
                }
                showHarassDialog(unreadNum);
                UnreadManager.getInstance().setUnread(system);
                ReminderManager.getInstance().setCount(system);
            }
        });
    }

    private void reloadContactsDelayed(boolean rebuild) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NIMClient.getService(MsgService.class).queryRecentContacts()
                        .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {

                            @Override
                            public void onResult(int code, List<RecentContact> recents, Throwable e) {
                                // Failure or a null list leaves the current rows and the loaded
                                // flag untouched.
                                if (code != ResponseCode.RES_SUCCESS || recents == null) {
                                    return;
                                }
                                pendingContacts = recents;
                                loaded = true;
                                rebuildContacts();
                            }
                        });
            }
        }, rebuild ? 250 : 0);
    }


    private void showDeleteMenu(final RecentContact contact) {
        if (popupWindow == null) {
            // Reused across long presses. The listener is replaced each time, so it acts on the
            // contact just pressed.
            popupWindow = new ContactPopupWindow(this, 100, -1);
        }
        popupWindow.setListener(new ContactPopupWindow.Listener() {
            @Override
            public void onMenuSelected(int which) {
                if (which == 0) {
                    ChatSessionHelper.deleteSession(contact);
                    contacts.remove(contact);

                    // A full refresh with a badge recount is needed only when the removed row had
                    // unread messages.
                    if (contact.getUnreadCount() > 0) {
                        refreshList(true);
                    } else {
                        refreshAdapter();
                    }
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow.showAtLocation((View) findViewById(R.id.fragment_msg_root), Gravity.CENTER, 0, 0);
    }

    /**
     * 显示骚扰提示
     */
    private void showHarassDialog(int unReadMessage) {
        // Reset follows a positive check so the same count does not bring the dialog back on the
        // next query.
        if (HarassManager.getInstance().isHarassing(unReadMessage)) {
            HarassManager.getInstance().reset();
            final CommonDialog dialog = new CommonDialog(this);
            dialog.setMessage(CommonUtils.getString(R.string.dialog_harass_message));
            dialog.setTitle(CommonUtils.getString(R.string.dialog_harass_title));
            dialog.setNegativeButton(CommonUtils.getString(R.string.dialog_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setPositiveButton(CommonUtils.getString(R.string.dialog_go_set), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(IMStrangerActivity.this, HarassActivity.class));
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void sortContacts(List<RecentContact> contacts) {
        // An empty list is left alone without sorting.
        if (contacts.size() == 0) {
            return;
        }
        Collections.sort(contacts, sortComparator);
    }

    @Override
    public void onBackAction() {
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
