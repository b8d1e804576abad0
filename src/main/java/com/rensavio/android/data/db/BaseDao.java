package com.rensavio.android.data.db;

/**
 * Base of the per-user table repositories: the user whose data they hold, the single-row writes
 * each table implements, and release() for what a repository holds open.
 */
public abstract class BaseDao<T> {

    protected final String userId;

    public BaseDao(String userId) {
        this.userId = userId;
    }

    public abstract void release();

    public abstract long insertOrReplace(T object);

    public abstract long insert(T object);

    public abstract boolean update(T object);
}
