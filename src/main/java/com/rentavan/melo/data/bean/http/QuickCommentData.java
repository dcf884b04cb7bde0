package com.rentavan.melo.data.bean.http;

import java.io.Serializable;
import java.util.List;

/** The data of the recommended quick-comment list: the ready-made comments. */
public class QuickCommentData implements Serializable {
    private List<QuickCommentInfo> list;

    public List<QuickCommentInfo> getList() { return list; }
}
