package com.common.other.gift;

import com.rentavan.melo.data.bean.RoomUserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Picks whom a gift of the room's panel goes to: the users the panel lists, with the targets
 * marked selected.
 */
public final class GiftSelector {

    private static final GiftSelector INSTANCE = new GiftSelector();

    private GiftSelector() {
    }

    public static GiftSelector getInstance() {
        return INSTANCE;
    }

    /**
     * The room's users for the panel, the target marked selected: the user tapped when there is
     * one, else the users selected before (users or uids in selected) that are still in the room,
     * else the first user. Every other user is unmarked.
     */
    public List<RoomUserInfo> selectTargets(List<RoomUserInfo> users, Collection<?> selected, RoomUserInfo user) {
        List<RoomUserInfo> result = new ArrayList<>();
        if (users != null) {
            result.addAll(users);
        }
        if (user != null && !containsUid(result, user.getUid())) {
            result.add(0, user);
        }
        Set<String> targets = new HashSet<>();
        if (user != null) {
            targets.add(user.getUid());
        } else if (selected != null) {
            for (Object o : selected) {
                targets.add(o instanceof RoomUserInfo ? ((RoomUserInfo) o).getUid() : String.valueOf(o));
            }
        }
        boolean any = false;
        for (RoomUserInfo info : result) {
            boolean target = targets.contains(info.getUid());
            info.setSelecte(target);
            any |= target;
        }
        if (!any && !result.isEmpty()) {
            result.get(0).setSelecte(true);
        }
        return result;
    }

    private static boolean containsUid(List<RoomUserInfo> users, String uid) {
        for (RoomUserInfo info : users) {
            if (info.getUid() != null && info.getUid().equals(uid)) return true;
        }
        return false;
    }
}
