package session;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import contact.ContactNameHelper;
import util.ImageHelper;

/** The row of a one-to-one conversation: the user's name and round avatar. */
public class P2pContactItem extends ContactItemHolder {

    @Override
    protected String getName(RecentContact contact) {
        return ContactNameHelper.getDisplayName(contact.getContactId(), contact.getSessionType());
    }

    @Override
    protected void loadAvatar(RecentContact contact) {
        ImageHelper.loadCircle(avatarView, ContactNameHelper.getAvatarUrl(contact.getContactId()));
    }
}
