/*
 * Hosts the quick-answer view in the open-class room. initialFeature registers the contest socket
 * observer and declares the recommend board exclusive with this feature. The observer calls
 * showQuicklyAnswerView to create, add, position and start a new view for a question id. The view
 * calls dismissQuicklyAnswerView back to release and remove itself, and feature dismissal does the
 * same before the base dismissal.
 */
package com.sybelio.library.liveroom.os.feature.quicklyanswer;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.os.feature.quicklyanswer.observer.QuicklyAnswerFeatureObserver;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;

public class QuicklyAnswerFeature extends AbstractOpenFeature
        implements OpenClassQuicklyAnswerView.OpenClassQuicklyAnswerViewListener {

    private OpenClassQuicklyAnswerView quicklyAnswerView;

    public QuicklyAnswerFeature (Context context, FeatureEnum type, int featureGroup) {
        super(context, type, featureGroup);
    }

    public QuicklyAnswerFeature (Context context, FeatureEnum type) {
        super(context, type);
    }

    @Override
    public void initialFeature (ViewGroup content) {
        super.initialFeature(content);
        bingingObserverHandler(new QuicklyAnswerFeatureObserver(this));
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD);
    }

    @Override
    public FeatureEnum feature () {
        return FeatureEnum.QUICKLY_ANSWER_BOARD;
    }

    @Override
    public void dismissFeatureView (boolean keepMessage) {
        // Releases the quick-answer view first, so its countdown is stopped whatever keepMessage
        // is.
        dismissQuicklyAnswerView();
        super.dismissFeatureView(keepMessage);
    }

    public void showQuicklyAnswerView (String questionId) {
        // A view still shown is released first, so its pending dismiss cannot close the new one.
        dismissQuicklyAnswerView();
        // A new view is built for every call; the field then points at the latest one.
        quicklyAnswerView = new OpenClassQuicklyAnswerView(parent.getContext(), questionId, this);
        addView(quicklyAnswerView);
        // Positioned after being added and before the countdown starts.
        quicklyAnswerView.updateViewLayout();
        quicklyAnswerView.starCountDown();
    }

    @Override
    public void dismissQuicklyAnswerView () {
        // The null check lets the view, the observer and feature dismissal all call this
        // repeatedly; clearing the field makes later calls do nothing until a new view is shown.
        if (null != quicklyAnswerView) {
            quicklyAnswerView.releaseView();
            removeView(quicklyAnswerView);
            quicklyAnswerView = null;
        }
    }
}
