package com.rentavan.melo.data.bean.dynamic;

/**
 * Text of a moment or a comment that can show its translation instead: the translation once fetched,
 * whether it shows, and whether it is being fetched.
 */
public interface TranslateModel {
    boolean isShowTransContent();

    void setShowTransContent(boolean showTransContent);

    String getTranslate_content();

    void setTranslate_content(String translate_content);

    boolean isTranslating();

    void setTranslating(boolean translating);
}
