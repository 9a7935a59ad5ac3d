/*
 * Bridges the survey web page and the live socket. The constructor registers one
 * JsCallNativeInterface under two JavaScript names and subscribes to questionnaire answer
 * responses. When the page sends a "surveyCommit" message, submit parses its data as JSON into a
 * LiveQuestionnaire and sends the answer with the live, user, teacher and questionnaire ids. The
 * answer response then calls showSurveyResult in the page. onDestroy undoes both the subscription
 * and the registrations.
 */
package com.sybelio.library.liveroom.os.feature.questionanswer;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.CourseMsgObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.interaction.LiveQuestionnaire;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.support.widget.recycleview.BasePresenter;
import com.sybelio.library.liveroom.support.widget.webkit.ISurveyWebView;
import com.sybelio.library.liveroom.support.widget.webkit.LiveNativeCallJsFunctionName;
import com.sybelio.library.liveroom.support.widget.webkit.jscallnative.JsCallNativeInterface;
import com.sybelio.library.liveroom.support.widget.webkit.jscallnative.LiveJsCallNativeInterface;
import com.sybelio.utils.GsonUtils;
import com.sybelio.utils.Utils;
import com.sybelio.webkit.NativeCallJsUtils;

/**
 * 类说明：问卷调查网页与原生交互
 */

public class SurveyPresenter extends BasePresenter
        implements ISurveyWebView, LiveJsCallNativeInterface, CourseMsgObserver<MsgType> {

    private WebView mSurveyWebView;
    /**
     * Supplies the teacher id and questionnaire number sent with each submitted answer.
     */
    private ResponseMessage.QuestionnaireBroadcast questionnaireBroadcast;
    private JsCallNativeInterface jsCallNativeInterface;
    private Context mContext;

    public SurveyPresenter(WebView webview, Context context, ResponseMessage.QuestionnaireBroadcast questionnaireBroadcast) {
        mSurveyWebView = webview;
        mContext = context;
        this.questionnaireBroadcast = questionnaireBroadcast;
        jsCallNativeInterface = new JsCallNativeInterface(this);
        addJavascriptInterface(jsCallNativeInterface);
        addEventListener();
    }


    public void addEventListener() {
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportEventListenerLog()) {
            LiveLog.d(this.getClass().getSimpleName(), "addEventListener");
        }
        // This subscription is paired with the unsubscribe in deleEventListener, which onDestroy
        // calls, so the two must stay in step.
        CourseMessageDispatch.withMsg().subscribe(this, MsgType.QUESTIONNAIRE_ANSWER_RES);
    }

    @Override
    public void addJavascriptInterface(Object object) {
        // The same bridge object is exposed under two names, so page scripts can reach it through
        // either one.
        mSurveyWebView.addJavascriptInterface(object, "__zyLiveNative");
        mSurveyWebView.addJavascriptInterface(object, "external");
    }

    public void deleEventListener() {
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportEventListenerLog()) {
            LiveLog.d(this.getClass().getSimpleName(), "deleteEventListener");
        }
        CourseMessageDispatch.withMsg().unsubscribe(this, MsgType.QUESTIONNAIRE_ANSWER_RES);
    }

    @Override
    public void onDestroy() {
        deleEventListener();
        mSurveyWebView.removeJavascriptInterface("__zyLiveNative");
        mSurveyWebView.removeJavascriptInterface("external");
    }

    @Override
    public void sendMessage(String callBackId, final String type, final String data) {
        // Calls are ignored unless the context is an Activity that is not finishing. The work is
        // then posted to that Activity's UI thread, because Android runs JavaScript interface
        // calls off the main thread.
        if (null == mContext || null == mSurveyWebView
                || !(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the type "surveyCommit" is acted on. callBackId and every other type are
                // ignored.
                if (Utils.isStringEquals(type, "surveyCommit")) {
                    submit(data);
                }
            }
        });
    }

    @Override
    public void showSurveyResult() {
        NativeCallJsUtils.invokeJsFunction(mSurveyWebView, LiveNativeCallJsFunctionName.showSurveyResult);
    }

    @Override
    public void submit(String data) {
        // data must be JSON in the shape of LiveQuestionnaire. The live and user ids come from
        // global course data, and the teacher id and questionnaire number come from the broadcast
        // given at construction.
        LiveQuestionnaire info = GsonUtils.getGsson().fromJson(data,LiveQuestionnaire.class);
        LiveSocketManager
                .INSTANCE
                .questionnaireAnswer(
                        LiveCourseGlobalConfig.COURSE_DATA.liveId,
                        LiveCourseGlobalConfig.COURSE_DATA.userId,
                        questionnaireBroadcast.teacher_id,
                        questionnaireBroadcast.questionnaire_num,
                        info);
    }

    @Override
    public void handleMessage(MsgType msgType, Message<?, ?> message, MessageData<MsgType> messageData) {
        switch (msgType) {
            case QUESTIONNAIRE_ANSWER_RES:
                try {
                    // Any exception from calling into the page is caught and printed, so it does
                    // not escape handleMessage.
                    showSurveyResult();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }
}
