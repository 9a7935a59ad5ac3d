/*
 * Holds one page's identity, its physical and pixel dimensions, a URL string and its pen strokes
 * as lists of points. An instance is built from JSON by fromJson, or from a page id with default
 * sizes. PageDataModel divides paperWidth by pixelWidth to derive its pixel-to-paper ratio, so the
 * dimension defaults here set that ratio whenever the JSON omits the sizes.
 */
package com.sybelio.yqpen.draw.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageInfoModel {


    private String studentId;
    private String studentName;
    private String uniqueIdPerPage;
    /**
     * Holds one inner list per stroke, with its points in order; it starts empty and fromJson only
     * appends to it.
     */
    private List<List<StrokePoint>> strokes = new ArrayList<>();

    private String pageId;
    private double paperWidth;
    private double paperHeight;
    private double pixelWidth;
    private double pixelHeight;
    private String pumaUrl;

    /**
     * Serve as defaults for fromJson when a dimension key is missing and for the page-id
     * constructor. They are read at each call, so reassigning these statics changes pages built
     * afterwards.
     */
    public static double default_paperWidth= 216;
    public static double default_paperHeight= 291;

    public static double default_px_paperWidth=2552;
    public static double default_px_paperHeight=3438;

    public static PageInfoModel fromJson(JSONObject obj) {
        PageInfoModel pageInfo=new PageInfoModel();

        try {
            pageInfo.studentId=obj.optString("studentId");
            pageInfo.studentName=obj.optString("studentName");
            pageInfo.uniqueIdPerPage = obj.optString("uniqueIdPerPage");
            pageInfo.pageId=obj.optString("pageId");
            // Missing dimensions fall back to 2552 x 3438 pixels and 216 x 291 paper units, which
            // give PageDataModel a ratio of about 2.257.
            pageInfo.pixelWidth=obj.optDouble("pixelWidth",default_px_paperWidth);
            pageInfo.pixelHeight=obj.optDouble("pixelHeight",default_px_paperHeight);
            pageInfo.paperWidth=obj.optDouble("paperWidth",default_paperWidth);
            pageInfo.paperHeight=obj.optDouble("paperHeight",default_paperHeight);
            pageInfo.pumaUrl=obj.optString("pumaUrl");

            JSONArray strokesArray=obj.optJSONArray("strokes");
            if (strokesArray!=null) {
                for (int i=0;i<strokesArray.length();i++){
                    // A non-array stroke element still adds an empty list, so stroke indexes stay
                    // aligned with the JSON array.
                    List<StrokePoint> pointList=new ArrayList<>();
                    JSONArray pointArray=strokesArray.optJSONArray(i);
                    if (pointArray!=null) {
                        for (int j=0;j<pointArray.length();j++) {
                            pointList.add(StrokePoint.fromJson(pointArray.optJSONObject(j)));
                        }
                    }
                    pageInfo.strokes.add(pointList);

                }
            }


        } catch (Exception e) {
            // The exception is printed and the partly filled page is returned; fields not yet
            // reached keep 0 or null.
            e.printStackTrace();
        }

        return pageInfo;
    }

    /**
     * Leaves the dimensions at 0 and the strings null until setters or fromJson fill them.
     */
    public PageInfoModel() {

    }

    /**
     * Builds a page with the default sizes and an empty URL; the student fields and
     * uniqueIdPerPage stay null.
     */
    public PageInfoModel(String pageId) {
        this.pageId=pageId;
        paperWidth=default_paperWidth;
        paperHeight=default_paperHeight;
        this.pixelWidth=default_px_paperWidth;
        this.pixelHeight=default_px_paperHeight;
        this.pumaUrl="";
    }

    public String getPageId() {
        return pageId;
    }

    public double getPaperHeight() {
        return paperHeight;
    }

    public double getPaperWidth() {
        return paperWidth;
    }

    public double getPixelHeight() {
        return pixelHeight;
    }

    public double getPixelWidth() {
        return pixelWidth;
    }

    public String getPumaUrl() {
        return pumaUrl;
    }

    public List<List<StrokePoint>> getStrokes() {
        return strokes;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getUniqueIdPerPage() {
        return uniqueIdPerPage;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPaperHeight(double paperHeight) {
        this.paperHeight = paperHeight;
    }

    public void setPaperWidth(double paperWidth) {
        this.paperWidth = paperWidth;
    }

    public void setPixelHeight(double pixelHeight) {
        this.pixelHeight = pixelHeight;
    }

    public void setPixelWidth(double pixelWidth) {
        this.pixelWidth = pixelWidth;
    }

    public void setPumaUrl(String pumaUrl) {
        this.pumaUrl = pumaUrl;
    }

    public void setStrokes(List<List<StrokePoint>> strokes) {
        this.strokes = strokes;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setUniqueIdPerPage(String uniqueIdPerPage) {
        this.uniqueIdPerPage = uniqueIdPerPage;
    }
}
