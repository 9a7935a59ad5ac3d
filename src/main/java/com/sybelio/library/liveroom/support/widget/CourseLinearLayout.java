/*
 * Written for the build (no source survived), after CourseRelativeLayout: a LinearLayout base that can
 * carry an optional IFeature and forwards every constructor to CourseBaseLinearLayout before running
 * init(context); onDestroy clears the feature before the base teardown runs.
 */
package com.sybelio.library.liveroom.support.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.manager.feature.base.IFeature;

public class CourseLinearLayout extends CourseBaseLinearLayout {
  /**
   * Set only by the constructors that take an IFeature; null otherwise and after onDestroy.
   */
  @Nullable
  public IFeature feature;

  public CourseLinearLayout(Context context, MessageData msg) {
    super(context, msg);
    init(context);
  }

  @Override public void onDestroy() {
    feature = null;
    super.onDestroy();
  }

  public CourseLinearLayout(Context context, IFeature feature, MessageData msg) {
    super(context, msg);
    this.feature = feature;
    init(context);
  }

  public CourseLinearLayout(Context context, IFeature feature) {
    super(context);
    this.feature = feature;
    init(context);
  }

  public CourseLinearLayout(Context context) {
    super(context);
    init(context);
  }

  public CourseLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public CourseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  @TargetApi(21) public CourseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context);
  }
}
