package com.common.other.im;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import com.rentavan.melo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer at the bottom of the room with the user's private chats: the recent conversations
 * (who, and how many unread) and the unread total, loaded ahead so the drawer opens filled.
 */
public class LiveImBottomDrawerLayout extends FrameLayout {

    /** How many conversations the drawer lists. */
    static final int MAX_CONTACTS = 20;

    private final TextView unreadView;
    private final LinearLayout contactsView;
    private final List<RecentContact> contacts = new ArrayList<>();

    public LiveImBottomDrawerLayout(Context context) {
        this(context, null);
    }

    public LiveImBottomDrawerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_live_im_drawer, this, true);
        unreadView = findViewById(R.id.live_im_unread);
        contactsView = findViewById(R.id.live_im_contacts);
    }

    /** Loads the recent conversations and the unread total from the IM service and shows them. */
    public void preloadImData() {
        MsgService service = NIMClient.getService(MsgService.class);
        List<RecentContact> recent = service.queryRecentContactsBlock();
        contacts.clear();
        contactsView.removeAllViews();
        if (recent != null) {
            for (int i = 0; i < recent.size() && i < MAX_CONTACTS; i++) {
                RecentContact contact = recent.get(i);
                contacts.add(contact);
                TextView row = new TextView(getContext());
                String name = contact.getContactId();
                row.setText(contact.getUnreadCount() > 0
                        ? getResources().getString(R.string.live_im_contact_unread, name, contact.getUnreadCount())
                        : name);
                contactsView.addView(row);
            }
        }
        int unread = service.getTotalUnreadCount();
        unreadView.setText(String.valueOf(unread));
        unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    /** The conversations loaded last. */
    public List<RecentContact> getContacts() {
        return new ArrayList<>(contacts);
    }
}
