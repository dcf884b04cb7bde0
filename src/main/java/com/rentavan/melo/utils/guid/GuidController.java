/*
 * Shows one-time onboarding overlays in a live room, each highlighting a target view with a text
 * bubble, built on the hubert NewbieGuide library. The public show methods check a per-type shown
 * flag in MMKV and room conditions, then call showGuide at once or later through a main-thread
 * handler. showGuide marks the type shown, highlights the target's window bounds and keeps the
 * controller in the static currentGuide, so only one guide is on screen at a time. Removal clears
 * currentGuide and reports completion through GuidCallback; dismiss cancels pending shows and
 * removes the current guide.
 */
package com.rentavan.melo.utils.guid;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.core.content.ContextCompat;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.HighLight;
import com.rentavan.melo.R;
import com.rentavan.melo.component.common.AppConfigManager;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.common.other.view.GuidLayout;

import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.listener.OnPageChangedListener;

import appcontext.AppContext;

import constants.LoginConstants;

import util.CommonUtils;
import util.DefaultSizes;

import display.ScreenUtils;

public class GuidController {
    /**
     * The guide on screen, or null; while set, showGuide refuses new guides, and onRemoved
     * compares against it by identity.
     */
    static Controller currentGuide;
    /**
     * Main-looper handler for delayed shows; dismiss drops every runnable pending on it.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public enum GuidType {
        OPEN_DRAWER,
        OPEN_DRAWER_FOR_WAIT,
        OPEN_USER_CARD,
        SEND_GIFT_USER,
        SEND_GIFT_NUM,
        SEND_GIFT_LUCKY,
        OPEN_TOOL
    }

    /**
     * Every current constant has a case mapping it to its string resource.
     */
    static String getGuidText(GuidType guidType) {
        switch (guidType) {
            case OPEN_DRAWER:
                return CommonUtils.getString(R.string.guid_open_drawer);
            case OPEN_DRAWER_FOR_WAIT:
                return CommonUtils.getString(R.string.guid_open_drawer_agree);
            case OPEN_USER_CARD:
                return CommonUtils.getString(R.string.guid_open_ucard);
            case SEND_GIFT_USER:
                return CommonUtils.getString(R.string.guid_send_gift_1);
            case SEND_GIFT_NUM:
                return CommonUtils.getString(R.string.guid_send_gift_2);
            case SEND_GIFT_LUCKY:
                return CommonUtils.getString(R.string.guid_send_gift_3);
            case OPEN_TOOL:
                return CommonUtils.getString(R.string.guid_tool);
            default:
                return "";
        }
    }

    /**
     * Returns true only when a guide is requested: not yet shown, inside a live room, and at least
     * one user present. showGuide can still skip it, for example when another guide is on screen.
     * Offsets scale with DefaultSizes.scale: a scale of 1000 gives bottomOffset 260 and xOffset
     * 60, and the bubble gets 66% of the screen width.
     */
    public static boolean showDrawerGuide(final Activity activity, final View target, final GuidCallback callback) {
        GuidType type = GuidType.OPEN_DRAWER;
        if (isGuidShown(type)) {
            return false;
        }
        if (!LiveRoomManager.getInstance().isInLiveRoom()) {
            return false;
        }
        if (LiveRoomManager.getInstance().getUserCount() >= 1) {
            float bottomOffset = (float) (DefaultSizes.scale * 0.26);
            float xOffset = (float) (DefaultSizes.scale * 0.06);
            showGuide(activity, target, Gravity.TOP, Gravity.START, type, callback, 25, xOffset, bottomOffset, 1f, 0.66f);
            return true;
        }
        return false;
    }

    /**
     * The same conditions are checked right away, but the show runs 1000 ms later without checking
     * them again; the bubble uses the full screen width.
     */
    public static boolean showDrawerGuideDelayed(final Activity activity, final View target, final GuidCallback callback) {
        GuidType type = GuidType.OPEN_DRAWER_FOR_WAIT;
        if (isGuidShown(type)) {
            return false;
        }
        if (!LiveRoomManager.getInstance().isInLiveRoom()) {
            return false;
        }
        if (LiveRoomManager.getInstance().getUserCount() >= 1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    float bottomOffset = (float) (DefaultSizes.scale * 0.26);
                    float xOffset = (float) (DefaultSizes.scale * 0.06);
                    showGuide(activity, target, Gravity.TOP, Gravity.START, type, callback, 25, xOffset, bottomOffset, 1f, 1f);
                }
            }, 1000);
            return true;
        }
        return false;
    }

    /**
     * Returns true whenever this guide was not shown yet; the room checks run only after 10000 ms.
     * The guide is then skipped if the logged-in uid is not in the room or the live_click_tool
     * flag is true.
     */
    public static boolean showToolGuide(final Activity activity, final View target, final GuidCallback callback) {
        GuidType type = GuidType.OPEN_TOOL;
        if (isGuidShown(type)) {
            return false;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The uid is turned into a string by appending an empty string.
                if (!LiveRoomManager.getInstance().isUserInRoom(UserLoginInfo.getInstance().getUid() + "")) {
                    return;
                }
                if (AppConfigManager.getInstance().getMmkv().getBoolean("live_click_tool", false)) {
                    return;
                }
                float bottomOffset = (float) (DefaultSizes.scale * 0.2);
                float xOffset = (float) (DefaultSizes.scale * 0.16);
                showGuide(activity, target, Gravity.BOTTOM, Gravity.CENTER_HORIZONTAL, type, callback, 160, xOffset, bottomOffset, 0.35f, 0);
            }
        }, 10000);
        return true;
    }

    /**
     * When guides are disabled this returns false, so callers go on, but showGuide returns early
     * for the same flag. The key is GUIDE_PREFIX plus the enum name, for example GUIDE_PREFIX +
     * "OPEN_TOOL".
     */
    static boolean isGuidShown(GuidType guidType) {
        if (LiveRoomManager.getInstance().isGuideDisabled()) {
            return false;
        }
        String key = LoginConstants.GUIDE_PREFIX + guidType.name();
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        return AppConfigManager.getInstance().getMmkv().getBoolean(key, false);
    }

    /**
     * The flag is stored before showGuide builds the guide, so a guide whose build throws still
     * counts as shown.
     */
    static void markGuidShown(final GuidType guidType) {
        String key = LoginConstants.GUIDE_PREFIX + guidType.name();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        AppConfigManager.getInstance().getMmkv().putBoolean(key, true);
    }

    /**
     * Cancels pending delayed shows first. currentGuide is cleared before the call, so the dismiss
     * listener finds the guide no longer current and skips the callback.
     */
    public static void dismiss() {
        // Passing null removes all pending posts, including the delayed show runnables.
        handler.removeCallbacksAndMessages(null);
        Controller guide = null;
        if (currentGuide != null) {
            guide = currentGuide;
            currentGuide = null;
        }
        if (guide == null) {
            return;
        }
        try {
            guide.remove();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * side, gravity, offset, xoffset, yoffset and alpha go straight to GuidLayout. The bubble
     * width is screen width times parentWidthScale, truncated to int: 1080 × 0.66 gives 712.
     * OPEN_TOOL reports completion from a highlight tap; every other type reports it from
     * onRemoved.
     */
    public static void showGuide(final Activity activity,
                                 final View target,
                                 final int side,
                                 final int gravity,
                                 final GuidType guidType,
                                 final GuidCallback callback,
                                 final int offset,
                                 final float xoffset,
                                 final float yoffset,
                                 final float alpha,
                                 final float parentWidthScale) {
        if (LiveRoomManager.getInstance().isGuideDisabled()) {
            return;
        }
        final String text = getGuidText(guidType);
        if (target == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final Animation enterAnim = new AlphaAnimation(0, 1);
        enterAnim.setDuration(600);
        enterAnim.setFillAfter(true);
        final Animation exitAnim = new AlphaAnimation(1f, 0);
        exitAnim.setDuration(600);
        exitAnim.setFillAfter(true);
        // A tap on the highlight removes the guide. Only OPEN_TOOL calls back here, because
        // onRemoved leaves that type out.
        final View.OnClickListener highlightClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentGuide != null) {
                    currentGuide.remove();
                    if (guidType == GuidType.OPEN_TOOL && callback != null) {
                        callback.onGuideComplete(guidType);
                    }
                }
            }
        };
        // This check runs before markGuidShown, so a guide blocked by another one stays unmarked
        // and can show later.
        if (currentGuide != null) {
            return;
        }
        markGuidShown(guidType);
        Rect targetBounds = new Rect();
        int[] location = new int[2];
        // Bounds come from the window position plus the measured size: location (40, 1800) with a
        // 100×60 view gives the rect (40, 1800, 140, 1860).
        target.getLocationInWindow(location);
        targetBounds.left = location[0];
        targetBounds.top = location[1];
        targetBounds.right = targetBounds.left + target.getMeasuredWidth();
        targetBounds.bottom = targetBounds.top + target.getMeasuredHeight();
        final RectF rect = new RectF(targetBounds);

        // Drawer and user-card guides cannot be closed by tapping outside the highlight; the other
        // types can.
        boolean cancelable = guidType != GuidType.OPEN_DRAWER
                && guidType != GuidType.OPEN_DRAWER_FOR_WAIT
                && guidType != GuidType.OPEN_USER_CARD;

        try {
            // alwaysShow(true) makes the library show the guide every time, so the MMKV flag alone
            // keeps it to one showing. If building throws, currentGuide stays null and later
            // guides can still show.
            currentGuide = com.app.hubert.guide.NewbieGuide.with(activity)
                    .setLabel(text)
                    .alwaysShow(true)
                    .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                        @Override
                        public void onShowed(Controller guide) {
                        }

                        @Override
                        public void onRemoved(Controller guide) {
                            // A guide already taken by dismiss() is no longer current and skips
                            // the callback; otherwise it is cleared so a new guide can be shown.
                            if (currentGuide != guide) {
                                return;
                            }
                            currentGuide = null;
                            // No callback is sent once the activity is finishing or destroyed.
                            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                                return;
                            }
                            if (callback != null && guidType != GuidType.OPEN_TOOL) {
                                try {
                                    callback.onGuideComplete(guidType);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    })
                    .setOnPageChangedListener(new OnPageChangedListener() {
                        @Override
                        public void onPageChanged(int i) {

                        }
                    })
                    .anchor(target.getRootView())
                    .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                            .addHighLightWithOptions(rect, new com.app.hubert.guide.model.HighlightOptions.Builder().setOnClickListener(highlightClick).build())
                            .setEverywhereCancelable(cancelable)
                            .setBackgroundColor(ContextCompat.getColor(AppContext.getContext(), R.color.transparent))
                            .addHighLight(rect, HighLight.Shape.RECTANGLE)
                            .setLayoutRes(R.layout.layout_custom_guid)
                            .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                @Override
                                public void onLayoutInflated(View view, final Controller guide) {
                                    // The custom layout's GuidLayout places the text bubble
                                    // relative to the target view.
                                    GuidLayout guidLayout = view.findViewById(R.id.guide);
                                    guidLayout.updatePostionByView(guidType, target, text, side, gravity, (int) (ScreenUtils.getScreenWidth(AppContext.getContext()) * parentWidthScale), xoffset, yoffset, offset, alpha);
                                }
                            })
                            .setEnterAnimation(enterAnim)
                            .setExitAnimation(exitAnim)
                    ).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
