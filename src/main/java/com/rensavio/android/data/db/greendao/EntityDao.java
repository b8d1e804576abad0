package com.rensavio.android.data.db.greendao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.sdk.core.app.AppContextHolder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * greenDAO access for one entity class, in place of the code greenDAO's generator writes: the
 * subclass lists the columns in Properties (ordinal = column index, name = the entity's field,
 * column = the same name) and the table name in TABLENAME; rows are read and bound through those
 * fields. The key is the Long property marked primary. Each database file is opened once, in the
 * app's database folder; the table is created, or given the columns it lacks. No identity scope is kept:
 * every query reads the rows afresh, so several DAOs on one table always agree.
 */
public abstract class EntityDao<T> extends AbstractDao<T, Long> {
    private static final Map<String, Database> DATABASES = new HashMap<>();

    private final Class<T> type;
    private final Field[] fields;
    private final int pk;

    protected EntityDao(String dbName, Class<? extends EntityDao<T>> daoClass, Class<T> type) {
        super(config(dbName, daoClass));
        this.type = type;
        Property[] props = getProperties();
        fields = new Field[props.length];
        int key = -1;
        for (int i = 0; i < props.length; i++) {
            fields[i] = field(type, props[i].name);
            if (props[i].primaryKey) {
                key = i;
            }
        }
        pk = key;
    }

    private static Field field(Class<?> c, String name) {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new DaoException("No field " + name + " in " + c.getName());
    }

    private static DaoConfig config(String dbName, Class<? extends EntityDao<?>> daoClass) {
        Database db = open(dbName);
        DaoConfig config = new DaoConfig(db, (Class) daoClass);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(config.tablename).append("\" (");
        for (int i = 0; i < config.properties.length; i++) {
            Property p = config.properties[i];
            sql.append(i == 0 ? "" : ",").append('"').append(p.columnName).append("\" ").append(sqlType(p.type));
            if (p.primaryKey) {
                sql.append(" PRIMARY KEY AUTOINCREMENT");
            }
        }
        db.execSQL(sql.append(')').toString());
        // A table made earlier by other code may lack columns this entity has: add them.
        java.util.Set<String> have = new java.util.HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(\"" + config.tablename + "\")", null)) {
            while (c.moveToNext()) {
                have.add(c.getString(c.getColumnIndexOrThrow("name")));
            }
        }
        for (Property p : config.properties) {
            if (!have.contains(p.columnName)) {
                db.execSQL("ALTER TABLE \"" + config.tablename + "\" ADD COLUMN \"" + p.columnName + "\" " + sqlType(p.type));
            }
        }
        return config;
    }

    /**
     * The database file of that name in the app's database folder, opened once per path (a new
     * application context with another folder gets its own).
     */
    public static synchronized Database open(String dbName) {
        Context ctx = AppContextHolder.appContext;
        String path = ctx.getDatabasePath(dbName).getAbsolutePath();
        Database db = DATABASES.get(path);
        if (db == null || !((SQLiteDatabase) db.getRawDatabase()).isOpen()) {
            db = new StandardDatabase(ctx.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            DATABASES.put(path, db);
        }
        return db;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == Double.class || t == double.class || t == Float.class || t == float.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }

    @Override
    protected T readEntity(Cursor cursor, int offset) {
        try {
            T entity = type.getDeclaredConstructor().newInstance();
            readEntity(cursor, entity, offset);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DaoException("Cannot create " + type.getName(), e);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + pk) ? null : cursor.getLong(offset + pk);
    }

    @Override
    protected void readEntity(Cursor cursor, T entity, int offset) {
        try {
            for (int i = 0; i < fields.length; i++) {
                Field f = fields[i];
                Class<?> t = f.getType();
                int col = offset + i;
                if (cursor.isNull(col)) {
                    if (!t.isPrimitive()) {
                        f.set(entity, null);
                    }
                } else if (t == String.class) {
                    f.set(entity, cursor.getString(col));
                } else if (t == long.class || t == Long.class) {
                    f.set(entity, cursor.getLong(col));
                } else if (t == int.class || t == Integer.class) {
                    f.set(entity, cursor.getInt(col));
                } else if (t == boolean.class || t == Boolean.class) {
                    f.set(entity, cursor.getInt(col) != 0);
                } else if (t == double.class || t == Double.class) {
                    f.set(entity, cursor.getDouble(col));
                } else if (t == float.class || t == Float.class) {
                    f.set(entity, cursor.getFloat(col));
                } else if (t == byte[].class) {
                    f.set(entity, cursor.getBlob(col));
                }
            }
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, T entity) {
        stmt.clearBindings();
        try {
            for (int i = 0; i < fields.length; i++) {
                Object v = fields[i].get(entity);
                int idx = i + 1;
                if (v == null) {
                    stmt.bindNull(idx);
                } else if (v instanceof String) {
                    stmt.bindString(idx, (String) v);
                } else if (v instanceof Boolean) {
                    stmt.bindLong(idx, (Boolean) v ? 1 : 0);
                } else if (v instanceof Double || v instanceof Float) {
                    stmt.bindDouble(idx, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    stmt.bindLong(idx, ((Number) v).longValue());
                } else if (v instanceof byte[]) {
                    stmt.bindBlob(idx, (byte[]) v);
                } else {
                    stmt.bindString(idx, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, T entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long updateKeyAfterInsert(T entity, long rowId) {
        try {
            fields[pk].set(entity, rowId);
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
        return rowId;
    }

    @Override
    protected Long getKey(T entity) {
        try {
            return entity == null ? null : (Long) fields[pk].get(entity);
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    /** True when the entity carries a row key (it was stored or read before). */
    @Override
    public boolean hasKey(T entity) {
        return getKey(entity) != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
