/*
 * Shows a fragment through the given manager: when the fragment is already added or visible, or
 * any fragment holds the tag, it commits a show transaction; otherwise it adds the fragment under
 * the tag.
 */
package com.sybenor.sybenor.widget.dialogfragment;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentShowUtils {

    public static void showFragment(Fragment fragment, FragmentManager fragmentManager, String tagId) {
        if(fragment == null || fragmentManager == null || TextUtils.isEmpty(tagId)){
            return;
        }
        if (fragment.isAdded() || fragment.isVisible()
                || fragmentManager.findFragmentByTag(tagId) != null) {
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().add(fragment, tagId).commitAllowingStateLoss();
            // Runs the add at once, so a second call finds the tag with findFragmentByTag and
            // shows the fragment instead of adding it again.
            fragmentManager.executePendingTransactions();
        }
    }
}
