/*
 * On confirm, resets the fragment's pending state through LiveRoomFragment.resetPendingState and
 * ignores the passed value; cancel does nothing.
 */
package app.liveroom;

import androidx.annotation.NonNull;

import listener.DialogListener;

class RoomFragmentBackListener implements DialogListener {

  private final LiveRoomFragment roomFragment;

  RoomFragmentBackListener(LiveRoomFragment that) {
    this.roomFragment = that;
  }

  @Override
  public void onConfirm(@NonNull String value) {
    LiveRoomFragment.resetPendingState(roomFragment);
  }

  @Override
  public void onCancel() {
  }
}
