// Stand-in for the Agora RTC SDK 4.x (RTC service with native libraries, can't run here): only what this app calls.
// No media flows: the engine keeps its state (joined/left, muted, roles, canvases) and reports local changes.
package io.agora.rtc2;

public class ClientRoleOptions {
    public int audienceLatencyLevel;
}
