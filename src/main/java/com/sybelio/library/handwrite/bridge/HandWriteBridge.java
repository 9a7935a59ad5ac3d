/*
 * Connects a host page to the on-device handwriting classifiers. setHandWritingInfo stores the
 * question context and recognition mode, showHandWritingPanel configures the drawing panel and
 * loads the math classifier, and recognizeMath or recognizeChinese turns pen points into text.
 * Results go to the callback. When upload is enabled, the points and the stored context are packed
 * into one log and sent. The fields are shared between these calls, so setHandWritingInfo must run
 * before recognition; until then mode is 0.
 */
package com.sybelio.library.handwrite.bridge;

import android.view.View;
import android.widget.RelativeLayout;

import com.sybelio.library.handwrite.bean.TrackPoint;
import com.sybelio.library.handwrite.ncnn.NcnnImageChineseClassifier;
import com.sybelio.library.handwrite.ncnn.NcnnImageClassifier;
import com.sybelio.library.handwrite.upload.HandWriteUpLoadLogManager;
import com.sybelio.library.handwrite.view.LinePathView;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandWriteBridge implements IHandWriteBridgeInterface {
    private static final String VERSION_LOG = "1.1.0";// 日志文件版本号
    private int mode;
    private String answers;
    private String subject;
    private String homeworkId;
    private String questionId;
    private String userId;
    private String points;
    private IHandWriteBridgeCallBack mCallBack;
    /**
     * Both setHandWritingInfo and showHandWritingPanel set this, and whichever ran last decides
     * whether results are uploaded.
     */
    private boolean isUploadHandWritePoints;//是否上传手写轨迹点

    public HandWriteBridge(IHandWriteBridgeCallBack callBack) {
        mCallBack = callBack;
    }

    //中文手写识别
    public String recognizeChinese() {
        // Parses the stored points string as an array of objects with status, x, y and time.
        // Absent keys read as 0, so a point without status becomes STATUS_UNKNOWN. If points is
        // empty or not a JSON array, the JSONException is caught and "" is returned without
        // classifying or uploading.
        String result = "";
        List<TrackPoint> pathList = new ArrayList<TrackPoint>();
        try {
            JSONArray array = new JSONArray(points);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = (JSONObject) array.get(i);
                int status = jsonObject.optInt("status");
                int x = jsonObject.optInt("x");
                int y = jsonObject.optInt("y");
                int time = jsonObject.optInt("time");
                TrackPoint trackPoint = new TrackPoint(status, x, y, time);
                pathList.add(trackPoint);
            }
            // setHandWritingInfo initialises the Chinese classifier just before calling this
            // method.
            result = NcnnImageChineseClassifier.getInstance().recognize(pathList, mode);

            //上传日志
            if (isUploadHandWritePoints) {
                uploadTrackPoints(result, pathList);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;

    }

    @Override
    public String recognizeMath(LinePathView handWritePanel) {
        List<TrackPoint> trackPoints = handWritePanel.getTrackPoints();
        String result = NcnnImageClassifier.getInstance().recognize(trackPoints, mode);
        mCallBack.getHandWriteResult(result);

        //上传日志
        if (isUploadHandWritePoints) {
            uploadTrackPoints(result, trackPoints);
        }

        // Clearing comes last, so the classifier has read the points and the log JSON has been
        // built from them first.
        handWritePanel.clear();

        return result;
    }

    /**
     * Releases both classifier singletons. init runs again on the next showHandWritingPanel, or on
     * setHandWritingInfo with type 5.
     */
    public void release() {
        NcnnImageClassifier.getInstance().release();
        NcnnImageChineseClassifier.getInstance().release();
    }

    @Override
    public void setHandWritingInfo(String data, String userId) {
        // 1、设置手写识别模型
        try {
            // Missing keys fall back to 0, "" or false. A data string that is not a JSON object is
            // caught below and leaves every field unchanged.
            JSONObject jsonObject = new JSONObject(data);
            int type = jsonObject.optInt("type");
            String answers = jsonObject.optString("answers");
            String subject = jsonObject.optString("subject");
            String homeworkId = jsonObject.optString("homeworkId");
            String questionId = jsonObject.optString("questionId");
            String points = jsonObject.optString("points");
            boolean isUploadHandWritePoints = jsonObject.optBoolean("isUploadHandWritePoints");

            this.mode = type;
            this.answers = answers;
            this.subject = subject;
            this.homeworkId = homeworkId;
            this.questionId = questionId;
            this.points = points;
            this.userId = userId;
            this.isUploadHandWritePoints = isUploadHandWritePoints;

            //中文手写特殊处理
            if (type == 5) {
                NcnnImageChineseClassifier.getInstance().init(ContextProvider.getApplicationContext());
                String result = recognizeChinese();
                mCallBack.getHandWriteResult(result);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showHandWritingPanel(String data, LinePathView handWritePanel) {
        // 2、初始化并显示手写面板
        try {
            // The math classifier is initialised on every call, including when the panel is being
            // hidden.
            NcnnImageClassifier.getInstance().init(ContextProvider.getApplicationContext());
            JSONObject jsonObject = new JSONObject(data);
            boolean showOrHide = jsonObject.optBoolean("showOrHide");
            // {'showOrHide': 'true/false', 'marginTop':'10', 'marginBottom': '10', 'isUploadHandWritePoints':'若做题完成后需要上传手写轨迹点日志，可以设置为true, 否则为false'}
            if (!showOrHide) {// 隐藏
                handWritePanel.setVisibility(View.GONE);
            } else {
                int marginTop = jsonObject.optInt("marginTop");
                int marginBottom = jsonObject.optInt("marginBottom");
                boolean isUploadHandWritePoints = jsonObject.optBoolean("isUploadHandWritePoints");
                int handWriteTime = jsonObject.optInt("handWriteTime");
                String paintColor = jsonObject.optString("paintColor");
                // paintColor is read as bare hex RGB. For example, "FF0000" gives 0xFF0000, and
                // OR-ing with 0xFF000000 makes it opaque red, 0xFFFF0000. A leading '#' or eight
                // hex digits makes Integer.valueOf throw; the catch below absorbs that, leaving
                // visibility, margins and the upload flag as they were.
                if (!Utils.isStringEmpty(paintColor)) {
                    //颜色是RGB,所以要加上透明度
                    int h = Integer.valueOf(paintColor, 16) | 0xFF000000;
                    handWritePanel.setPenColor(h);
                }
                handWritePanel.setVisibility(View.VISIBLE);// 显示手写面板
                handWritePanel.setUpFinishTime(handWriteTime);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Margins arrive in dp and are converted to pixels; the panel always spans the
                // parent's width and wraps its height.
                layoutParams.topMargin = Utils.dip2px(marginTop);
                layoutParams.bottomMargin = Utils.dip2px(marginBottom);
                handWritePanel.setLayoutParams(layoutParams);
                this.isUploadHandWritePoints = isUploadHandWritePoints;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传手写轨迹点日志
     *
     * @param result 用户手写识别结果
     * @param pathList  用户手写轨迹点
     */
    public void uploadTrackPoints(String result, List<TrackPoint> pathList) {
        try {

            JSONArray paths = new JSONArray();
            for (TrackPoint trackPoint : pathList) {
                paths.put(trackPoint.buildLogJson());
            }

            JSONObject log = new JSONObject();
            log.put("drawPoints", paths);// 用户手写轨迹点JSON
            log.put("drawSubject", subject);// 手写科目
            log.put("drawText", answers);// 答案
            log.put("drawVersion", VERSION_LOG);// 手写sdk版本号
            log.put("drawPlatform", "android");// 声明android平台
            log.put("drawUserResultText", result);
            log.put("drawHomeworkID", homeworkId);// 作业ID
            log.put("drawQuestionID", questionId);// 作业题目ID
            log.put("drawUserID", userId);// 用户ID
            // The timestamp uses the device's default time zone and locale.
            long time = System.currentTimeMillis();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String timeString = format.format(new Date(time));
            log.put("drawTime", timeString);

            // Any exception while building the log is printed and the upload is skipped; the
            // recognition result already returned is unaffected.
            HandWriteUpLoadLogManager.requestLog(log);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
