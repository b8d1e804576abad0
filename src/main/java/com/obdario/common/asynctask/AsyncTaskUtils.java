/*
 * Wraps the package's AsyncTask with helpers for running work. Runnables can be handed to a pool
 * or a single thread, an AsyncTask can be started after a delay on the main thread, and a Runnable
 * can be repeated on a Timer. CyclicBarrierExecutor starts all of its collected tasks at once and
 * runs one follow-up after each has finished or been cancelled, or after a timeout. SerialExecutor
 * runs its queued tasks one after another, with each completion callback starting the next. Both
 * coordinators drive their progress by installing their own AsyncTask.TaskCallback on every task.
 */
package com.obdario.common.asynctask;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AsyncTaskUtils {
  public static void runOnPool(Runnable runnable) {
    AsyncTask.runOnPool(runnable);
  }

  public static void runOnSingleThread(Runnable runnable) {
    AsyncTask.runOnSingleThread(runnable);
  }

  /** 创建一个屏障执行器 */
  public static CyclicBarrierExecutor newCyclicBarrierExecutor() {
    return new CyclicBarrierExecutor();
  }

  /** 创建一个串行执行器 */
  public static SerialExecutor newSerialExecutor() {
    return new SerialExecutor();
  }

  /** 延迟执行一个任务 */
  public static void executeDelayed(final AsyncTask task, long delay, final TimeUnit unit) {
    // A null unit means delay is already in milliseconds; otherwise it is converted, so 2 with
    // SECONDS becomes 2000.
    if (unit != null) {
      delay = unit.toMillis(delay);
    }
    // The Handler is bound to the main looper, so task.execute() is called on the main thread
    // whichever thread calls this method.
    Handler handler = new Handler(Looper.getMainLooper());
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        task.execute();
      }
    }, delay);
  }

  /** 定时重复的执行一个任务 */
  public static Timer scheduleRepeating(final Runnable action, long delay, long period) {
    // Each call creates a new Timer with its own background thread, returned so the caller can
    // cancel it. Fixed-rate scheduling follows a late run with quick catch-up runs, and an
    // exception thrown by action ends the Timer's thread.
    Timer timer = new Timer();
    timer.scheduleAtFixedRate(new TimerTask() {
      @Override
      public void run() {
        action.run();
      }
    }, delay, period);
    return timer;
  }

  /**
   * Tasks are collected with addTask, then one start call runs them all. A second start call of
   * any kind throws, because started is never reset.
   */
  public static class CyclicBarrierExecutor {
    ArrayList<AsyncTask<?, ?, ?>> tasks = new ArrayList<AsyncTask<?, ?, ?>>();
    private transient boolean started = false;

    public CyclicBarrierExecutor addTask(AsyncTask<?, ?, ?> task) {
      if (task != null) {
        tasks.add(task);
      }
      return this;
    }

    /** 当所有任务结束后执行任务 */
    public void executeTask(AsyncTask<?, ?, ?> task) {
      // Passes a null unit, which makes the wait below unbounded; the 0 timeout is then ignored.
      startWhenReady(task, 0, null);
    }


    /** 当超时或所有任务结束后执行任务 */
    public void startWhenReady(final AsyncTask task, final long timeout, final TimeUnit unit) {
      // This flag makes the executor single-use across executeTask, startWhenReady and
      // runWhenReady.
      if (started) {
        throw new RuntimeException("CyclicBarrierExecutor only can start once.");
      } else {
        started = true;
      }
      // There is one count per task collected so far. With no tasks the count is 0, so await
      // returns at once and the follow-up runs immediately.
      final CountDownLatch latch = new CountDownLatch(tasks.size());
      new SimpleResultTask<Boolean>() {
        @Override
        protected Boolean doWork() {
          try {
            if (unit == null) {
              latch.await();
            } else {
              // On timeout, await just returns, so the follow-up runs even while some tasks are
              // still going.
              latch.await(timeout, unit);
            }
          } catch (InterruptedException e) {
            // An interrupt is only logged; doWork still returns true and the follow-up still runs.
            e.printStackTrace();
          }
          return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
          task.execute();
        }
      }.execute();

      // The waiter is launched first, and each callback is installed before its task's execute, so
      // every completion counts against this latch.
      registerLatch(latch);
    }

    /** 当所有任务结束后执行任务 */
    public void runWhenReady(final Runnable runnable) {
      runWhenReady(runnable, 0, null);
    }

    /** 当超时或所有任务结束后执行任务 */
    public void runWhenReady(final Runnable task, final long timeout, final TimeUnit unit) {
      if (started) {
        throw new RuntimeException("CyclicBarrierExecutor only can start once.");
      } else {
        started = true;
      }
      // This is the same wait as in startWhenReady, but the follow-up here is a plain Runnable
      // invoked from onPostExecute.
      final CountDownLatch latch = new CountDownLatch(tasks.size());
      new SimpleResultTask<Boolean>() {
        @Override
        protected Boolean doWork() {
          try {
            if (unit == null) {
              latch.await();
            } else {
              latch.await(timeout, unit);
            }
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
          task.run();
        }
      }.execute();

      registerLatch(latch);
    }

    private void registerLatch(final CountDownLatch latch) {
      // Both cancel and finish count down, so a cancelled task still releases the barrier.
      for (final AsyncTask task : tasks) {
        task.setTaskCallback(new AsyncTask.TaskCallback() {
          @Override
          public void onCancelled() {
            latch.countDown();
          }

          @Override
          public void onFinished() {
            latch.countDown();
          }
        });
        task.execute();
      }
    }
  }

  /**
   * queue is both the pending list and the lock. running is true from execute() until scheduleNext
   * finds the queue empty.
   */
  public static class SerialExecutor {
    LinkedList<AsyncTask<?, ?, ?>> queue = new LinkedList<AsyncTask<?, ?, ?>>();
    private transient boolean running = false;

    private void scheduleNext() {
      // The head is removed before it executes, so the queue holds only tasks not yet started.
      AsyncTask nextTask = queue.pollFirst();
      if (nextTask != null) {
        nextTask.execute();
      } else {
        running = false;
      }
    }

    public SerialExecutor addTask(AsyncTask<?, ?, ?> task) {
      synchronized (queue) {
        if (task != null) {
          queue.add(task);
        }
        return this;
      }
    }

    /** 执行任务 */
    public void execute() {
      // A repeated call while a run is in progress returns without effect.
      if (running) {
        return;
      }
      running = true;
      // Callbacks go only on tasks queued at this moment.
      for (final AsyncTask task : queue) {
        task.setTaskCallback(new AsyncTask.TaskCallback() {
          @Override
          public void onCancelled() {
            synchronized (queue) {
              // A cancelled task is dropped from the queue. The next task starts only if the
              // cancelled one was in the RUNNING state.
              queue.remove(task);
              if (task.getStatus() == AsyncTask.Status.RUNNING) {
                scheduleNext();
              }
            }

          }

          @Override
          public void onFinished() {
            synchronized (queue) {
              scheduleNext();
            }
          }
        });
      }
      scheduleNext();
    }
  }
}
