// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk.team.model;

/** A team (group); the app only passes teams along. */
public interface Team {
}
