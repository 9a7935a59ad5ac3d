package com.sybenor.sybenor.start;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's legacy TabHost shadow selects no tab and hangs the indicators on the TabHost; a device runs the
 * framework's TabHost. This pass-through shadow (no @Implementation) lets the framework's code run.
 * robolectric.properties names it, so the start command and every test get it.
 */
@Implements(TabHost.class)
public class FrameworkTabHost extends ShadowViewGroup {

    /** The framework's TabSpec, likewise. */
    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }
}
