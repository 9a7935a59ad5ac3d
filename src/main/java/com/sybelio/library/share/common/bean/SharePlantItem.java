/*
 * Holds one share target: a platform type id, the name shown to the user, a short English name and
 * an icon resource id, all as public, mutable fields.
 */
package com.sybelio.library.share.common.bean;

public class SharePlantItem {
    /**
     * 平台类型id
     */
    public int mPlantTypeId;

    /**
     * 显示的平台名
     */
    public String mPlantName;

    /**
     * 平台英文简称
     */
    public String mEngName;

    /**
     * 平台icon图标
     */
    public int mPlantResId;

    public SharePlantItem(int plantTypeId, String plantName, int plantResId) {
        // The short form stores an empty English name rather than null.
        this(plantTypeId, plantName, "", plantResId);
    }

    public SharePlantItem(int plantTypeId, String plantName, String engName,
            int plantResId) {
        super();
        this.mPlantTypeId = plantTypeId;
        this.mPlantName = plantName;
        this.mEngName = engName;
        this.mPlantResId = plantResId;
    }
}
