/*
 * Holds one pen expansion entry: its type, revision type and point list. PageDataModel.fromJson
 * creates these only for type sum_score, with points already multiplied by the page's
 * pixel-to-paper ratio.
 */
package com.sybelio.yqpen.draw.model;

import java.util.List;

/**
 * 笔迹拓展信息模型
 */
public class PenExpansion {
    /**
     * 拓展类型
     */
    private String type;
    
    /**
     * 修订类型
     */
    private String revision_type;
    
    /**
     * 坐标数组
     */
    private List<PenCoordinate> coordinate;

    public List<PenCoordinate> getCoordinate() {
        return coordinate;
    }

    public String getRevision_type() {
        return revision_type;
    }

    public String getType() {
        return type;
    }

    public void setCoordinate(List<PenCoordinate> coordinate) {
        this.coordinate = coordinate;
    }

    public void setRevision_type(String revision_type) {
        this.revision_type = revision_type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
