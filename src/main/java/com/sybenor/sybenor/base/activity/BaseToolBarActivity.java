/*
 * An abstract activity that shows a title bar above a single fragment placed in a container
 * layout. Subclasses supply the middle title and the fragment. onCreate inflates the layout, finds
 * the title bar, sets its title, sends its clicks to an optional ToolBarListener, and then adds
 * the fragment. The title setters work on the bar found in onCreate, so they have an effect only
 * after onCreate has run.
 */
package com.sybenor.sybenor.base.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.common.titlebar.CustomTitleBar;
import com.sybenor.sybenor.common.titlebar.TitleBarHelper;

public abstract class BaseToolBarActivity extends XueBaseActivity {
    private ToolBarListener toolBarListener;
    private CustomTitleBar titleBar;

    public abstract String getMiddleTitle();

    protected abstract Fragment createFragment();

    /**
     * Returns without doing anything when called before onCreate has found the title bar.
     */
    public void setLeftTitle(String leftTitle) {
        if (titleBar == null) {
            return;
        }
        titleBar.setLeftTitle(leftTitle);
    }

    public void setRightImage(int imageId) {
        titleBar.setRightImage(imageId);
    }

    public void setRightTextStyle(float textSize, int color) {
        if(titleBar == null){
            return;
        }
        // A size of zero or less keeps the bar's current text size, but the color is still
        // applied.
        if (textSize > 0) {
            titleBar.setRightTextSize(textSize);
        }
        titleBar.setRightTextColor(color);
    }

    public void setRightTitle(String rightTitle) {
        if (titleBar == null) {
            return;
        }
        titleBar.setRightTitle(rightTitle);
    }

    public interface ToolBarListener {
        void onRightClick();
        void onLeftClick();
    }

    public void setToolBarListener(ToolBarListener listener) {
        this.toolBarListener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        titleBar = findViewById(R.id.titleBar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setMiddleTitle(getMiddleTitle());
        titleBar.setTitleClickListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onRightClick() {
                // Without a listener, a right click does nothing.
                if (toolBarListener == null) {
                    return;
                }
                toolBarListener.onRightClick();
            }

            @Override
            public void onLeftClick() {
                // Without a listener, a left click closes the activity; with one, the listener
                // decides what happens and the activity stays open.
                if (toolBarListener == null) {
                    finish();
                } else {
                    toolBarListener.onLeftClick();
                }
            }

            @Override
            public void onRightImageClick() {
                // The argument is the anonymous click listener itself, not the activity.
                TitleBarHelper.attachListener(this);
            }
        });
        // createFragment is called twice: once for this check and again for the transaction below,
        // and only the second result is added. A null result is only logged here, and the add
        // still runs.
        if (createFragment() == null) {
            try {
                throw new Exception("Fragment can not be null");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        getSupportFragmentManager().beginTransaction().add(R.id.layout_fragment_container,createFragment()).commit();
    }


}
