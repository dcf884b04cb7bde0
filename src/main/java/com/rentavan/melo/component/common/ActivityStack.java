/*
 * A static registry of open activities, kept as a stack of weak references so the registry does
 * not keep closed screens in memory. Entries are appended by pushActivity, so index 0 is the
 * oldest screen. The finish and remove methods scan this shared list and drop entries whose
 * reference has already been cleared. The current activity is tracked apart from the stack, and
 * only setCurrentActivityRef changes it. Bulk operations finish every screen, or the screens below
 * a given one, and then trim the stack to match.
 */
package com.rentavan.melo.component.common;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Stack;

import util.AppLog;
import util.CrashReporter;

/**
 * activity管理
 */
public abstract class ActivityStack {
	/**
	 * Entries can hold cleared references at any time, so readers must null-check get(); index 0
	 * is the oldest entry.
	 */
	private static Stack<WeakReference<Activity>> activityStack = new Stack<>();

	private static WeakReference<Activity> currentActivityRef;

	/**
	 * Returns the oldest entry, which may wrap an already-cleared activity, or null when the stack
	 * is empty.
	 */
	public static WeakReference<Activity> getFirstActivityRef() {
		if (activityStack.size() > 0) {
			return activityStack.firstElement();
		} else {
			return null;
		}
	}

	/**
	 * The argument must use the Class.toString() form, i.e. "class " followed by the fully
	 * qualified name. The scan runs from the oldest entry, logs each one and returns the first
	 * match.
	 */
	public static Activity findActivityByClass(final String clazz) {
		for (WeakReference<Activity> activityWeakReference : activityStack) {
			Activity logged = activityWeakReference.get();
			AppLog.log("测试页面堆栈", logged == null ? null : logged.getClass().toString());
			if (activityWeakReference.get() != null && activityWeakReference.get().getClass().toString().equals(clazz)) {
				return activityWeakReference.get();
			}
		}

		return null;
	}

	public static Stack<WeakReference<Activity>> getStack() {
		return activityStack;
	}

	public static Activity getCurrentActivityRef() {
		return currentActivityRef != null ? currentActivityRef.get() : null;
	}

	/**
	 * A null activity counts as not alive.
	 */
	public static boolean isActivityAlive(Activity act) {
		return act != null && !act.isFinishing() && !act.isDestroyed();
	}

	/**
	 * Removes every entry holding an activity of the same class, not only this instance, plus any
	 * cleared entries. It then finishes the given activity if it is still running; any exception
	 * is logged, not thrown.
	 */
	public static void finishActivity(final WeakReference<Activity> activity) {
		try {
			if (activity != null && activity.get() != null && activity.getClass().toString() != null) {
				// Iterates from the top down so that remove(i) never shifts an index still to be
				// visited.
				for (int i = activityStack.size() - 1; i >= 0; i--) {
					if (activityStack.get(i) != null) {
						if (activityStack.get(i).get() == null
								|| activityStack.get(i).get().getClass().toString().equals(activity.get().getClass().toString())) {
							activityStack.remove(i);
						}
					}
				}
				if (!activity.get().isDestroyed() && !activity.get().isFinishing()) {
					activity.get().finish();
				}
			}
		} catch (Exception exception) {
			CrashReporter.getInstance().logException(exception);
		}
	}

	/**
	 * Same pruning as finishActivity (same-class and cleared entries), but the activity itself is
	 * left running.
	 */
	static void removeActivityRef(final WeakReference<Activity> activity) {
		try {
			if (activity != null && activity.get() != null && activity.getClass().toString() != null) {
				for (int i = activityStack.size() - 1; i >= 0; i--) {
					if (activityStack.get(i) != null) {
						if (activityStack.get(i).get() == null
								|| activityStack.get(i).get().getClass().toString().equals(activity.get().getClass().toString())) {
							activityStack.remove(i);
						}
					}
				}
			}
		} catch (Exception exception) {
			CrashReporter.getInstance().logException(exception);
		}
	}

	// 关闭所有activity
	public static void finishAll() {
		// The size is read once; the loop does not change the stack, and clear() afterwards drops
		// every entry, including ones already finishing.
		final int size = activityStack.size();
		for (int i = 0; i < size; i++) {
			if (activityStack.get(i) != null) {
				final Activity activity = activityStack.get(i).get();
				if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
					activity.finish();
				}
			}
		}

		activityStack.clear();
	}

	/**
	 * Repeatedly inspects the oldest entry. A cleared one is removed; a live one that is not the
	 * given activity (compared by identity) is finished and removed via finishActivity. The loop
	 * stops when the stack is empty or the oldest entry is the given activity. Example: [A, B, C]
	 * with C given finishes A, then B, and stops at C.
	 */
	public static void finishAboveActivity(final Activity activity) {
		WeakReference<Activity> weakReference;
		while (true) {
			weakReference = getFirstActivityRef();
			if (weakReference != null && weakReference.get() == null) {
				activityStack.remove(0);
			} else if (weakReference != null && weakReference.get() != activity) {
				finishActivity(weakReference);
			} else {
				return;
			}
		}
	}

	static void pushActivity(final WeakReference<Activity> activity) {
		try {
			activityStack.add(activity);
		} catch (Exception exception) {

			CrashReporter.getInstance().logException(exception);
		}
	}

	public static void setCurrentActivityRef(WeakReference<Activity> currentActivityRef) {
		ActivityStack.currentActivityRef = currentActivityRef;
	}

	/**
	 * Walks from the oldest entry and remembers the last live activity seen before the first live
	 * one of the same class as the argument. Example: [A, B, C] given C returns B; given A returns
	 * null; with no class match it returns the newest live activity.
	 */
	public static Activity findPreviousActivity(final Activity activity) {
		WeakReference<Activity> prev = null;
		for (WeakReference<Activity> ref : activityStack) {
			if (ref != null) {
				Activity candidate = ref.get();
				if (candidate != null) {
					if (candidate.getClass().toString().equals(activity.getClass().toString())) {
						break;
					}
					prev = new WeakReference<>(candidate);
				}
			}
		}

		return prev == null ? null : prev.get();
	}

	public static int size() {
		return activityStack.size();
	}

	/**
	 * After a sign-in, the screens left under the login page (from before it) are closed; the login
	 * page closes itself once the next page covers it. Nothing happens if the page is not in the
	 * stack.
	 */
	public static void onLoginSuccess(final Activity loginActivity) {
		// The match is by identity; index stays -1 when the page is absent, so the loop below does
		// not run.
		int index = -1;
		for (int i = 0; i < activityStack.size(); i++) {
			if (activityStack.get(i) != null && activityStack.get(i).get() == loginActivity) {
				index = i;
				break;
			}
		}
		// Counts down so each remove(i) leaves the lower indices, still to be visited, unchanged.
		for (int i = index - 1; i >= 0; i--) {
			WeakReference<Activity> ref = activityStack.remove(i);
			Activity below = ref != null ? ref.get() : null;
			if (isActivityAlive(below)) {
				below.finish();
			}
		}
	}

	/** Finishes every screen but the given one, which closes itself after opening the next. */
	public static void finishAll(final Activity except) {
		// Iterates a copy so that the loop does not depend on changes to the live stack. The
		// clear() afterwards also drops the excepted activity's entry.
		for (WeakReference<Activity> ref : new java.util.ArrayList<>(activityStack)) {
			Activity activity = ref == null ? null : ref.get();
			if (activity != except && isActivityAlive(activity)) {
				activity.finish();
			}
		}
		activityStack.clear();
	}
}
