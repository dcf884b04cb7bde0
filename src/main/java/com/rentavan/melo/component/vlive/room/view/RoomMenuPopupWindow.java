package com.rentavan.melo.component.vlive.room.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.RoomMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's menu of room actions: a grid of items over the room's bottom bar. The host's
 * menu runs the room (edit, background, managers, camera, calls...), a viewer's menu asks for a
 * seat, opens messages, shares or leaves; a tap on an item goes to the listener given.
 */
public class RoomMenuPopupWindow extends PopupWindow {

    /** The entries of the room's menu. */
    public enum MenuType {
        /** Barrage (floating messages) on or off. */
        TYPE_BARRAGE,
        TYPE_AVCHAT_QUICK,
        TYPE_ACCEPT_INVITE,
        TYPE_VIDEO,
        TYPE_AUDIO,
        TYPE_VIDEO_INVITATION_PERMISSION_SETTING,
        TYPE_EDIT_ROOM,
        TYPE_LIANMAI,
        TYPE_AUTO_ROLE,
        TYPE_WINDOW,
        TYPE_SMALL_WINDOW,
        TYPE_MANAGE,
        TYPE_CAMERA,
        TYPE_CARDIAC_MANAGER,
        TYPE_EDIT_BG,
        TYPE_BEAUTI,
        TYPE_MIRROR,
        TYPE_EARS_BACK,
        TYPE_CLOSE_ROOM,
        TYPE_SHARE,
        TYPE_CLEAR_CHAT,
        TYPE_LEAVE_AUDIECE,
        TYPE_IM,
        TYPE_BLOCK_SET
    }

    /** The host's items, in the order shown. */
    static final MenuType[] MASTER_ITEMS = {
            MenuType.TYPE_EDIT_ROOM, MenuType.TYPE_EDIT_BG, MenuType.TYPE_MANAGE, MenuType.TYPE_CARDIAC_MANAGER,
            MenuType.TYPE_AUDIO, MenuType.TYPE_VIDEO, MenuType.TYPE_CAMERA, MenuType.TYPE_BEAUTI,
            MenuType.TYPE_MIRROR, MenuType.TYPE_EARS_BACK, MenuType.TYPE_ACCEPT_INVITE,
            MenuType.TYPE_VIDEO_INVITATION_PERMISSION_SETTING, MenuType.TYPE_AVCHAT_QUICK, MenuType.TYPE_AUTO_ROLE,
            MenuType.TYPE_CLEAR_CHAT, MenuType.TYPE_SHARE, MenuType.TYPE_BLOCK_SET, MenuType.TYPE_SMALL_WINDOW,
            MenuType.TYPE_CLOSE_ROOM};
    /** A viewer's items, in the order shown. */
    static final MenuType[] VIEWER_ITEMS = {
            MenuType.TYPE_LIANMAI, MenuType.TYPE_AUDIO, MenuType.TYPE_IM, MenuType.TYPE_SHARE,
            MenuType.TYPE_BLOCK_SET, MenuType.TYPE_WINDOW, MenuType.TYPE_LEAVE_AUDIECE};

    private final boolean master;
    private final MenuAdapter adapter;

    public RoomMenuPopupWindow(Context context, boolean master, BaseQuickAdapter.OnItemClickListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_room_menu, null, false),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.master = master;
        adapter = new MenuAdapter();
        adapter.setOnItemClickListener(listener);
        RecyclerView list = getContentView().findViewById(R.id.room_menu_list);
        list.setLayoutManager(new GridLayoutManager(context, 4));
        list.setAdapter(adapter);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    /**
     * Fills the menu and shows it at the bottom of anchor's window. seatItems off leaves out the
     * seat items (ask for a seat, the mic); while the room is loading, the items that need the room
     * (ask for a seat, managers, edit) are left out; micEnabled says what the mic item offers.
     */
    public void show(View anchor, boolean seatItems, boolean loading, boolean micEnabled) {
        List<RoomMenu> items = new ArrayList<>();
        for (MenuType type : master ? MASTER_ITEMS : VIEWER_ITEMS) {
            if (!seatItems && (type == MenuType.TYPE_LIANMAI || type == MenuType.TYPE_AUDIO)) {
                continue;
            }
            if (loading && (type == MenuType.TYPE_LIANMAI || type == MenuType.TYPE_MANAGE || type == MenuType.TYPE_EDIT_ROOM)) {
                continue;
            }
            items.add(new RoomMenu(type));
        }
        adapter.micEnabled = micEnabled;
        adapter.setNewData(items);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /** The mic may (or may no longer) be used: the mic item says so. */
    public void updateMicState(boolean enabled) {
        adapter.micEnabled = enabled;
        adapter.notifyDataSetChanged();
    }

    /** The items the menu holds now. */
    public List<RoomMenu> getItems() {
        return adapter.getData();
    }

    /** The words an item shows. */
    @StringRes
    static int nameOf(MenuType type, boolean micEnabled) {
        switch (type) {
            case TYPE_AVCHAT_QUICK: return R.string.room_menu_quick_call;
            case TYPE_ACCEPT_INVITE: return R.string.room_menu_accept_invite;
            case TYPE_VIDEO: return R.string.room_menu_video;
            case TYPE_AUDIO: return micEnabled ? R.string.room_menu_mic : R.string.room_menu_mic_off;
            case TYPE_VIDEO_INVITATION_PERMISSION_SETTING: return R.string.room_menu_video_invitation;
            case TYPE_EDIT_ROOM: return R.string.room_menu_edit_room;
            case TYPE_LIANMAI: return R.string.room_menu_lianmai;
            case TYPE_AUTO_ROLE: return R.string.room_menu_auto_role;
            case TYPE_WINDOW:
            case TYPE_SMALL_WINDOW: return R.string.room_menu_small_window;
            case TYPE_MANAGE: return R.string.room_menu_manage;
            case TYPE_CAMERA: return R.string.room_menu_camera;
            case TYPE_CARDIAC_MANAGER: return R.string.room_menu_cardiac;
            case TYPE_EDIT_BG: return R.string.room_menu_edit_bg;
            case TYPE_BEAUTI: return R.string.room_menu_beauty;
            case TYPE_MIRROR: return R.string.room_menu_mirror;
            case TYPE_EARS_BACK: return R.string.room_menu_ears_back;
            case TYPE_CLOSE_ROOM: return R.string.room_menu_close_room;
            case TYPE_SHARE: return R.string.room_menu_share;
            case TYPE_CLEAR_CHAT: return R.string.room_menu_clear_chat;
            case TYPE_LEAVE_AUDIECE: return R.string.room_menu_leave;
            case TYPE_IM: return R.string.room_menu_im;
            case TYPE_BLOCK_SET: return R.string.room_menu_block_set;
            default: return R.string.room_menu_barrage;
        }
    }

    static class MenuAdapter extends BaseQuickAdapter<RoomMenu, BaseViewHolder> {
        boolean micEnabled = true;

        MenuAdapter() {
            super(R.layout.item_room_menu);
        }

        @Override
        protected void convert(BaseViewHolder helper, RoomMenu item) {
            helper.setText(R.id.room_menu_item_name, nameOf(item.getType(), micEnabled));
        }
    }
}
