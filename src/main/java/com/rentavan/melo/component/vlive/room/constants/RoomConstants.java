package com.rentavan.melo.component.vlive.room.constants;

/** The states and kinds the live room's seats, users and requests take. */
public class RoomConstants {

    /** How a user asks for a seat: FREE takes a free seat at once, LIMITED waits for the host. */
    public enum ApplyType {
        FREE,
        LIMITED
    }

    /**
     * A room user's seat state, sent to and from the server as its ordinal (RoomUserInfo.status):
     * a plain listener, one who applied for a seat, one on a seat (broadcasting).
     */
    public enum UserState {
        NORMAL,
        APPLYED,
        BROADCASTER;

        /** The state of a status value; an unknown value is NORMAL. */
        public static UserState getState(int status) {
            UserState[] states = values();
            if (status < 0 || status >= states.length) {
                return NORMAL;
            }
            return states[status];
        }
    }

    /** What the room is doing: a plain room, or a PK between two rooms. */
    public enum RoomState {
        NORMAL,
        PK
    }

    /** The host's answer to a seat request, sent as its value ("status"). */
    public enum AcceptStatus {
        APROVED(1);

        private final int value;

        AcceptStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
