/*
 * Waits two seconds, logs that the wait ended, then asks the DialogManager2 singleton to show its
 * next dialog; cancellation during the wait skips both.
 */
package com.rentavan.melo.component.home.activity

import com.rentavan.melo.component.dialog.manager.DialogManager2
import util.AppLog

private suspend fun showNextDialogAfterDelay() {
    kotlinx.coroutines.delay(2000L)
    AppLog.log("首屏弹窗排查", "delay2s 结束，调用 DialogManager2.showNextDialog()")
    DialogManager2.getInstance().showNextDialog()
}
