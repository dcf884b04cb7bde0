package com.rentavan.melo.common.gift;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.rentavan.melo.component.common.AppConfigManager;
import com.rentavan.melo.component.msg.session.extension.SystemTipsAttachment;
import com.rentavan.melo.data.bean.http.RoomPKStartResponse;

import java.lang.ref.WeakReference;

import room.view.PkCallback;
import util.CommonUtils;

/**
 * The gift side of a room's screen: the PK under way (gifts count for it), and the system tips
 * about gifts (a gift's coins leave the balance; the tip's text is shown).
 */
public class GiftController {
    private final View rootView;
    private final WeakReference<Activity> activityRef;
    private RoomPKStartResponse.RoomPKStartData pk;
    private PkCallback pkCallback;
    private String pkId;

    public GiftController(View rootView, WeakReference<Activity> activityRef) {
        this.rootView = rootView;
        this.activityRef = activityRef;
    }

    /** A PK starts in the room: kept until it ends (handlePk) or the room is left. */
    public void startPk(RoomPKStartResponse.RoomPKStartData info, PkCallback callback) {
        this.pk = info;
        this.pkCallback = callback;
    }

    /** Whether a PK is under way. */
    public boolean isInPk() {
        return pk != null;
    }

    /** A PK's tip (tips type 44): the PK pkid is the room's PK from now on, the one before it ended. */
    public void handlePk(String pkid) {
        if (pkid == null || !pkid.equals(pkId)) {
            pk = null;
            pkCallback = null;
        }
        pkId = pkid;
    }

    public void handlePk(long pkid) {
        handlePk(String.valueOf(pkid));
    }

    /**
     * A gift's system tip (tips type 40): the user's coins after it become the balance, and its text
     * is shown while the room's screen is there.
     */
    public void handleTips(SystemTipsAttachment tips) {
        if (tips == null) return;
        if (tips.get_mycoin() > 0) {
            AppConfigManager.getInstance().updateCoin(tips.get_mycoin(), -1);
        }
        Activity activity = activityRef == null ? null : activityRef.get();
        if (!TextUtils.isEmpty(tips.getMsg()) && activity != null && !activity.isFinishing() && rootView.isAttachedToWindow()) {
            CommonUtils.toast(tips.getMsg());
        }
    }

    /** The room is left: the PK is forgotten. */
    public void release() {
        pk = null;
        pkCallback = null;
        pkId = null;
    }
}
