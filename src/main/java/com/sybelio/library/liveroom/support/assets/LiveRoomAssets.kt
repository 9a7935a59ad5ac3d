/*
 * Opens live-room asset files by name, first from the application's own assets under liveroom/os/
 * and then from the assets of the given context. Every name is normalised to carry the liveroom_
 * prefix. Both open and openFd return null instead of throwing when neither location has the file.
 */
package com.sybelio.library.liveroom.support.assets

import android.content.Context
import android.content.res.AssetFileDescriptor
import com.sybelio.utils.ContextProvider
import java.io.InputStream

object LiveRoomAssets {
    /**
     * Example: bg.png and liveroom_bg.png both become liveroom/os/liveroom_bg.png.
     */
    private fun masterAssetsName(name: String): String {
        //所有插件在assets下的文件以"liveroom_"开头命名
        return if (name.startsWith("liveroom_")) {
            return "liveroom/os/${name}"
        } else {
            "liveroom/os/liveroom_${name}"
        }
    }

    /**
     * Same normalisation without the folder: bg.png becomes liveroom_bg.png at the asset root.
     */
    private fun pluginAssetsName(name: String): String {
        //所有插件在assets下的文件以"liveroom_"开头命名
        return if (name.startsWith("liveroom_")) {
            return name
        } else {
            "liveroom_${name}"
        }
    }

    /**
     * 安全打开插件的assets文件
     */
    fun open(path: String, context: Context): InputStream? {
        // Only the second failure is printed, and the caller must close the returned stream.
        return kotlin.runCatching {
            //优先从主的assets下获取
            ContextProvider.getApplicationContext().assets.open(masterAssetsName(path))
        }.getOrElse {
            return kotlin.runCatching {
                //再从插件assets下获取
                context.assets.open(pluginAssetsName(path))
            }.getOrElse {
                it.printStackTrace()
                null
            }
        }
    }

    /**
     * 安全打开插件的assets文件
     */
    fun openFd(path: String, context: Context): AssetFileDescriptor? {
        return kotlin.runCatching {
            //优先从主的assets下获取
            ContextProvider.getApplicationContext().assets.openFd(masterAssetsName(path))
        }.getOrElse {
            kotlin.runCatching {
                //再从插件assets下获取
                context.assets.openFd(pluginAssetsName(path))
            }.getOrElse {
                it.printStackTrace()
                null
            }
        }
    }

}
