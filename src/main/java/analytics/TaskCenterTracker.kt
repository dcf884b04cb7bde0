package analytics

import report.EventReporter

class TaskCenterTracker {

    companion object{

        /**
         * 任务中心-点击进入任务中心首页
         */
        fun enterTaskCenter() {
            // The source is fixed at "4" for every entry into the task center.
            EventReporter.onEvent("任务中心","点击进入任务中心首页",mapOf("fromSource" to "4"))
        }
    
        @JvmField
        val INSTANCE = TaskCenterTracker()
    }




    /** The task center opened from the live room's task entry. */
    fun report() {
        enterTaskCenter()
    }
}
