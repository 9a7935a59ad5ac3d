package com.sybenor.sybenor.start;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tabs in a list and never puts their indicators into the TabWidget, so
 * MainActivity's tab bar stays empty. This one (and its TabSpec) implements nothing: TabHost runs its own code, as on
 * a device. Registered for every test and the start command in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
