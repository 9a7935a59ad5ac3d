package com.sybelio.library.router;

/**
 * One parameter of a route: its name in a link's query, the bundle key it is put under, and its
 * type.
 */
public class ParamsItem {
    public final String name;
    public final String key;
    public final Type type;

    public ParamsItem(String name, String key, Type type) {
        this.name = name;
        this.key = key;
        this.type = type;
    }

    public Class<?> getTypeClazz() {
        return type.getTypeClazz();
    }
}
