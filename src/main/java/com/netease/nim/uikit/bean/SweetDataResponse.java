package com.netease.nim.uikit.bean;

import com.rentavan.melo.data.bean.http.IntimacyResponse;

/** The secret space's answer: the sweet (intimacy) level shared with a chat peer, as /social/im/intimacy gives it. */
public class SweetDataResponse extends IntimacyResponse {
}
