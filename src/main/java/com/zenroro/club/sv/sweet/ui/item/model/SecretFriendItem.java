/*
 * Adapts a SecretFriendBean to the ListItem card interface, passing the bean's uid, nickname and
 * avatar value straight through as the card's id, name and avatar.
 */
package com.zenroro.club.sv.sweet.ui.item.model;

import com.zenroro.club.sv.protocols.SecretFriendBean;

/** A secret-space friend as a card of the secret friend list. */
public class SecretFriendItem implements ListItem<SecretFriendBean> {
    private final SecretFriendBean bean;
    private int position;

    public SecretFriendItem(SecretFriendBean bean) {
        // The bean is stored as given; with a null bean, every getter other than getBean throws
        // NullPointerException.
        this.bean = bean;
    }

    public SecretFriendBean getBean() {
        return bean;
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String getUid() {
        return bean.getUid();
    }

    @Override
    public String getName() {
        return bean.getNickname();
    }

    @Override
    public String getAvatar() {
        return bean.getAppface();
    }
}
