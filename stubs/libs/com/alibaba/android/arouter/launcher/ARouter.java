// Stand-in for ARouter's arouter-api (com.alibaba.android.arouter): the real one finds its routes by scanning the
// APK's dex files, which cannot work under Robolectric. Here the route table is written at build time from the
// @Route(path = ...) annotations of the sources (tools/GenRoutes.java) and read from the class path.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.template.IProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * build(path) makes a Postcard; its navigation() looks the path up: an Activity is started with the extras
 * (startActivityForResult when a request code is given), a Fragment is made with the extras as arguments, any
 * other class is a service (IProvider): made once and shared. An unknown path gives null (and onLost).
 */
public final class ARouter {
    public static final String TAG = "ARouter";
    /** Where tools/GenRoutes.java writes the table. */
    static final String ROUTES = "com/alibaba/android/arouter/routes.properties";

    private static final ARouter INSTANCE = new ARouter();
    private static volatile Application sApp;
    private static volatile boolean debuggable;

    private final Map<String, String> routes = new HashMap<>();
    private final Map<Class<?>, Object> providers = new HashMap<>();
    private boolean loaded;

    private ARouter() {
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public static void init(Application application) {
        sApp = application;
        INSTANCE.loadRoutes();
    }

    public static synchronized void openLog() {
        debuggable = true;
    }

    public static synchronized void openDebug() {
        debuggable = true;
    }

    public static boolean debuggable() {
        return debuggable;
    }

    public Postcard build(String path) {
        if (path == null || path.isEmpty()) throw new IllegalArgumentException("ARouter: the path is empty");
        return new Postcard(path);
    }

    /** The service registered for this type (the first route whose class implements it), or null. */
    public <T> T navigation(Class<? extends T> service) {
        loadRoutes();
        for (Map.Entry<String, String> e : routes.entrySet()) {
            Class<?> c = load(e.getValue());
            if (c != null && service.isAssignableFrom(c)) return service.cast(navigation(null, build(e.getKey()), -1, null));
        }
        return null;
    }

    private synchronized void loadRoutes() {
        if (loaded) return;
        loaded = true;
        try (InputStream in = ARouter.class.getClassLoader().getResourceAsStream(ROUTES)) {
            if (in == null) {
                Log.w(TAG, "no route table " + ROUTES);
                return;
            }
            Properties p = new Properties();
            p.load(in);
            for (String path : p.stringPropertyNames()) routes.put(path, p.getProperty(path));
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + ROUTES, e);
        }
    }

    private static Class<?> load(String className) {
        try {
            return Class.forName(className, false, ARouter.class.getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    private static Context appContext(Context context) {
        if (context != null) return context;
        if (sApp != null) return sApp;
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** Called by Postcard.navigation(...). */
    public Object navigation(Context context, final Postcard postcard, final int requestCode, final NavigationCallback callback) {
        loadRoutes();
        String className = routes.get(postcard.getPath());
        Class<?> destination = className == null ? null : load(className);
        if (destination == null) {
            Log.w(TAG, "There is no route match the path [" + postcard.getPath() + "]");
            if (callback != null) callback.onLost(postcard);
            return null;
        }
        postcard.setDestination(destination);
        if (callback != null) callback.onFound(postcard);
        final Context ctx = appContext(context);
        Object result = null;
        if (Activity.class.isAssignableFrom(destination)) {
            final Intent intent = new Intent(ctx, destination);
            intent.putExtras(postcard.getExtras());
            if (postcard.getFlags() != 0) intent.setFlags(postcard.getFlags());
            if (!(ctx instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Runnable start = () -> {
                if (requestCode >= 0 && ctx instanceof Activity) ((Activity) ctx).startActivityForResult(intent, requestCode);
                else ctx.startActivity(intent);
                if (ctx instanceof Activity && postcard.getEnterAnim() != -1 && postcard.getExitAnim() != -1) {
                    ((Activity) ctx).overridePendingTransition(postcard.getEnterAnim(), postcard.getExitAnim());
                }
                if (callback != null) callback.onArrival(postcard);
            };
            if (Looper.myLooper() == Looper.getMainLooper()) start.run();
            else new Handler(Looper.getMainLooper()).post(start);
            return null;
        }
        try {
            if (androidx.fragment.app.Fragment.class.isAssignableFrom(destination)) {
                androidx.fragment.app.Fragment f = (androidx.fragment.app.Fragment) destination.getConstructor().newInstance();
                f.setArguments(new Bundle(postcard.getExtras()));
                result = f;
            } else if (android.app.Fragment.class.isAssignableFrom(destination)) {
                android.app.Fragment f = (android.app.Fragment) destination.getConstructor().newInstance();
                f.setArguments(new Bundle(postcard.getExtras()));
                result = f;
            } else {
                synchronized (providers) {
                    result = providers.get(destination);
                    if (result == null) {
                        result = destination.getConstructor().newInstance();
                        if (result instanceof IProvider) ((IProvider) result).init(ctx);
                        providers.put(destination, result);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter: cannot make " + destination.getName() + " for " + postcard.getPath(), e);
        }
        if (callback != null) callback.onArrival(postcard);
        return result;
    }
}
