package com.rentavan.melo.component.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's chat sessions (recent contacts): read from the IM service after login and kept up to
 * date as the service reports changes.
 */
public class MsgSessionHelper {

    private static final MsgSessionHelper INSTANCE = new MsgSessionHelper();

    private final List<RecentContact> sessions = new ArrayList<>();
    private boolean observing;

    private final Observer<List<RecentContact>> observer = changed -> {
        synchronized (sessions) {
            for (RecentContact contact : changed) {
                removeSession(contact.getContactId());
                sessions.add(0, contact);
            }
        }
    };

    public static MsgSessionHelper getInstance() {
        return INSTANCE;
    }

    /** Loads the sessions of the account that just logged in and follows their changes. */
    public void init() {
        List<RecentContact> loaded = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
        synchronized (sessions) {
            sessions.clear();
            if (loaded != null) {
                sessions.addAll(loaded);
            }
        }
        if (!observing) {
            NIMClient.getService(MsgServiceObserve.class).observeRecentContact(observer, true);
            observing = true;
        }
    }

    public List<RecentContact> getSessions() {
        synchronized (sessions) {
            return new ArrayList<>(sessions);
        }
    }

    private void removeSession(String contactId) {
        for (int i = sessions.size() - 1; i >= 0; i--) {
            if (sessions.get(i).getContactId() != null && sessions.get(i).getContactId().equals(contactId)) {
                sessions.remove(i);
            }
        }
    }
}
