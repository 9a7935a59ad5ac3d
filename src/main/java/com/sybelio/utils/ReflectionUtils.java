package com.sybelio.utils;

import java.lang.reflect.Method;

/**
 * Calls methods by name.
 */
public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /**
     * Calls the public method of target with that name and as many parameters as args, and
     * returns what it returns; throws NoSuchMethodException when there is none.
     */
    public static Object revokeMethod(Object target, String name, Object... args) throws Exception {
        int n = args == null ? 0 : args.length;
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == n) {
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + name);
    }
}
