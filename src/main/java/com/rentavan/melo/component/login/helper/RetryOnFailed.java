/*
 * Runs one delayed IM login retry after a failure code: it adds one to LoginHelper.retryCount,
 * then calls loginNetease again with the failed callback's arguments.
 */
package com.rentavan.melo.component.login.helper;

class RetryOnFailed implements Runnable {
    final LoginCallback callback;

    RetryOnFailed(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.loginHelper.retryCount++;
        callback.loginHelper.loginNetease(callback.mode, callback.neteaseInfo, callback.loginData, callback.openId);
    }
}
