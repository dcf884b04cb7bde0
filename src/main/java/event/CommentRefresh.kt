package event

/** A moment's new comment count, for the list row at position (-1 when not known). */
data class CommentRefresh(val num: Int, val position: Int)
