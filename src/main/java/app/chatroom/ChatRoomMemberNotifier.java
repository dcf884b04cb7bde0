/*
 * Forwards chat room member enter and exit events to registered listeners on the main thread.
 * addListener and removeListener change the shared list while holding the instance lock.
 * dispatchMemberChange posts one task per event to a Handler bound to the main Looper of the given
 * Context.
 */
package app.chatroom;

import android.content.Context;
import android.os.Handler;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomMemberNotifier {
    private List<ChatRoomMemberListener> listeners = new ArrayList<>();

    private Handler mainHandler;

    public ChatRoomMemberNotifier(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    public synchronized void addListener(ChatRoomMemberListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(ChatRoomMemberListener listener) {
        listeners.remove(listener);
    }

    public synchronized void dispatchMemberChange(final ChatRoomMember member, final boolean isEnter) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener list is read when this task runs, not when it was posted, so
                // delivery follows the registrations at that moment.
                if (isEnter) {
                    for (ChatRoomMemberListener listener : listeners) {
                        listener.onMemberEnter(member);
                    }
                } else {
                    for (ChatRoomMemberListener listener : listeners) {
                        listener.onMemberExit(member);
                    }
                }
            }
        });
    }

}
