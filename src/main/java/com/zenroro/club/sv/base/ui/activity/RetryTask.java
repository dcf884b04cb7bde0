/*
 * Retries the sweet-data request for the handler's uid after increasing the activity's retry
 * counter.
 */
package com.zenroro.club.sv.base.ui.activity;

class RetryTask implements Runnable {

    final SecretSpaceDataHandler handler;

    RetryTask(SecretSpaceDataHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.retryCount++;
        handler.activity.requestSweetData(handler.uid);
    }
}
