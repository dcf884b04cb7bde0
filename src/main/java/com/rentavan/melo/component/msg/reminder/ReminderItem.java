package com.rentavan.melo.component.msg.reminder;

/** One unread reminder: the messages tab's count of unread one-to-one messages. */
public class ReminderItem {

    private int unread;

    public int getUnread() {
        return unread;
    }

    void setUnread(int unread) {
        this.unread = unread;
    }
}
