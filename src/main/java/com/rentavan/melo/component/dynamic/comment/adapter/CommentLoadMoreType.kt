/*
 * Enumerates the states of a reply load row, each carrying an integer code from 0 to 2.
 */
package com.rentavan.melo.component.dynamic.comment.adapter

enum class CommentLoadMoreType(val type: Int) {
    /**
     * 加载x条回复  开始加载x条回复|
     */
    LOAD_SHOW_NUM(0),
    /**
     * 加载更多回复
     */
    LOAD_MORE(1),
    /**
     * 收起全部回复
     */
    LOAD_CLOSE(2)
}
