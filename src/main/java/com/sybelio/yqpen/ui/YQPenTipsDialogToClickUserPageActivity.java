/*
 * An activity that asks whether the student being marked is the right one. It shows the student's
 * name from the intent when one is present, and generic reminder text otherwise. On creation it
 * registers for event 888001, finishes when that event arrives, and unregisters in onDestroy.
 * onNewIntent reloads the name and rewrites the text, so a reused instance updates in place. Both
 * buttons log a statistics event and finish, but only cancel also clears the stored question time.
 */
package com.sybelio.yqpen.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sybelio.library.yqpensdk.YQPenSDKProxy;
import com.sybelio.manager.EventCenterManager;
import com.sybelio.utils.Utils;
import com.sybelio.yqpen.R;
import com.sybelio.yqpen.YQPenProxy;

public class YQPenTipsDialogToClickUserPageActivity extends Activity implements EventCenterManager.OnHandleEventListener {
    private TextView tv_title;
    private TextView tv_content;
    /**
     * Overwritten from the intent extra in onCreate and onNewIntent, so the initial empty value
     * matters only until then.
     */
    private String name = "";

    private void addEventListener() {
        // Must be paired with deleteEventListener using the same code and instance, which
        // onDestroy does.
        EventCenterManager.addEventListener(888001, this);
    }

    private void deleteEventListener() {
        EventCenterManager.deleteEventListener(888001, this);
    }

    /**
     * Needs tv_title and tv_content to be bound first, which is why onCreate calls it after
     * findViewById.
     */
    private void setText() {
        if(!Utils.isStringEmpty(name)){
            tv_title.setText("当前批改学生是否为"+name+"？");
            tv_content.setText("如不是 请点击当前学生名片并重新批改");
        }else {
            tv_title.setText("是否已经在批改下一位学生的作业了");
            tv_content.setText("批改每一位学生作业前，都需要勾画学生名片卡哦。");
        }
    }

    public final static String TAG_EXIT = "exit";
    /**
     * The extra key for the student name, read in both onCreate and onNewIntent.
     */
    public final static String TAG_EXIT_NAME = "name";

    /**
     * Left empty so the back key cannot close the tip.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        name = getIntent().getStringExtra(TAG_EXIT_NAME);
        setContentView(R.layout.yqpen_to_click_user_page_tips_layout);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        // Registered here so that event 888001 can close the tip while it is showing.
        addEventListener();
        findViewById(R.id.yqpen_tip_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "re_undiscern_student_not_forget", null);
                // Only the cancel path clears the question time. Confirm just logs the event and
                // closes.
                YQPenProxy.getInstance().clearQuestionTime();
                finish();
            }
        });
        findViewById(R.id.yqpen_tip_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "re_undiscern_student_forget", null);
                finish();
            }
        });
        // The text is filled in after the views are found, and the show event is logged once per
        // creation.
        setText();
        YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "re_undiscern_student_show", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        deleteEventListener();
    }

    @Override
    public void onHandleEvent(EventCenterManager.EventMessage eventMessage) {
        // Only 888001 is handled, and any other event delivered here is ignored.
        switch (eventMessage.mEvent) {
            case 888001:
                finish();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the name from the delivered intent. getIntent() still returns the original intent
        // because setIntent is not called.
        name = intent.getStringExtra(TAG_EXIT_NAME);
        setText();
    }
}
