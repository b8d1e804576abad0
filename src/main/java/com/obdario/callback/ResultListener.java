/*
 * Routes a task's lifecycle steps to whichever method name a listener overrides. Each of the four
 * step groups holds several alias names. Every alias's default body calls Steps.run with its group
 * and its own name, and run then calls the other aliases of that group on the same listener. A
 * thread-local set of listeners already dispatching makes any further default in that group return
 * at once, so each overridden alias receives the step once. Overrides that skip the default never
 * dispatch, so calling an overridden name directly reaches only that override.
 */
package com.obdario.callback;

import com.rensavio.android.sdk.net.ErrorItem;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Hears a task by tag: it started, made progress, failed or succeeded, with the task's data.
 * Screens name these steps differently (onStart2 or onTaskStart, onSuccess22 or onTaskResult, ...);
 * whichever name a task calls reaches the one the screen overrides.
 */
public interface ResultListener {
	/** The task was cancelled before it delivered a result. */
	default void onCancelled() {
	}

	/** The task's loading state changed (true while it runs). */
	default void onLoadingChanged(boolean loading) {
	}

	/** The task's request did not reach the server (no network); listeners that show it override this. */
	default void onNetEvent(ErrorItem errorItem) {
	}

	/** The task has a tip to show (title and text). */
	default void showTips(String title, String content) {
	}

	/**
	 * Like every alias below, this default only dispatches; a listener that overrides it replaces
	 * the dispatch with its own handling.
	 */
	default void onStart2(int tag, Map<String, Object> paramsMap) {
		Steps.run(this, Steps.START, "onStart2", tag, paramsMap);
	}

	default void onProgress(int tag, Map<String, Object> paramsMap) {
		Steps.run(this, Steps.PROGRESS, "onProgress", tag, paramsMap);
	}

	default void onFailure2(int tag,
			Map<String, Object> paramsMap) {
		Steps.run(this, Steps.FAILURE, "onFailure2", tag, paramsMap);
	}

	default void onSuccess22(int tag,
			Map<String, Object> paramsMap) {
		Steps.run(this, Steps.SUCCESS, "onSuccess22", tag, paramsMap);
	}

	default void onStart(int tag, Map<String, Object> paramsMap) {
		Steps.run(this, Steps.START, "onStart", tag, paramsMap);
	}

	default void onTaskStart(int tag, Map<String, Object> paramsMap) {
		Steps.run(this, Steps.START, "onTaskStart", tag, paramsMap);
	}

	default void onTaskStarted(int tag, Map<String, Object> paramsMap) {
		Steps.run(this, Steps.START, "onTaskStarted", tag, paramsMap);
	}

	default void onTaskBegin(int tag, Map<String, Object> paramsMap) {
		Steps.run(this, Steps.START, "onTaskBegin", tag, paramsMap);
	}

	default void onPrepare(int tag, Map<String, Object> paramsMap) {
		Steps.run(this, Steps.START, "onPrepare", tag, paramsMap);
	}

	default void onTaskProgress(int tag, Map<String, Object> paramsMap) {
		Steps.run(this, Steps.PROGRESS, "onTaskProgress", tag, paramsMap);
	}

	default void onFailure(int tag, Map<String, Object> paramsMap) {
		Steps.run(this, Steps.FAILURE, "onFailure", tag, paramsMap);
	}

	default void onTaskFailure(int tag, Map<String, Object> paramsMap) {
		Steps.run(this, Steps.FAILURE, "onTaskFailure", tag, paramsMap);
	}

	default void onTaskError(int tag, Map<String, Object> paramsMap) {
		Steps.run(this, Steps.FAILURE, "onTaskError", tag, paramsMap);
	}

	default void onTaskCancel(int tag, Map<String, Object> paramsMap) {
		Steps.run(this, Steps.FAILURE, "onTaskCancel", tag, paramsMap);
	}

	default void onTaskCancelled(int tag, Map<String, Object> paramsMap) {
		Steps.run(this, Steps.FAILURE, "onTaskCancelled", tag, paramsMap);
	}

	default void onCancel(int tag, Map<String, Object> paramsMap) {
		Steps.run(this, Steps.FAILURE, "onCancel", tag, paramsMap);
	}

	default void onSuccess(int tag, Map<String, Object> paramsMap) {
		Steps.run(this, Steps.SUCCESS, "onSuccess", tag, paramsMap);
	}

	default void onSuccess2(int tag, Map<String, Object> paramsMap) {
		Steps.run(this, Steps.SUCCESS, "onSuccess2", tag, paramsMap);
	}

	default void onTaskSuccess(int tag, Map<String, Object> paramsMap) {
		Steps.run(this, Steps.SUCCESS, "onTaskSuccess", tag, paramsMap);
	}

	default void onTaskResult(int tag, Map<String, Object> paramsMap) {
		Steps.run(this, Steps.SUCCESS, "onTaskResult", tag, paramsMap);
	}

	default void onTaskCompleted(int tag, Map<String, Object> paramsMap) {
		Steps.run(this, Steps.SUCCESS, "onTaskCompleted", tag, paramsMap);
	}

	default void onTaskComplete(int tag, Map<String, Object> paramsMap) {
		Steps.run(this, Steps.SUCCESS, "onTaskComplete", tag, paramsMap);
	}

	/**
	 * onResult is the last SUCCESS alias and also the default branch in call.
	 */
	default void onResult(int tag, Map<String, Object> paramsMap) {
		Steps.run(this, Steps.SUCCESS, "onResult", tag, paramsMap);
	}

	/** Passes a step on to the other names of that step (each at most once per call). */
	final class Steps {
		/**
		 * Indexes into NAMES; each value picks one row of aliases.
		 */
		static final int START = 0, PROGRESS = 1, FAILURE = 2, SUCCESS = 3;
		/**
		 * Each row lists the aliases of one step in the order run calls them; a name must appear
		 * both here and in call's switch to be reached.
		 */
		private static final String[][] NAMES = {
				{"onStart2", "onStart", "onTaskStart", "onTaskStarted", "onTaskBegin", "onPrepare"},
				{"onProgress", "onTaskProgress"},
				{"onFailure2", "onFailure", "onTaskFailure", "onTaskError", "onTaskCancel", "onTaskCancelled", "onCancel"},
				{"onSuccess22", "onSuccess", "onSuccess2", "onTaskSuccess", "onTaskResult", "onTaskCompleted", "onTaskComplete", "onResult"}};
		/**
		 * Holds the listeners now inside run on this thread, compared by reference so an equals
		 * override cannot merge two listeners; it is removed once empty so the thread keeps no
		 * set.
		 */
		private static final ThreadLocal<Set<ResultListener>> RUNNING = new ThreadLocal<>();

		private Steps() {
		}

		/**
		 * Example: a listener overriding only onSuccess22 receives onTaskResult(5, map). run adds
		 * it, skips onTaskResult and calls onSuccess22, so the override runs once. It then calls
		 * onSuccess and the rest, whose defaults reenter run, fail the add and return. A step
		 * called on another thread is not blocked by this thread's set.
		 */
		static void run(ResultListener l, int step, String from, int tag, Map<String, Object> map) {
			Set<ResultListener> running = RUNNING.get();
			if (running == null) {
				running = Collections.newSetFromMap(new IdentityHashMap<ResultListener, Boolean>());
				RUNNING.set(running);
			}
			// A false add means this listener is already dispatching on this thread, so the call
			// came from another alias's default; returning here ends the recursion.
			if (!running.add(l)) {
				return;
			}
			try {
				for (String name : NAMES[step]) {
					// Skips the alias that started the dispatch; calling it again would only
					// return, since the listener is already in the set.
					if (!name.equals(from)) {
						call(l, step, name, tag, map);
					}
				}
			} finally {
				// Runs even if an override throws, so the listener is not left marked and later
				// steps still dispatch; the exception still leaves run.
				running.remove(l);
				if (running.isEmpty()) {
					RUNNING.remove();
				}
			}
		}

		/**
		 * Maps a name to its interface method; a name without a case, which among NAMES is only
		 * onResult, goes to onResult.
		 */
		private static void call(ResultListener l, int step, String name, int tag, Map<String, Object> map) {
			switch (name) {
				case "onStart2": l.onStart2(tag, map); break;
				case "onStart": l.onStart(tag, map); break;
				case "onTaskStart": l.onTaskStart(tag, map); break;
				case "onTaskStarted": l.onTaskStarted(tag, map); break;
				case "onTaskBegin": l.onTaskBegin(tag, map); break;
				case "onPrepare": l.onPrepare(tag, map); break;
				case "onProgress": l.onProgress(tag, map); break;
				case "onTaskProgress": l.onTaskProgress(tag, map); break;
				case "onFailure2": l.onFailure2(tag, map); break;
				case "onFailure": l.onFailure(tag, map); break;
				case "onTaskFailure": l.onTaskFailure(tag, map); break;
				case "onTaskError": l.onTaskError(tag, map); break;
				case "onTaskCancel": l.onTaskCancel(tag, map); break;
				case "onTaskCancelled": l.onTaskCancelled(tag, map); break;
				case "onCancel": l.onCancel(tag, map); break;
				case "onSuccess22": l.onSuccess22(tag, map); break;
				case "onSuccess": l.onSuccess(tag, map); break;
				case "onSuccess2": l.onSuccess2(tag, map); break;
				case "onTaskSuccess": l.onTaskSuccess(tag, map); break;
				case "onTaskResult": l.onTaskResult(tag, map); break;
				case "onTaskCompleted": l.onTaskCompleted(tag, map); break;
				case "onTaskComplete": l.onTaskComplete(tag, map); break;
				default: l.onResult(tag, map); break;
			}
		}
	}
}
