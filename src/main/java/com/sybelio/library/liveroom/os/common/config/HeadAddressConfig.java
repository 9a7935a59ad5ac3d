/*
 * The head decoration (avatar ornament) state of a small-class room: whether decorations are on,
 * which classmates' devices cannot show them, the camera state, the remote icon and label the
 * server gave, the local medal label now and before (4 MVP, 5 FMVP, 6 progress, 0 none), and the
 * users of each medal list.
 */
package com.sybelio.library.liveroom.os.common.config;

import java.util.List;
import java.util.Map;

public class HeadAddressConfig {

    public Boolean isEnableAvatarDecoration;
    public Map<String, Boolean> isOtherSupportMap;
    public Boolean IS_CAMERA_STATUS;
    public String isRemoteLable;
    public List<String> isCurrentMvp;
    public List<String> isCurrentFMvp;
    public List<String> isCurrentProgress;

    private String remoteIcon;
    private int currentLocalLable;
    private int previousLocalLable;

    public void setEnableAvatarDecoration(boolean enable) {
        isEnableAvatarDecoration = enable;
    }

    public boolean isEnableAvatarDecoration() {
        return isEnableAvatarDecoration != null && isEnableAvatarDecoration;
    }

    public void setRemoteIcon(String remoteIcon) {
        this.remoteIcon = remoteIcon;
    }

    public String isRemoteIcon() {
        return remoteIcon;
    }

    public void setCurrentLocalLable(int label) {
        currentLocalLable = label;
    }

    public int isCurrentLocalLable() {
        return currentLocalLable;
    }

    public void setPreviousLocalLable(int label) {
        previousLocalLable = label;
    }

    public int isPreviousLocalLable() {
        return previousLocalLable;
    }

    public void onDestroy() {
        isEnableAvatarDecoration = null;
        isOtherSupportMap = null;
        IS_CAMERA_STATUS = null;
        isRemoteLable = null;
        isCurrentMvp = null;
        isCurrentFMvp = null;
        isCurrentProgress = null;
        remoteIcon = null;
        currentLocalLable = 0;
        previousLocalLable = 0;
    }
}
