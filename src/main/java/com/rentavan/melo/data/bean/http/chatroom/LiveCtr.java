package com.rentavan.melo.data.bean.http.chatroom;

import java.io.Serializable;

/**
 * What a user on a seat publishes: video and audio (1 on, 0 off) and leave (1: the user has
 * stepped away from the seat).
 */
public class LiveCtr implements Serializable {
    private int leave;
    private int video;
    private int audio;

    public int getLeave() {
        return leave;
    }

    public void setLeave(int leave) {
        this.leave = leave;
    }

    public int getVideo() {
        return video;
    }

    public void setVideo(int video) {
        this.video = video;
    }

    public int getAudio() {
        return audio;
    }

    public void setAudio(int audio) {
        this.audio = audio;
    }
}
