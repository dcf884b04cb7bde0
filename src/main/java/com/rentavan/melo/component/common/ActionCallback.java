/*
 * Callback with one primary and one secondary action hook.
 */
package com.rentavan.melo.component.common;

public interface ActionCallback {

    /**
     * 执行主要操作
     */
    void onPrimary();

    /**
     * 执行次要操作
     */
    void onSecondary();

}
