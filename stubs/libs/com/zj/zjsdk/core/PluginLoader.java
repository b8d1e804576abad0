// Stand-in for the ZJ ad SDK's plug-in loader. The real SDK downloads its plug-in and loads it in
// its own class loader; here the plug-in (com.zj.zjsdkplug, com.zj.zjdsp) ships inside the app, so
// its classes come from the app's class loader. The SDK knows the plug-in only by class and method
// names and talks to it through the SDK's own listener interfaces (or proxies of the plug-in's).
package com.zj.zjsdk.core;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class PluginLoader {
    private PluginLoader() {
    }

    public static Class<?> load(String className) throws ClassNotFoundException {
        return Class.forName(className, true, PluginLoader.class.getClassLoader());
    }

    /** Calls the plug-in's public method name (the first of that name taking args.length arguments). */
    public static Object call(Class<?> type, Object target, String name, Object... args) throws Exception {
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                try {
                    return m.invoke(target, args);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                }
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    /** Calls the method name of the plug-in's entry object (com.zj.zjsdkplug.ApiV2.getInstance()). */
    public static Object callApi(String name, Object... args) throws Exception {
        Class<?> api = load("com.zj.zjsdkplug.ApiV2");
        return call(api, call(api, null, "getInstance"), name, args);
    }

    /** An object of the plug-in's listener interface whose calls go to handler (method name, arguments). */
    public static Object listener(String interfaceName, final Handler handler) throws ClassNotFoundException {
        Class<?> type = load(interfaceName);
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return "plugin listener " + handler;
                    }
                }
                handler.on(method.getName(), args != null ? args : new Object[0]);
                return null;
            }
        });
    }

    public interface Handler {
        void on(String method, Object[] args);
    }
}
