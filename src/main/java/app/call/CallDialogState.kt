package app.call

/**
 * Shared dialog state read by DialogReporter. The reporter resets it to all zeros after a final
 * outcome.
 */
class CallDialogState {
    var actionAnalysis: Int = 0
    var fromSource: Int = 0
    var callStartTs: Long = 0
    var type: Int = 0
    var dialogType: Int = 0

    fun reset() {
        actionAnalysis = 0
        fromSource = 0
        callStartTs = 0
        type = 0
        dialogType = 0
    }

    companion object Holder {
        val instance: CallDialogState by lazy { CallDialogState() }
    }

    /** 1 while a retention offer was fetched for the page that is open (UserInfoActivity); reset clears the rest. */
    var retentionDialogState: Int = 0
}
