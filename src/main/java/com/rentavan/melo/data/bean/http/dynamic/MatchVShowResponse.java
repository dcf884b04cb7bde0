package com.rentavan.melo.data.bean.http.dynamic;

import com.mt.http.bean.HttpBaseResponse;

import java.io.Serializable;

/** A short-video ("vshow") card of the match feed. */
public class MatchVShowResponse extends HttpBaseResponse {

    /** The user a short-video card shows, handed from screen to screen. */
    public static class VSHowUserInfo implements Serializable {
    }
}
