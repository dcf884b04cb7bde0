package com.rentavan.melo.data.bean.msg;

import com.mt.http.bean.HttpBaseResponse;

/**
 * The answer of the recommended chat topics (/social/topic/alRecommend) as the callback client reads it:
 * its handler reads only the envelope, so no field of the topics is kept here.
 */
public class ChatTopicResponse extends HttpBaseResponse {
}
