/*
 * A RelativeLayout base that can carry an optional IFeature and forwards every constructor to
 * CourseBaseRelativeLayout before running init(context). Unlike CourseConstraintlayout, onDestroy
 * clears the feature before the base teardown runs.
 */
package com.sybelio.library.liveroom.support.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.manager.feature.base.IFeature;

public class CourseRelativeLayout extends CourseBaseRelativeLayout {
  /**
   * Set only by the constructors that take an IFeature; null otherwise and after onDestroy.
   */
  @Nullable
  public IFeature feature;

  public CourseRelativeLayout(Context context, MessageData msg) {
    super(context, msg);
    init(context);
  }

  /**
   * The feature is dropped first, so code running inside super.onDestroy() already sees it as
   * null.
   */
  @Override public void onDestroy() {
    feature = null;
    super.onDestroy();
  }

  public CourseRelativeLayout(Context context, IFeature feature, MessageData msg) {
    super(context, msg);
    this.feature = feature;
    init(context);
  }

  public CourseRelativeLayout(Context context, IFeature feature) {
    super(context);
    this.feature = feature;
    init(context);
  }

  public CourseRelativeLayout(Context context) {
    super(context);
    init(context);
  }

  public CourseRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public CourseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * The four-argument RelativeLayout constructor exists from API level 21; the annotation only
   * silences lint, so callers must check the level themselves.
   */
  @TargetApi(21) public CourseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context);
  }
}
