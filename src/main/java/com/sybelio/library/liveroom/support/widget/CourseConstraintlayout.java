/*
 * A ConstraintLayout base that can carry an optional IFeature and forwards every constructor to
 * CourseBaseConstraintlayout before running init(context). onDestroy calls the base teardown first
 * and only then clears the feature reference.
 */
package com.sybelio.library.liveroom.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.manager.feature.base.IFeature;

public class CourseConstraintlayout extends CourseBaseConstraintlayout {
  /**
   * Set only by the constructors that take an IFeature; stays null otherwise.
   */
  @Nullable public IFeature feature;

  public CourseConstraintlayout(Context context, IFeature feature, MessageData msg) {
    super(context, msg);
    this.feature = feature;
    init(context);
  }

  /**
   * super.onDestroy() runs while feature is still set; the reference is dropped afterwards.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    feature = null;
  }

  public CourseConstraintlayout(Context context, IFeature feature) {
    super(context);
    this.feature = feature;
    init(context);
  }

  public CourseConstraintlayout(Context context, MessageData msg) {
    super(context, msg);
    init(context);
  }

  public CourseConstraintlayout(Context context) {
    super(context);
    init(context);
  }

  public CourseConstraintlayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public CourseConstraintlayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }
}
