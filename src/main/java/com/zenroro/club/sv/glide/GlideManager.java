package com.zenroro.club.sv.glide;

import com.bumptech.glide.Glide;

import appcontext.AppContext;

/** Frees Glide's image memory when the system runs low. */
public class GlideManager {

    public static void clear() {
        Glide.get(AppContext.getContext()).clearMemory();
    }

    public static void trimMemory(int level) {
        Glide.get(AppContext.getContext()).trimMemory(level);
    }
}
