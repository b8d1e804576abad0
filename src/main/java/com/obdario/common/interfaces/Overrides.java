package com.obdario.common.interfaces;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * For the callback interfaces whose senders and receivers use different names for one event:
 * finds (once per receiver class) the default method of the interface that the receiver
 * overrides, so the interface's defaults can hand a call to it.
 */
public final class Overrides {
    private static final Map<String, Method> CACHE = new ConcurrentHashMap<>();
    private static final Method NONE;

    static {
        try {
            NONE = Overrides.class.getDeclaredMethod("none");
        } catch (NoSuchMethodException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private Overrides() {
    }

    private static void none() {
    }

    /** The receiver's override of one of iface's default methods taking paramCount arguments, or null. */
    public static Method find(Object target, Class<?> iface, int paramCount) {
        String key = target.getClass().getName() + "|" + iface.getName() + "|" + paramCount;
        Method m = CACHE.get(key);
        if (m == null) {
            m = NONE;
            for (Method d : iface.getDeclaredMethods()) {
                if (!d.isDefault() || d.getParameterCount() != paramCount) continue;
                try {
                    Method impl = target.getClass().getMethod(d.getName(), d.getParameterTypes());
                    if (impl.getDeclaringClass() != iface) {
                        impl.setAccessible(true);
                        m = impl;
                        break;
                    }
                } catch (NoSuchMethodException ignored) {
                }
            }
            CACHE.put(key, m);
        }
        return m == NONE ? null : m;
    }

    /** Calls the receiver's override (see {@link #find}) with args; does nothing when there is none. */
    public static void call(Object target, Class<?> iface, Object... args) {
        Method m = find(target, iface, args.length);
        if (m == null) return;
        try {
            m.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof RuntimeException) throw (RuntimeException) t;
            if (t instanceof Error) throw (Error) t;
            throw new RuntimeException(t);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
