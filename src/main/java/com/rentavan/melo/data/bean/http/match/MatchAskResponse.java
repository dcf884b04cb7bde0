package com.rentavan.melo.data.bean.http.match;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of /social/match/refuse_match: only its result. */
public class MatchAskResponse extends HttpBaseResponse {
}
