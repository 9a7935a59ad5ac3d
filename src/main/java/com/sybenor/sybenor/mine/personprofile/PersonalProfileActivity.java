/*
 * Opens a toolbar screen whose body is the personal profile fragment. start builds an explicit
 * intent for this activity, createFragment supplies the content and getMiddleTitle supplies the
 * toolbar title, both overriding hooks of the base toolbar activity.
 */
package com.sybenor.sybenor.mine.personprofile;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.activity.BaseToolBarActivity;

public class PersonalProfileActivity extends BaseToolBarActivity {
    public static void start(Context context) {
        // A null context is silently ignored, so the caller gets neither an error nor a screen.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PersonalProfileActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Fragment createFragment() {
        return PersonalProfileFragment.Companion.newInstance();
    }

    @Override
    public String getMiddleTitle() {
        return getString(R.string.person_profile_toolbar_title);
    }
}
