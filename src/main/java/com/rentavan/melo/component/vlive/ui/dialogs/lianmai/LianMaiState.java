package com.rentavan.melo.component.vlive.ui.dialogs.lianmai;

/**
 * Where a request for a seat (lianmai) stands when its panel opens: the user is about to apply,
 * or the host turned the application down.
 */
public enum LianMaiState {
    /** The user may apply for a seat. */
    Apply,
    /** The host refused the user's application. */
    Refuse
}
