/*
 * Runs one delayed IM login retry after an exception: it adds one to LoginHelper.retryCount, then
 * calls loginNetease again with the failed callback's arguments.
 */
package com.rentavan.melo.component.login.helper;

class RetryOnException implements Runnable {
    final LoginCallback callback;

    RetryOnException(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.loginHelper.retryCount++;
        callback.loginHelper.loginNetease(callback.mode, callback.neteaseInfo, callback.loginData, callback.openId);
    }
}
