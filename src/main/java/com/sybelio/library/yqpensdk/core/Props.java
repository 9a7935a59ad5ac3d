/*
 * Mutable holder for the connection and identity values that describe where pen data comes from.
 * YQPenBaseHandler builds one through the no-argument constructor and setters, then updates the
 * hub id and pen MAC as the socket and the pen connect. makeMeta copies only the hub id and ver
 * into message metadata.
 */
package com.sybelio.library.yqpensdk.core;

public class Props {
    /**
     * A primitive int, so it reads 0 until set; YQPenBaseHandler sets it to its version constant,
     * 2.
     */
    private int ver;
    private String app;
    private String supplier;
    /**
     * Filled by YQPenBaseHandler.onPenConnected with the device name after removing one leading
     * colon or one trailing hyphen.
     */
    private String penMac;
    private String userId;
    private String deviceId;
    /**
     * getProps starts this at "android", and onSocketConnected and setHubId replace it with the
     * hub id received later.
     */
    private String hubId;
    /**
     * Boxed, so getScene returns null until a scene is set.
     */
    private Long scene;
    private String platform;
    private String metaTargetUid;
    private String metaTargetQid;

    /**
     * The parameter order differs from the field order, so callers must match arguments by
     * position in this signature.
     */
    public Props(String platform, String app, String deviceId, String userId, String penMac, Long scene, String metaTargetUid, String metaTargetQid, int ver, String supplier) {
        this.platform = platform;
        this.app = app;
        this.deviceId = deviceId;
        this.userId = userId;
        this.penMac = penMac;
        this.scene = scene;
        this.metaTargetUid = metaTargetUid;
        this.metaTargetQid = metaTargetQid;
        this.ver = ver;
        this.supplier = supplier;
        this.hubId = hubId;
    }


    /**
     * Leaves every reference field null and ver at 0 until the setters run.
     */
    public Props() {
    }

    public String getApp() {
        return app;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getHubId() {
        return hubId;
    }

    public String getMetaTargetQid() {
        return metaTargetQid;
    }

    public String getMetaTargetUid() {
        return metaTargetUid;
    }

    public String getPenMac() {
        return penMac;
    }

    public String getPlatform() {
        return platform;
    }

    public Long getScene() {
        return scene;
    }

    public String getSupplier() {
        return supplier;
    }

    public String getUserId() {
        return userId;
    }

    public int getVer() {
        return ver;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHubId(String hubId) {
        this.hubId = hubId;
    }

    public void setMetaTargetQid(String metaTargetQid) {
        this.metaTargetQid = metaTargetQid;
    }

    public void setMetaTargetUid(String metaTargetUid) {
        this.metaTargetUid = metaTargetUid;
    }

    public void setPenMac(String penMac) {
        this.penMac = penMac;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setScene(Long scene) {
        this.scene = scene;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }
}
