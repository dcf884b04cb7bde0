/*
 * Fills a conversation row from a RecentContact: subclasses supply the name and picture, and this
 * class the message text, time, unread badge and failed mark. ContactAdapter sets the adapter
 * before each bind. Because onBind reads that adapter's scrolling flag, a row bound during a fling
 * keeps whatever picture its view last showed until it is bound or refreshed again.
 */
package session;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.rentavan.melo.R;
import com.rentavan.melo.component.msg.session.ChatSessionHelper;

import adapter.ItemBinder;
import app.density.DateUtil;

/**
 * A conversation row (the messages list's row layout): name, latest message, its time, a failed
 * mark and the unread count. refresh shows the contact again after it changed in place.
 */
public abstract class ContactItemHolder extends ItemBinder {

    /**
     * Stays null until setAdapter runs; onBind then treats the list as still, so the avatar is
     * loaded.
     */
    protected ContactAdapter adapter;
    protected ImageView avatarView;
    private TextView nameView;
    private TextView contentView;
    private TextView timeView;
    private TextView unreadView;
    private ImageView statusView;

    /** The row's title for the contact. */
    protected abstract String getName(RecentContact contact);

    /** Shows the contact's picture; not called while the list flings. */
    protected abstract void loadAvatar(RecentContact contact);

    void setAdapter(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.home_msg_list_item_default;
    }

    @Override
    protected void findViews(View view) {
        avatarView = view.findViewById(R.id.home_msg_item_head);
        nameView = view.findViewById(R.id.home_msg_item_nickname);
        contentView = view.findViewById(R.id.home_msg_item_content1);
        timeView = view.findViewById(R.id.home_msg_item_time);
        unreadView = view.findViewById(R.id.home_msg_item_unread_number_tip);
        statusView = view.findViewById(R.id.home_msg_item_status);
    }

    @Override
    protected void onBind(Object item) {
        RecentContact contact = (RecentContact) item;
        nameView.setText(getName(contact));
        contentView.setText(ChatSessionHelper.getContentText(contact));
        // A time of 0 leaves the field empty instead of formatting it.
        timeView.setText(contact.getTime() == 0 ? "" : DateUtil.formatChatTime(contact.getTime()));
        int unread = contact.getUnreadCount();
        // A count of 0 hides the badge, though its text is still set.
        unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        unreadView.setText(String.valueOf(unread));
        // Any status other than fail hides the mark, so a recycled row does not keep an earlier
        // contact's failed icon.
        if (contact.getMsgStatus() == MsgStatusEnum.fail) {
            statusView.setImageResource(R.drawable.nim_g_ic_failed_small);
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }
        if (adapter == null || !adapter.isScrolling()) {
            loadAvatar(contact);
        }
    }

    public void refresh() {
        // Rebinds from item when it is set and does nothing while it is null. It re-checks the
        // scrolling flag, so a refresh after a fling ends can load the avatar that was skipped.
        if (item != null) {
            onBind(item);
        }
    }
}
