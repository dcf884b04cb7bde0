/*
 * Tracks the dialogs shown for one activity in a stack and dismisses them all when that activity
 * is destroyed. show posts the dialog to the UI thread, where showDialog binds dismiss and cancel
 * listeners, pushes it and shows it; those listeners pop it again when it closes while on top.
 * clearDialogs and the destroy callback copy and empty the stack before dismissing. dismissDialog
 * detaches the listeners first, so closing a dialog there never calls back into popDialog.
 */
package com.rentavan.melo.component.vlive.ui.live.presenter;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Deque;

import logging.AppLog;

/**
 * 对话框管理器：管理 Dialog 的显示，并在宿主 Activity 销毁时关闭所有 Dialog。
 */
public class DialogManager {
  // 保存当前显示的 Dialog 栈（使用双端队列，便于后进先出的管理）
  private final Deque<Dialog> dialogStack = new ArrayDeque<>();

  // 持有 Activity 的弱引用
  private final WeakReference<Activity> activityRef;

  /**
   * 构造方法，传入当前 Activity 上下文。
   * 自动注册生命周期回调，确保 Dialog 生命周期与 Activity 同步。
   * @param activity 宿主 Activity
   */
  public DialogManager(@NonNull Activity activity) {
    this.activityRef = new WeakReference<>(activity);
    // Registration goes through the application, so callbacks arrive for every activity;
    // onActivityDestroyed compares against the held reference to react only to this one.
    registerLifecycle(activity);
  }

  /**
   * 在主线程显示 Dialog，要求 Activity 存活
   * @param dialog 要显示的 Dialog
   */
  public void show(Dialog dialog) {
    Activity activity = activityRef.get();
    // A dialog is refused when the activity is gone, finishing or destroyed, when it is null, or
    // when it is already showing, which keeps one dialog from being pushed twice.
    if (isActivityInvalid(activity) || dialog == null || dialog.isShowing()) {
      AppLog.warn("DialogManager", "Attempt to show invalid dialog");
      return;
    }

    activity.runOnUiThread(() -> showDialog(dialog));
  }

  /**
   * 关闭并清空所有 Dialog
   */
  public void clearDialogs() {
    Activity activity = activityRef.get();
    if (isActivityInvalid(activity)) return;

    // Copying before clearing empties the stack at once on the calling thread, while the actual
    // dismissals run later on the UI thread.
    Deque<Dialog> dialogsToDismiss = new ArrayDeque<>(dialogStack);
    dialogStack.clear();

    activity.runOnUiThread(() -> dismissAll(dialogsToDismiss));
  }

  /**
   * 实际添加并显示 Dialog 到栈中
   */
  private void showDialog(Dialog dialog) {
    try {
      // Listeners are bound before the dialog is pushed and shown, so a dismissal at any point
      // after show still reaches popDialog.
      bindDismissListeners(dialog);
      dialogStack.push(dialog);
      dialog.show();
    } catch (Exception e) {
      AppLog.error("DialogManager", "Dialog show failed", e);
    }
  }

  /**
   * 给 Dialog 绑定释放监听器，自动从栈中移除
   */
  private void bindDismissListeners(Dialog dialog) {
    dialog.setOnDismissListener(this::popDialog);
    dialog.setOnCancelListener(this::popDialog);
  }

  /**
   * 若 Dialog 位于栈顶，则从栈中移除
   */
  private void popDialog(DialogInterface di) {
    // Removal is by identity against the top only: with A then B shown, dismissing B pops it,
    // while dismissing A first leaves the stack unchanged.
    if (!dialogStack.isEmpty() && dialogStack.peek() == di) {
      dialogStack.pop();
    }
  }

  /**
   * 注册 Activity 生命周期监听，监听到 Activity 销毁时自动释放所有 Dialog
   */
  private void registerLifecycle(Activity activity) {
    activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override public void onActivityCreated(Activity a, Bundle b) {}
      @Override public void onActivityStarted(Activity a) {}
      @Override public void onActivityResumed(Activity a) {}
      @Override public void onActivityPaused(Activity a) {}
      @Override public void onActivityStopped(Activity a) {}
      @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}

      @Override
      public void onActivityDestroyed(@NonNull Activity a) {
        // The weak reference may already be cleared, so it is checked before comparing;
        // unregistering afterwards stops this callback from running for later activities.
        if (activityRef.get() != null && a == activityRef.get()) {
          dismissAll(new ArrayDeque<>(dialogStack));
          dialogStack.clear();
          a.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
      }
    });
  }

  /**
   * 判断 Activity 是否已不可用（finish 或 destroyed）
   */
  private boolean isActivityInvalid(Activity activity) {
    // isFinishing covers an activity that is closing but not yet destroyed, so no dialog is shown
    // or dismissed through it.
    return activity == null
        || activity.isFinishing()
        || activity.isDestroyed();
  }

  /**
   * 实际执行关闭所有 Dialog 的操作
   */
  private void dismissAll(Deque<Dialog> dialogs) {
    for (Dialog dialog : dialogs) {
      dismissDialog(dialog);
    }
  }

  /**
   * 安全关闭某个 Dialog，捕获异常避免崩溃
   */
  private void dismissDialog(Dialog dialog) {
    try {
      dialog.setOnDismissListener(null); // 防止 dismiss 再次触发 pop
      dialog.setOnCancelListener(null);  // 同上

      if (dialog.isShowing()) {
        dialog.dismiss();
      }
    } catch (Exception e) {
      AppLog.error("DialogManager", "Dialog dismiss failed", e);
    }
  }
}
