package com.rentavan.melo.thirds.av.old.mission

/** What the mission push (IM message 218) carries: the mission to fetch and the call's business id. */
data class Mission2MatchData(var missionId: String = "", var bizid: String? = null)
