// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk.team.model;

/** A member of a team; the app only passes members along. */
public interface TeamMember {
}
