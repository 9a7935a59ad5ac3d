/*
 * The base activity for these screens. It configures the status bar through a StatusBarHelper
 * before super.onCreate, paints the window background, and can apply a default orientation. It
 * registers itself in ActivityStack for its lifetime. It guards touch dispatch, back presses and
 * startActivity against exceptions. It plays slide animations when a page opens or closes, and it
 * updates StatsUtil page ids when another page is launched. The flags transBackground,
 * customConfigStatusBar and supportScreenOrientation are read inside onCreate, so a subclass must
 * set them before onCreate runs.
 */
package com.sybenor.sybenor.base.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.sybelio.activity.BaseFragmentActivity;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.fragment.BaseFragment;
import com.sybenor.sybenor.common.titlebar.DisplayUtils;
import com.sybenor.sybenor.helper.ActivityStack;
import com.sybenor.sybenor.helper.StatsHelper;
import com.sybenor.sybenor.statistics.StatsUtil;
import com.sybenor.sybenor.utils.StatusBarConfig;
import com.sybenor.sybenor.utils.StatusBarHelper;

public abstract class XueBaseActivity extends BaseFragmentActivity {

    /**
     * Created by setupStatusBar. While it is null, setStatusBarEnabled and resetStatusBar skip
     * their controller work and getTintColor returns 0.
     */
    private StatusBarHelper mSystemBarTintController;
    protected boolean transBackground = false;

    /**
     * The wall-clock time in milliseconds, captured in onCreate before super.onCreate.
     */
    public long   mActivityStartTime     = 0;


    /**
     * When true, onCreate skips setupStatusBar, so the subclass must configure the status bar
     * itself.
     */
    protected boolean customConfigStatusBar;
    public    boolean supportScreenOrientation = false;

    private int getDefaultStatusBarColor() {
        return getStatusBarColor();
    }

    private StatusBarConfig.StatusBarInfo getTintConfig() {
        if (mSystemBarTintController != null) {
            return mSystemBarTintController.getTintConfig();
        }
        return null;
    }

    protected StatusBarHelper createSystemBarController() {
        return new StatusBarHelper(this); }

    public void setStatusBarEnabled(boolean enabled) {
        if (mSystemBarTintController == null) {
            return;
        }
        // Disabling sets the color to the transparent resource before turning tinting off;
        // enabling restores the subclass's status bar color.
        mSystemBarTintController.setStatusBarColor(this, enabled ? getDefaultStatusBarColor() : R.color.transparent);
        mSystemBarTintController.setTintEnabled(enabled);
    }

    protected int getContentBackgroundColor() {
        return R.color.white;
    }


    protected int getStatusBarColor() {
        return R.color.white;
    }

    public int getTintColor() {
        StatusBarConfig.StatusBarInfo config = getTintConfig();
        // Returns 0 when there is no controller yet or the controller returns no config.
        return config != null ? config.getTintColor() : 0;
    }

    protected boolean isSystemBarEnabled() {
        return true;
    }

    public boolean isFragmentAllowed(Fragment fragment) {

        return true;
    }



    /**
     * Does nothing for container id 0 or a null target. The old fragment is hidden rather than
     * removed, so it keeps its state, and the new one is added to the same container.
     * commitAllowingStateLoss lets this run after the state has been saved, but the change is then
     * lost if the activity is restored.
     */
    protected void switchFragment(int containerId, BaseFragment from, BaseFragment to) {
        if (containerId == 0 || to == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (from != null) {
            transaction.hide(from);
        }
        transaction.add(containerId, to);
        transaction.commitAllowingStateLoss();
    }

    /**
     * The exit animation slides this page out to the right while the previous page comes in from
     * the left; the enter animation is the mirror image.
     */
    protected void overridePageExitAnimation() {
        overridePendingTransition(R.anim.activity_slide_in_from_left, R.anim.activity_slide_out_to_right);
    }

    protected void overridePageEnterAnimation() {
        overridePendingTransition(R.anim.activity_slide_in_from_right, R.anim.activity_slide_out_from_left);
    }

    public void resetStatusBar() {
        // The status bar becomes transparent and untinted, then dark mode is turned on.
        setStatusBarEnabled(false);
        if (mSystemBarTintController != null) {
            mSystemBarTintController.setDarkMode(this, true);
        }
    }

    public void setupStatusBar(boolean supportDarkMode) {
        // Each call creates a new controller and replaces the previous one. If isSystemBarEnabled
        // is false, the color and dark mode are not set and tinting is turned off.
        mSystemBarTintController = createSystemBarController();
        if (isSystemBarEnabled()) {
            mSystemBarTintController.setStatusBarColor(this, getDefaultStatusBarColor());
            mSystemBarTintController.setDarkMode(this, supportDarkMode);
        } else {
            mSystemBarTintController.setTintEnabled(false);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any exception thrown while dispatching is swallowed, and the event is reported as
        // consumed.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public void finish() {
        // The animation is overridden right after finish so that it applies to this closing
        // transition.
        super.finish();
        overridePageExitAnimation();

    }

    @Override
    public void onBackPressed() {
        try {
            // The fragment manager throws IllegalStateException if back is pressed after the state
            // has been saved; finish is the fallback, so the page still closes.
            super.onBackPressed();
        } catch (IllegalStateException e) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // drop the saved fragment state so fragments are not restored automatically
        if (savedInstanceState != null) {
            try {
                savedInstanceState.remove("android:support:fragments");
            } catch (Exception e) {
                // If removing the key throws, the whole bundle is discarded, and super.onCreate
                // starts without saved state.
                savedInstanceState = null;
            }

        }
        mActivityStartTime = System.currentTimeMillis();
        // The status bar is configured before super.onCreate, using the default color and dark
        // mode.
        if (!customConfigStatusBar) {
            setupStatusBar(true);
        }
        super.onCreate(savedInstanceState);
        // When transBackground is true, the window background is left as the theme sets it.
        if(!transBackground){
            getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.xue_common_background_color));
        }
        if (supportScreenOrientation) {
            DisplayUtils.applyDefaultOrientation(this);
        }
        // Pushed after setup and removed in onDestroy before super, so the stack holds only
        // activities between those two calls.
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the end of the page time is reported here; onResume adds nothing beyond super.
        StatsHelper.INSTANCE.reportPageTimeEnd();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
            // The page ids shift only when the launch did not throw. The current id becomes the
            // previous one and is then cleared.
            StatsUtil.previousPageId = StatsUtil.currentPageId;
            StatsUtil.currentPageId = null;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The enter animation is overridden even when the launch failed and its exception was
        // swallowed.
        overridePageEnterAnimation();
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        // The fragment and request code are passed on, so the fragment receives the result.
        // Unlike startActivity, exceptions here are not caught.
        super.startActivityFromFragment(fragment, intent, requestCode);
        StatsUtil.previousPageId = StatsUtil.currentPageId;
        StatsUtil.currentPageId = null;
        overridePageEnterAnimation();
    }
}
