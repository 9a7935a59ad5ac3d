/*
 * Reads logged pen points from files in a YQPenLog folder on external storage, turns each JSON
 * line into a dot with a page id and fractional coordinates, and groups consecutive dots by page.
 * getPre and getNext step through those groups with a static cached list and static index,
 * returning a page as JSON or an empty string.
 */
package com.sybelio.yqpen.cache;

import android.os.Environment;

import com.google.gson.Gson;
import com.sybelio.library.yqpensdk.bean.FDot;
import com.sybelio.library.yqpensdk.utils.PenLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class YQPenReadLogUtils {


    private static final String TAG = "YQPenReadLogUtils";

    /**
     * Filled on first use while empty; later calls reuse it rather than rereading the files.
     */
    private static List<List<FDot>> allPageList = new ArrayList<>();
    private static int current = 0;


    public static String getPre() {
        if (allPageList.size() == 0) {
            allPageList = getPagePointList();
        }
        if (allPageList.size() == 0) {
            return "";
        }
        Gson gson = new Gson();
        // Decrements before reading: at index 0 it returns an empty string and leaves the index
        // unchanged.
        if (current > 0) {
            return gson.toJson(allPageList.get(--current));
        }
        return "";
    }

    public static String getNext() {
        if (allPageList.size() == 0) {
            allPageList = getPagePointList();
        }
        if (allPageList.size() == 0) {
            return "";
        }
        Gson gson = new Gson();
        // Increments before reading, so from index 0 with three pages the calls return pages 1 and
        // 2, then empty strings.
        if (current < allPageList.size() - 1) {
            return gson.toJson(allPageList.get(++current));
        }
        return "";
    }

    /**
     * 按页分组的点
     */
    public static List<List<FDot>> getPagePointList() {
        List<List<FDot>> allPageList = new ArrayList<>();
        List<FDot> list = new ArrayList<>();
        List<FDot> allList = getPointList();
        int allPoint = allList.size();
        int realPoint = 0;
        String pageId = "";
        for (int k = 0; k < allList.size(); k++) {
            FDot readRealPoint = allList.get(k);
            // Groups only consecutive dots: pages A, A, B, A give three groups [A, A], [B], [A],
            // since returning to A starts a new group.
            if (!pageId.equals(readRealPoint.pageId)) {
                if (list.size() != 0) {
                    allPageList.add(list);
                    realPoint += list.size();
                    list = new ArrayList<>();//收到下一页的新点重新new一个
                }
                pageId = readRealPoint.pageId;
            }
            list.add(readRealPoint);
        }
        if (list.size() != 0) {
            allPageList.add(list);
            realPoint += list.size();
        }
        // The two totals are equal because every dot lands in exactly one group.
        PenLog.i("qqq", "轨迹记录总点数：" + allPoint + "     分页记录总点数：" + realPoint);
        return allPageList;
    }

    public static List<FDot> getPointList() {

        //遍历目录下所有文件
        File rootFile = new File(Environment.getExternalStorageDirectory(), "YQPenLog");
        // list returns null when the folder is missing or unreadable, giving an empty result; file
        // order follows list, which is not guaranteed sorted.
        String[] datFile = rootFile.list();
        List<FDot> list = new ArrayList<>();
        if (datFile == null) {
            return list;
        }
        for (int i = 0; i < datFile.length; i++) {
            list.addAll(readRealtimePoint(new File(rootFile, datFile[i])));
        }
        return list;
    }


    /**
     * Treats num2 as hundredths: 12 and 34 give 12.34, and a num2 of 150 gives 13.5.
     */
    public static float joiningTogether(int num1, int num2) {
        return num1 + (float) ((float) num2 / 100.0);
    }

    public static List<FDot> readRealtimePoint(File file) {
        List<FDot> list = new ArrayList<>();
        BufferedReader obj = null;
        try {
            obj = new BufferedReader(new FileReader(file));
            String tmpStr;
            // A line that fails to parse ends reading this file; dots from earlier lines are still
            // returned.
            while ((tmpStr = obj.readLine()) != null) {
                JSONObject jsonObject = new JSONObject(tmpStr);
                // Missing keys become empty strings through optString, so the id still keeps all
                // four separators.
                String pageId = "TQL_" + jsonObject.optString("SectionID") + "_" + jsonObject.optString("OwnerID") + "_" + jsonObject.optString("BookID") + "_" + jsonObject.optString("PageID");
                FDot readRealPoint = new FDot();
                readRealPoint.pageId = pageId;
                readRealPoint.x = joiningTogether(jsonObject.optInt("x", 0), jsonObject.optInt("fx", 0));
                readRealPoint.y = joiningTogether(jsonObject.optInt("y", 0), jsonObject.optInt("fy", 0));
                list.add(readRealPoint);
            }
        } catch (FileNotFoundException e) {
            PenLog.i(TAG, "1");
            e.printStackTrace();
        } catch (Exception e) {
            PenLog.i(TAG, "2");
            e.printStackTrace();
        } finally {
            try {
                obj.close();
            } catch (Exception e) {
                PenLog.i(TAG, "3");
                e.printStackTrace();
            }
        }
        return list;
    }

}
