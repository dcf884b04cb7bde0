/*
 * On confirm, calls setStatus(0, true, false) on the fragment and ignores the passed value; cancel
 * does nothing.
 */
package app.liveroom;

import org.jetbrains.annotations.NotNull;

import listener.DialogListener;

class RoomFragmentRetryListener implements DialogListener {

  private final LiveRoomFragment roomFragment;

  RoomFragmentRetryListener(LiveRoomFragment that) {
    this.roomFragment = that;
  }

  @Override
  public void onConfirm(@NotNull String value) {
    roomFragment.setStatus(0, true, false);
  }

  @Override
  public void onCancel() {
  }
}
