/*
 * Lets a subclass supply a no-argument doWork while ExceptionSafeTask still captures any exception
 * it throws.
 */
package com.obdario.common.asynctask;

public abstract class SimpleExceptionTask<T> extends ExceptionSafeTask<Object,Object,T> {
    @Override
    protected final T runTask(Object... strings) throws Exception {
        return doWork();
    }

    protected abstract T doWork() throws Exception;
}
