package com.common.other.marquee;

import androidx.annotation.Nullable;

/** Where a tapped marquee leads: the jump's type ("live", "single_game_room", ...) and its target id. */
public interface JumpCallBack {
    void onJump(@Nullable String redirectType, @Nullable String redirectId);
}
