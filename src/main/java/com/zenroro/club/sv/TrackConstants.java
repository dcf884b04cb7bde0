package com.zenroro.club.sv;

/** Names of what the analytics events track. */
public class TrackConstants {

    /** The buttons whose taps are tracked, with the code the event carries. */
    public enum ButtonType {
        /** The video-call button on a moment of the feed. */
        FEEDVIDEOBTN("feed_video_btn");

        private final String value;

        ButtonType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
