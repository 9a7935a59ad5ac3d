package com.sybenor.sybenor.databinding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.sybenor.sybenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A bound layout goes through DataBindingUtil as in the app: the mapper finds the binding class by
 * the layout's root tag, the views are bound, and the binding's value (the title drawn fake-bold)
 * is on the shown view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
// Paint keeps its fake-bold flag only with the native graphics runtime.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoundLayoutTest {

    @Test
    public void inflatesBindsAndShowsTheBoundValue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);

        CourseCommonTitleLayoutBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(activity), R.layout.course_common_title_layout, parent, true);

        assertTrue(binding instanceof CourseCommonTitleLayoutBindingImpl);
        assertSame(parent.getChildAt(0), binding.getRoot());

        binding.commontTitleTextview.setTvIsFakeBold(false);
        binding.commontTitleTextview.setText("课程推荐");
        assertFalse(binding.commontTitleTextview.getPaint().isFakeBoldText());

        binding.invalidateAll();
        binding.executePendingBindings();

        assertTrue(binding.commontTitleTextview.isShown());
        assertTrue(binding.commontTitleTextview.getPaint().isFakeBoldText());
    }
}
