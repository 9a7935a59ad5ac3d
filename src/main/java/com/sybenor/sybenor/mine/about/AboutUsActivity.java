/*
 * Opens a toolbar screen whose body is an AboutUsFragment and whose title comes from a string
 * resource, entered through start().
 */
package com.sybenor.sybenor.mine.about;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.activity.BaseToolBarActivity;

public class AboutUsActivity extends BaseToolBarActivity {

    /**
     * Any exception thrown while launching is caught and dropped, so the caller gets no sign that
     * the screen failed to open.
     */
    public static void start(Context context) {
        try {
            Intent intent = new Intent(context, AboutUsActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    protected Fragment createFragment() {
        return AboutUsFragment.newInstance();
    }

    @Override
    public String getMiddleTitle() {
        return getString(R.string.about_toolbar_title);
    }

}
