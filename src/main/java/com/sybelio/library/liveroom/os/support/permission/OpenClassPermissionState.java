/*
 * Holds named permission checks for the live room, each pairing a numeric id with a permission
 * group from OpenClassPermissionConfig. The shared instances are static fields. permission(pid)
 * maps an id back to its instance through a switch and falls back to the _cacheState map for any
 * other id. loadPermission exposes the same lookup through the LiveRoomPermissonConfig interface,
 * and customState builds extra instances for ids outside the table. Ids lie between 10010 and
 * 10046, and each constant's id must match its case in permission() so that looking it up returns
 * the same object.
 */
package com.sybelio.library.liveroom.os.support.permission;

import com.sybelio.library.liveroom.support.permission.OpenClassPermissionConfig;
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermission;
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissonConfig;

import java.util.HashMap;

/**
 * app内权限检测控制类
 * #1.code > 10000
 */
public class OpenClassPermissionState extends LiveRoomPermission implements LiveRoomPermissonConfig {

    /**
     * Each field is built once when the class loads. The first argument is the id and the second
     * the permission group to request. The fields are not final, so the switch returns whatever
     * each field holds at the time of the call.
     */
    public static OpenClassPermissionState ALL_IN_ACTIVITY_CREATE = new OpenClassPermissionState(10010, OpenClassPermissionConfig.PERMISSION_ALL);

    /**
     * Despite the ALL prefix, this entry requests only the file group, unlike
     * ALL_IN_ACTIVITY_CREATE.
     */
    public static OpenClassPermissionState ALL_IN_ACTIVITY_RESUME = new OpenClassPermissionState(10011, OpenClassPermissionConfig.PERMISSION_FILE);

    public static OpenClassPermissionState ALL_IN_ACCEPT_STAGE = new OpenClassPermissionState(10012, OpenClassPermissionConfig.PERMISSION_ALL);

    public static OpenClassPermissionState ALL_IN_FOURCE_STAGE = new OpenClassPermissionState(10013, OpenClassPermissionConfig.PERMISSION_ALL);

    public static OpenClassPermissionState CAMERA_IN_ANLY = new OpenClassPermissionState(10014, OpenClassPermissionConfig.PERMISSION_CAMERA);//摄像头权限检测

    public static OpenClassPermissionState AUDIO_IN_ANLY = new OpenClassPermissionState(10015, OpenClassPermissionConfig.PERMISSION_AUDIO);//麦克风权限检测

    public static OpenClassPermissionState FILE_IN_ANLY = new OpenClassPermissionState(10016, OpenClassPermissionConfig.PERMISSION_FILE);

    public static OpenClassPermissionState FILE_IN_ACTIVITY_CREATE = new OpenClassPermissionState(10017, OpenClassPermissionConfig.PERMISSION_FILE);

    public static OpenClassPermissionState FILE_IN_ACTIVITY_RESUME = new OpenClassPermissionState(10018, OpenClassPermissionConfig.PERMISSION_FILE);

    public static OpenClassPermissionState AUDIO_IN_VOICE_READ = new OpenClassPermissionState(10019, OpenClassPermissionConfig.PERMISSION_AUDIO);

    public static OpenClassPermissionState AUDIO_IN_VOICE_SCORE = new OpenClassPermissionState(10020, OpenClassPermissionConfig.PERMISSION_AUDIO);

    public static OpenClassPermissionState ALL_IN_SMALL_CLASS_STAGE = new OpenClassPermissionState(10021, OpenClassPermissionConfig.PERMISSION_MEDIA);

    /**
     * Id 10034 sits here out of numeric order; the switch matches it by value, so its position
     * does not matter.
     */
    public static OpenClassPermissionState AUDIO_IN_VOICE_GAME = new OpenClassPermissionState(10034, OpenClassPermissionConfig.PERMISSION_AUDIO);

    /**
     * Requests only the camera group, whatever the ALL prefix suggests.
     */
    public static OpenClassPermissionState ALL_IN_VOICE_GAME = new OpenClassPermissionState(10022, OpenClassPermissionConfig.PERMISSION_CAMERA);

    public static OpenClassPermissionState ALL_IN_SMALL_CLASS_STAGE_JOIN_CHECK = new OpenClassPermissionState(10023, OpenClassPermissionConfig.PERMISSION_MEDIA);

    public static OpenClassPermissionState ALL_IN_SMALL_CLASS_STAGE_JOIN_CAMERA_CHECK = new OpenClassPermissionState(10024, OpenClassPermissionConfig.PERMISSION_CAMERA);

    public static OpenClassPermissionState ALL_IN_SMALL_CLASS_STAGE_CHECK = new OpenClassPermissionState(10025, OpenClassPermissionConfig.PERMISSION_MEDIA);

    public static OpenClassPermissionState ALL_IN_SMALL_CLASS_STAGE_CAMERA_CHECK = new OpenClassPermissionState(10026, OpenClassPermissionConfig.PERMISSION_CAMERA);

    public static OpenClassPermissionState AUDIO_IN_VOICE_SPEEACH_RECOGNIZER = new OpenClassPermissionState(10027, OpenClassPermissionConfig.PERMISSION_AUDIO);

    public static OpenClassPermissionState ALL_IN_SMALL_STOVE_CLASS_CHECK = new OpenClassPermissionState(10028, OpenClassPermissionConfig.PERMISSION_ALL);

    public static OpenClassPermissionState ALL_SMALL_STOVE_FORCE_CHECK = new OpenClassPermissionState(10029, OpenClassPermissionConfig.PERMISSION_ALL);

    public static OpenClassPermissionState ALL_SMALL_STOVE_FORCE_AUDIO_CHECK = new OpenClassPermissionState(10030, OpenClassPermissionConfig.PERMISSION_AUDIO);

    public static OpenClassPermissionState ALL_IN_SMALL_CLASS_GESTURE_SPOT = new OpenClassPermissionState(10031, OpenClassPermissionConfig.PERMISSION_MEDIA);

    public static OpenClassPermissionState ALL_IN_SMALL_CLASS_GESTURE_SPOT_CAMERA = new OpenClassPermissionState(10032, OpenClassPermissionConfig.PERMISSION_CAMERA);

    public static OpenClassPermissionState ALL_IN_OPEN_CAMERA_TIPS = new OpenClassPermissionState(10033, OpenClassPermissionConfig.PERMISSION_MEDIA);

    public static OpenClassPermissionState AUDIO_IN_SPEAK_TOGETHER_PLAYBACK = new OpenClassPermissionState(10035, OpenClassPermissionConfig.PERMISSION_AUDIO);

    public static OpenClassPermissionState MEDIA_IN_ACCEPT_STAGE = new OpenClassPermissionState(10036, OpenClassPermissionConfig.PERMISSION_MEDIA);

    public static OpenClassPermissionState AUDIO_IN_ACCEPT_STAGE = new OpenClassPermissionState(10037, OpenClassPermissionConfig.PERMISSION_AUDIO);

    public static OpenClassPermissionState MEDIA_IN_FOURCE_STAGE = new OpenClassPermissionState(10038, OpenClassPermissionConfig.PERMISSION_MEDIA);

    public static OpenClassPermissionState MEDIA_IN_CAMERA = new OpenClassPermissionState(10039, OpenClassPermissionConfig.PERMISSION_CAMERA);

    /**
     * Requests the media group, while its sibling AUDIO_IN_ACCEPT_SPOKE_AUDIO at 10041 requests
     * only the audio group.
     */
    public static OpenClassPermissionState AUDIO_IN_ACCEPT_SPOKE = new OpenClassPermissionState(10040, OpenClassPermissionConfig.PERMISSION_MEDIA);

    public static OpenClassPermissionState AUDIO_IN_ACCEPT_SPOKE_AUDIO = new OpenClassPermissionState(10041, OpenClassPermissionConfig.PERMISSION_AUDIO);

    public static OpenClassPermissionState AUDIO_IN_ACCEPT_WEB = new OpenClassPermissionState(10043, OpenClassPermissionConfig.PERMISSION_AUDIO);

    /**
     * Requests the media group, and CAMERA_IN_ACCEPT_DOWNLOAD below requests the file group, so
     * the CAMERA prefix does not fix the group.
     */
    public static OpenClassPermissionState CAMERA_IN_ACCEPT_WEB = new OpenClassPermissionState(10044, OpenClassPermissionConfig.PERMISSION_MEDIA);

    public static OpenClassPermissionState CAMERA_IN_ACCEPT_DOWNLOAD = new OpenClassPermissionState(10045, OpenClassPermissionConfig.PERMISSION_FILE);

    public static OpenClassPermissionState FILE_IN_IMAGE_CHOOSE = new OpenClassPermissionState(10046, OpenClassPermissionConfig.PERMISSION_FILE);

    /**
     * Keyed by the id as a decimal string, so 10100 is looked up as "10100"; permission() reads it
     * only for ids with no case in the switch.
     */
    private static HashMap<String, OpenClassPermissionState> _cacheState = new HashMap<>();

    /**
     * Creates an instance with no id or permissions of its own. loadPermission reads no instance
     * fields, so such an instance still resolves ids through the static table.
     */
    public OpenClassPermissionState() {
    }

    /**
     * The varargs become the array passed to the superclass; customState(10100, a, b) gives a
     * two-element array. This method stores the new instance in _cacheState, so permission(10100)
     * returns it.
     */
    public static OpenClassPermissionState customState(int pid, String... permission) {
        OpenClassPermissionState state = new OpenClassPermissionState(pid, permission);
        _cacheState.put("" + pid, state);
        return state;
    }

    public OpenClassPermissionState(int pid, String[] permission) {
        super(pid, permission);
    }

    /**
     * Ignores this instance's own id and permissions and delegates to the static lookup, so every
     * instance gives the same answer for a given pid.
     */
    @Override
    public LiveRoomPermission loadPermission(int pid) {
        return permission(pid);
    }

    /**
     * Matches the id exactly and returns the shared constant, so repeated calls for 10015 give the
     * same AUDIO_IN_ANLY object. A new constant also needs a case here, or its id falls through to
     * the map.
     */
    public static LiveRoomPermission permission(int pid) {
        switch (pid) {
            case 10010:
                return ALL_IN_ACTIVITY_CREATE;
            case 10011:
                return ALL_IN_ACTIVITY_RESUME;
            case 10012:
                return ALL_IN_ACCEPT_STAGE;
            case 10013:
                return ALL_IN_FOURCE_STAGE;
            case 10014:
                return CAMERA_IN_ANLY;
            case 10015:
                return AUDIO_IN_ANLY;
            case 10016:
                return FILE_IN_ANLY;
            case 10017:
                return FILE_IN_ACTIVITY_CREATE;
            case 10018:
                return FILE_IN_ACTIVITY_RESUME;
            case 10019:
                return AUDIO_IN_VOICE_READ;
            case 10020:
                return AUDIO_IN_VOICE_SCORE;
            case 10021:
                return ALL_IN_SMALL_CLASS_STAGE;
            case 10034:
                return AUDIO_IN_VOICE_GAME;
            case 10022:
                return ALL_IN_VOICE_GAME;
            case 10023:
                return ALL_IN_SMALL_CLASS_STAGE_JOIN_CHECK;
            case 10024:
                return ALL_IN_SMALL_CLASS_STAGE_JOIN_CAMERA_CHECK;
            case 10025:
                return ALL_IN_SMALL_CLASS_STAGE_CHECK;
            case 10026:
                return ALL_IN_SMALL_CLASS_STAGE_CAMERA_CHECK;
            case 10027:
                return AUDIO_IN_VOICE_SPEEACH_RECOGNIZER;
            case 10028:
                return ALL_IN_SMALL_STOVE_CLASS_CHECK;
            case 10029:
                return ALL_SMALL_STOVE_FORCE_CHECK;
            case 10030:
                return ALL_SMALL_STOVE_FORCE_AUDIO_CHECK;
            case 10031:
                return ALL_IN_SMALL_CLASS_GESTURE_SPOT;
            case 10032:
                return ALL_IN_SMALL_CLASS_GESTURE_SPOT_CAMERA;
            case 10033:
                return ALL_IN_OPEN_CAMERA_TIPS;
            case 10035:
                return AUDIO_IN_SPEAK_TOGETHER_PLAYBACK;
            case 10036:
                return MEDIA_IN_ACCEPT_STAGE;
            case 10037:
                return AUDIO_IN_ACCEPT_STAGE;
            case 10038:
                return MEDIA_IN_FOURCE_STAGE;
            case 10039:
                return MEDIA_IN_CAMERA;
            case 10040:
                return AUDIO_IN_ACCEPT_SPOKE;
            case 10041:
                return AUDIO_IN_ACCEPT_SPOKE_AUDIO;
            case 10043:
                return AUDIO_IN_ACCEPT_WEB;
            case 10044:
                return CAMERA_IN_ACCEPT_WEB;
            case 10045:
                return CAMERA_IN_ACCEPT_DOWNLOAD;
            case 10046:
                return FILE_IN_IMAGE_CHOOSE;
            // Any other id, including ids below 10010, is looked up in _cacheState. An id with no
            // entry gives null, which callers must handle.
            default:
                return _cacheState.get("" + pid);
        }
    }
}
