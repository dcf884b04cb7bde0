/*
 * Kinds of comment list rows, each mapped to a fixed integer view code.
 */
package com.rentavan.melo.component.dynamic.comment.adapter

enum class CommentType(val type: Int) {
    /**
     * 一级评论
     */
    COMMENT(0),
    /**
     * 二级评论
     */
    CHILD_COMMENT(1),
    /**
     * 加载回复
     */
    COMMENT_LOAD(2)
}
