/*
 * Handles the result of a room rename through the owning LiveRoomFragment's editRoomDialog.
 * Success closes the dialog and shows the new name, read from LiveRoomManager, in the top layout.
 * Failure closes the dialog and shows it again through the activity's fragment manager.
 */
package app.liveroom;

import com.rentavan.melo.component.vlive.LiveRoomManager;

import room.view.ResultCallback;

/**
 * 修改房间名回调
 */
class RoomEditCallback implements ResultCallback<String> {

  private final LiveRoomFragment roomFragment;

  RoomEditCallback(LiveRoomFragment that) {
    roomFragment = that;
  }

  @Override
  public void onSuccess(String result) {
    if (roomFragment.editRoomDialog.isAdded()) {
      roomFragment.editRoomDialog.dismiss();
    }

    // 刷新房间名
    LiveRoomFragment.getTopLayout(roomFragment).topLayout.setTopRoomName(LiveRoomManager.getInstance().getRoomName());
  }

  @Override
  public void onFailed(String error) {
    if (roomFragment.editRoomDialog.isAdded()) {
      roomFragment.editRoomDialog.dismiss();
    }
    // 重新显示
    roomFragment.editRoomDialog.show(roomFragment.getActivity().getSupportFragmentManager(), "LiveEditRoomDialog");
  }
}
