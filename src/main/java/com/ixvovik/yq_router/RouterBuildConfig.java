/*
 * Holds fixed build constants: a debug flag, the application id string and the build type.
 */
package com.ixvovik.yq_router;

public final class RouterBuildConfig {
    // 是否为调试模式
    public static final boolean DEBUG = false;
    // 包名
    public static final String APPLICATION_ID = "com.ixvovik.yq_router";
    // 构建类型
    public static final String BUILD_TYPE = "release";
}
