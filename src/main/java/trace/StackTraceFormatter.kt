package trace

/** A throwable's stack trace as text, with its causes. */
object StackTraceFormatter {
    @JvmStatic
    fun format(throwable: Throwable): String = throwable.stackTraceToString()
}
