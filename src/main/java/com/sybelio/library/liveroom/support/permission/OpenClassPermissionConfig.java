/*
 * Groups Android permission strings into the sets callers ask for. `getDesc` turns any such array
 * into a Chinese label for the missing-permission prompt.
 */
package com.sybelio.library.liveroom.support.permission;

import android.Manifest;

import com.sybelio.library.liveroom.common.utils.system.StringUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 所需权限声明
 */
public class OpenClassPermissionConfig {
    public final static String[] PERMISSION_ALL = new String[] {
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA

    };

    public final static String[] PERMISSION_AUDIO = new String[] { //录音权限
            Manifest.permission.RECORD_AUDIO
    };

    public final static String[] PERMISSION_MEDIA = new String[] {
        Manifest.permission.RECORD_AUDIO, //录音
        Manifest.permission.CAMERA //相机
    };

    public final static String[] PERMISSION_FILE = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public final static String[] PERMISSION_CAMERA = new String[] {
            Manifest.permission.CAMERA
    };

    /**
     * Builds the label in a fixed order (storage, camera, microphone), whatever the input order,
     * joining the parts with "、". Either storage permission alone, or both, gives a single
     * "存储读写权限". Example: PERMISSION_ALL gives "存储读写权限、照相机权限、麦克风权限", and PERMISSION_MEDIA gives
     * "照相机权限、麦克风权限". An empty array, or one with none of these permissions, falls back to "手机权限";
     * a null array makes Arrays.asList throw NullPointerException.
     */
    public static String getDesc(String[] permissions) {
        String result = "";
        List<String> ps = Arrays.asList(permissions);
        if (ps.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) || ps.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            result += "存储读写权限";
        }
        if (ps.contains(Manifest.permission.CAMERA)) {
            // A separator is added only when an earlier part is already present, so the label
            // never starts with "、".
            if (result.length() > 0) {
                result += "、";
            }
            result += "照相机权限";
        }
        if (ps.contains(Manifest.permission.RECORD_AUDIO)) {
            if (result.length() > 0) {
                result += "、";
            }
            result += "麦克风权限";
        }
        if (StringUtil.isEmpty(result)) {
            result = "手机权限";
        }

        return result;
    }

}
