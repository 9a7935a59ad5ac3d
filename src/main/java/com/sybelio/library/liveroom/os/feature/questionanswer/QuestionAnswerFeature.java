/*
 * Shows a questionnaire in a dialog that holds a web view and cannot be cancelled.
 * QuestionAnswerFeatureObserver drives it with questionnaire broadcasts, and
 * CourseCommonSessionObserver drives it with course status changes. showSurveyView tears down any
 * previous dialog and presenter, builds a fresh layout, hands the web view to a new
 * SurveyPresenter and loads the broadcast URL. The dialog closes from its close icon, from the
 * feature's dismissal, or when the teacher goes offline or the live stops.
 */
package com.sybelio.library.liveroom.os.feature.questionanswer;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.entity.meta.LiveTeacherState;
import com.sybelio.library.liveroom.kvo.session.CourseLocalStatusChangeObserver;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.feature.questionanswer.observer.QuestionAnswerFeatureObserver;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.support.widget.webkit.CourseWebView;

/**
 * 类说明：问卷交互题
 */

public class QuestionAnswerFeature extends AbstractOpenFeature implements
        CourseLocalStatusChangeObserver {

    /**
     * surveyDialog and presenter are created together in showSurveyView and cleared together in
     * dismissSurveyView. When both are null, no survey is on screen.
     */
    private AlertDialog surveyDialog;

    private SurveyPresenter presenter;

    public QuestionAnswerFeature(Context observerObject, FeatureEnum feature) {
        super(observerObject, feature);
    }

    public QuestionAnswerFeature(Context observerObject, FeatureEnum feature, int operationType) {
        super(observerObject, feature, operationType);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.QUESTION_ANSWER_BOARD;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        //观察者 直播
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        //消息
        bingingObserverHandler(new QuestionAnswerFeatureObserver(this));
        //这个是互斥的
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD);
    }

    @Override
    public void dismissFeatureView(boolean animation) {
        dismissSurveyView();
        super.dismissFeatureView(animation);
    }

    /**
     * 关闭问卷调查
     */
    public void dismissSurveyView() {
        if (null != surveyDialog) {
            surveyDialog.dismiss();
            surveyDialog = null;
        }
        if (null != presenter) {
            // Destroying the presenter unsubscribes it from answer results and removes its
            // JavaScript interfaces from the web view.
            presenter.onDestroy();
            presenter = null;
        }
    }

    @Override
    public void onCourseLocalStatusChange() {
        // Either condition alone closes the survey: the teacher is offline, or the live status is
        // stopped.
        if (LiveTeacherState.OFFLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState)
                || LiveStatus.LIVE_STATUS_STOP.equals(LiveCourseGlobalConfig.LIVE_INFO.getLiveStatus())) {
            dismissSurveyView();
        }
    }

    /**
     * 问卷调查
     *
     * @param params 问卷广播
     */
    public void showSurveyView(ResponseMessage.QuestionnaireBroadcast params) {
        dismissSurveyView();
        // dismissSurveyView has just set the dialog to null, so this branch always builds a new
        // dialog.
        if (surveyDialog == null) {
            surveyDialog = new AlertDialog.Builder(parent.getContext(), R.style.dialog).create();
            surveyDialog.setCancelable(false);
        }
        final int resource = R.layout.live_os_common_survey_dialog_horizontal;
        View cLayout = View.inflate(parent.getContext(), resource, null);
        CourseWebView mSurveyWebView = (CourseWebView) cLayout.findViewById(R.id.survey_webview);
        mSurveyWebView.getSettings().setJavaScriptEnabled(true);
        cLayout.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSurveyView();
            }
        });
        // The presenter registers its JavaScript bridge in its constructor, which runs before
        // loadUrl below.
        presenter = new SurveyPresenter(mSurveyWebView, parent.getContext(),params);
        surveyDialog.show();
        // setContentView is called after show(), and the survey layout replaces the dialog's
        // content.
        surveyDialog.setContentView(cLayout);
        mSurveyWebView.loadUrl(params.questionnaire_url);
    }

}
