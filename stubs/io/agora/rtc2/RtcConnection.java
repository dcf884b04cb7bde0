// Stand-in for the Agora RTC SDK 4.x (RTC service with native libraries, can't run here): only what this app calls.
// No media flows: the engine keeps its state (joined/left, muted, roles, canvases) and reports local changes.
package io.agora.rtc2;

/** One channel connection: the channel and the local uid in it. */
public class RtcConnection {
    public String channelId;
    public int localUid;

    public RtcConnection() {
    }

    String key() {
        return channelId + "#" + localUid;
    }
}
