package com.mt.sdk.core.utils.common;

import appcontext.AppContext;

/** Strings of the app's resources, for code that has no context of its own. */
public class StringUtils {

    public static String getString(int resId) {
        return AppContext.getContext().getString(resId);
    }
}
