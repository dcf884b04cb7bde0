package session;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import contact.ContactNameHelper;

/** The row of a group conversation: the group's name; groups have no picture here. */
public class TeamContactItem extends ContactItemHolder {

    @Override
    protected String getName(RecentContact contact) {
        return ContactNameHelper.getDisplayName(contact.getContactId(), contact.getSessionType());
    }

    @Override
    protected void loadAvatar(RecentContact contact) {
        avatarView.setImageDrawable(null);
    }
}
