package com.sybelio.library.router;

/**
 * Type of a route parameter, as it is put in the bundle.
 */
public enum Type {
    INT(int.class),
    LONG(long.class),
    CHAR(CharSequence.class),
    SHORT(short.class),
    FLOAT(float.class),
    DOUBLE(double.class),
    BOOLEAN(boolean.class),
    STRING(String.class);

    private final Class<?> mClazz;

    Type(Class<?> clazz) {
        mClazz = clazz;
    }

    public Class<?> getTypeClazz() {
        return mClazz;
    }
}
