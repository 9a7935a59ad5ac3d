/*
 * Static entry points for updating plugins and starting a network service, both with empty bodies.
 */
package com.sybelio.library.extplugin;

import android.content.Context;

/**
 * 插件服务管理类
 */
public class ExtInstallUtil {

    /**
     * 更新插件
     */
    public static void updatePlugins() {

    }

    public static void startNetWorkService(Context context) {
    }

}
