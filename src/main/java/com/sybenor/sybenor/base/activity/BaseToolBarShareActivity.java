/*
 * An abstract activity that shows a title bar above a single fragment, using the share layout. The
 * activity registers itself as the bar's click listener, so a left click finishes it and a right
 * image click does nothing unless a subclass overrides it. share hands a web page to ShareTool and
 * sends the outcome to onShareResult. The image setters need onCreate to have found the title bar
 * first.
 */
package com.sybenor.sybenor.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.common.titlebar.CustomTitleBar;
import com.sybenor.sybenor.share.ShareTool;

public abstract class BaseToolBarShareActivity extends XueBaseActivity implements CustomTitleBar.TitleClickListener {
    private CustomTitleBar titleBar;

    public abstract String getMiddleTitle();

    protected abstract Fragment createFragment();

    public void setLeftTitle(String leftTitle){
        if (titleBar == null) {
            return;
        }
        titleBar.setLeftTitle(leftTitle);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    /**
     * Both images go to the bar in one call. There is no null check, so this must be called after
     * onCreate.
     */
    public void setRightImages(int image, int image2) {
        titleBar.setRightImage(image, image2);
    }

    public void setRightImage(int image) {
        titleBar.setRightImage(image);
    }

    protected void share(String title,String url,String description){
        // The second argument is passed as -1. The lambda forwards the boolean result and the
        // integer error code to onShareResult.
        ShareTool.shareWebPage(this,-1,title,url,description,(result,error)->onShareResult(result,error));
    }

    @Override
    public void onRightImageClick() {
    }


    private static void onShareResult(boolean result,int error){

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_share);
        titleBar = findViewById(R.id.titleBar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setMiddleTitle(getMiddleTitle());
        titleBar.setTitleClickListener(this);
        // As in the other toolbar activity, createFragment runs twice, and the instance from the
        // second call is the one that gets added.
        if (createFragment() == null) {
            try {
                throw new Exception("Fragment can not be null");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        getSupportFragmentManager().beginTransaction().add(R.id.layout_fragment_container, createFragment()).commit();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, as the last step of teardown.
        ShareTool.doNothing();
    }
}
