/*
 * Holds the timestamps of one call-setup attempt in a lazily created shared instance, so separate
 * steps can each stamp their moment and PerfReporter can later read them all for one report. A
 * value of zero means the step was not recorded: the reporter only treats values above zero as
 * present, and it resets the instance once it has finished with a run.
 */
package app.call

class CallTimings {
    var missionTs: Long = 0
    var dialogShowTs: Long = 0
    var acceptClickTs: Long = 0
    var acceptSuccessTs: Long = 0
    var callSuccessTs: Long = 0
    var joinChannelTs: Long = 0
    var firstFrameTs: Long = 0
    var overlayShowTs: Long = 0
    var pornDetectStartTs: Long = 0
    var screenshotTs: Long = 0
    var reportSuccessTs: Long = 0
    var detectCallbackTs: Long = 0
    var overlayHideTs: Long = 0

    var avMsgTs: Long = 0
    var isGirlMode: Boolean = false
    var girlAcceptCheckTs: Long = 0
    var girlShowDialogTs: Long = 0
    var girlClickAcceptTs: Long = 0
    var girlAcceptRequestTs: Long = 0
    var girlAcceptSuccessTs: Long = 0

    /**
     * Zeroes all nineteen timestamps so the next attempt starts with nothing recorded; isGirlMode
     * is left as it is.
     */
    fun reset() {
        missionTs = 0
        dialogShowTs = 0
        acceptClickTs = 0
        acceptSuccessTs = 0
        callSuccessTs = 0
        joinChannelTs = 0
        firstFrameTs = 0
        overlayShowTs = 0
        pornDetectStartTs = 0
        screenshotTs = 0
        reportSuccessTs = 0
        detectCallbackTs = 0
        overlayHideTs = 0

        avMsgTs = 0
        girlAcceptCheckTs = 0
        girlShowDialogTs = 0
        girlClickAcceptTs = 0
        girlAcceptRequestTs = 0
        girlAcceptSuccessTs = 0
    }

    companion object Holder {
        val instance: CallTimings by lazy { CallTimings() }
    }
}
