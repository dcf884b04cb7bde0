package com.rentavan.melo.component.dynamic.comment.new0.view

/** Told the moment's comment count each time the comment list loads. */
interface CommentNumCallBack {
    fun onCommentNumChanged(num: Int)
}
