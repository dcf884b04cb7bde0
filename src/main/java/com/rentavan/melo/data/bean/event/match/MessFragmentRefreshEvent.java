package com.rentavan.melo.data.bean.event.match;

/** Posted on EventBus when the open chat should reload its extended info. */
public class MessFragmentRefreshEvent {
}
