/*
 * The androidx FragmentStatePagerAdapter for pages that are the live room's own Fragment: getItem
 * gives one of them, and pages that leave the window lose their fragment but keep its saved state.
 */
package com.sybelio.library.liveroom.support.app;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

public abstract class FragmentStatePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    public FragmentStatePagerAdapter(@NonNull FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public abstract Fragment getItem(int position);
}
