/*
 * Creates worker threads that share a name prefix and get a running number, forces them to be
 * non-daemon threads at normal priority, and logs any exception that escapes them.
 */
package com.zj.zjdsp.internal.common;

import androidx.annotation.NonNull;

import com.zj.zjsdkplug.internal.util.LogUtil;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    /**
     * Starts at 1 and is bumped atomically, so concurrent newThread calls never share a number.
     */
    public final AtomicInteger counter = new AtomicInteger(1);
    public final ThreadGroup group;
    public final String namePrefix;

    public NamedThreadFactory(@NonNull String name) {
        SecurityManager securityManager = System.getSecurityManager();
        // Uses the security manager's thread group when one is installed, else the group of the
        // constructing thread.
        this.group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        // A name of dl gives threads dl-t-1, dl-t-2 and so on.
        this.namePrefix = name + "-t-";
    }

    @Override // java.util.concurrent.ThreadFactory
    public Thread newThread(Runnable runnable) {
        // A stack size of 0 lets the runtime choose.
        Thread thread = new Thread(this.group, runnable, this.namePrefix + this.counter.getAndIncrement(), 0L);
        // New threads inherit daemon state and priority from the creating thread, so both are
        // reset here; 5 is the normal priority.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        if (thread.getPriority() != 5) {
            thread.setPriority(5);
        }
        // Uncaught throwables are logged with the failing thread's name instead of going to the
        // default handler.
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override // java.lang.Thread.UncaughtExceptionHandler
            public void uncaughtException(@NonNull Thread failedThread, @NonNull Throwable throwable) {
                LogUtil.error("AdSdkThread", failedThread.getName() + ".onUncaughtException", throwable);
            }
        });
        return thread;
    }
}
