package com.rentavan.melo.component.vlive.room.constants;

import android.content.Context;
import android.media.MediaPlayer;

/** Plays one sound at a time for rooms and games; a new sound stops the one before. */
public class SoundPlayer {

    private static final SoundPlayer INSTANCE = new SoundPlayer();

    private MediaPlayer player;

    public static SoundPlayer getInstance() {
        return INSTANCE;
    }

    public synchronized void play(Context context, int rawRes, boolean loop) {
        stop();
        player = MediaPlayer.create(context, rawRes);
        if (player != null) {
            player.setLooping(loop);
            player.setOnCompletionListener(mp -> {
                if (!loop) {
                    stop();
                }
            });
            player.start();
        }
    }

    /** Stops and releases the playing sound, if any. */
    public synchronized void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
    }

    /** Lets the player go for good (the room closes): the playing sound stops and is released. */
    public synchronized void release() {
        stop();
    }
}
