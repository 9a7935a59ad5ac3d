/*
 * Inflates a bar with a left icon, status text, a right icon and a right text link, and switches
 * their content together through setState. States 1 and 2 show a loading icon and a tip icon on
 * blue or orange backgrounds. State 3 shows an offline icon with the text link, and any other
 * state hides the bar. Clicking the bar calls the icon listener and then opens
 * YQPenUploadTipsDialogActivity with the current state. Once given a listener, the text link
 * chains into that same root click.
 */
package com.sybelio.yqpen.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.library.yqpensdk.common.YQPenTools;
import com.sybelio.yqpen.R;

public class OfflineView extends LinearLayout {
    private TextView textShow;
    private TextView textRight;
    private ImageView iconLeft;
    private ImageView iconRight;
    private View root;
    private OnClickListener iconClickListener;
    private OnClickListener textClickListener;

    /**
     * Current state code, also sent as the "state" extra when the bar is clicked.
     */
    private int mStatue=0;

    public OfflineView(Context context) {
        super(context);
        init(context, null);
    }

    public OfflineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.yepen_offline_state, this);
        iconLeft = findViewById(R.id.iv_icon_left);
        iconRight = findViewById(R.id.iv_icon_right);
        textShow = findViewById(R.id.tv_text_show);
        textRight = findViewById(R.id.tv_text_right);
        root = findViewById(R.id.ll_root);
        // The activity is started with the context passed to the constructor, whether or not an
        // icon listener is set. mStatue is read at click time, so the extra carries the latest
        // state.
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iconClickListener != null) {
                    iconClickListener.onClick(v);
                }
                Intent query = new Intent(context, YQPenUploadTipsDialogActivity.class);
                query.putExtra("state", mStatue);
                context.startActivity(query);

            }
        });

        // mStatue is already 0, so this call returns early and the bar keeps the visibility
        // declared in the layout until a different state is set.
        setState(mStatue);
    }

    public void setIcon(Drawable drawable) {
        iconLeft.setImageDrawable(drawable);
    }

    public void setIconClickListener(OnClickListener listener) {
        this.iconClickListener = listener;
    }

    /**
     * A repeated state is ignored, so a change to YQPenTools.isTeacher alone does not refresh the
     * text. Text set through setText lasts until the next state change.
     */
    public void setState(int state) {
        if (mStatue == state) {
            return;
        }
        mStatue = state;
        switch (state) {
            case 1:
                root.setVisibility(VISIBLE);
                root.setBackgroundResource(R.drawable.yqpen_sdk_shape_offline_state_blu);
                iconLeft.setImageResource(R.drawable.yqpen_offline_state_loading_amin);
                textShow.setText(YQPenTools.isTeacher ? "批改正常采集中" : "书写采集中，请保持APP打开");
                iconRight.setImageResource(R.drawable.yqpen_offline_state_tipe);
                iconRight.setVisibility(VISIBLE);
                textRight.setVisibility(GONE);
                break;
            case 2:
                root.setVisibility(VISIBLE);
                root.setBackgroundResource(R.drawable.yqpen_sdk_shape_offline_state_orange);
                iconLeft.setImageResource(R.drawable.yqpen_offline_state_loading_amin_orange);
                textShow.setText(YQPenTools.isTeacher ? "历史批改上传中，请保持APP打开" : "历史批改上传中，请保持APP打开");
                iconRight.setImageResource(R.drawable.yqpen_offline_state_tipe);
                iconRight.setVisibility(VISIBLE);
                textRight.setVisibility(GONE);
                break;
            case 3:
                root.setVisibility(VISIBLE);
                root.setBackgroundResource(R.drawable.yqpen_sdk_shape_offline_state_orange);
                iconLeft.setImageResource(R.drawable.yqpen_offline_state_orange);
                textShow.setText(YQPenTools.isTeacher ? "离线批改中" : "离线书写中");
                textRight.setText("解决方案");
                textRight.setVisibility(VISIBLE);
                iconRight.setVisibility(GONE);
                iconRight.setImageResource(R.drawable.yqpen_offline_state_tipe);
                break;
            // Any code other than 1 to 3, including 0 after a move away from another state, hides
            // the whole bar.
            default:
                root.setVisibility(GONE);
                break;
        }
    }

    public void setText(String text) {
        textShow.setText(text);
    }

    /**
     * textRight has no click handler until this runs. Afterwards a tap runs the given listener and
     * then root.performClick, which also fires the icon listener and opens the tips activity. A
     * null listener still installs the forwarding handler.
     */
    public void setTextClickListener(OnClickListener listener) {
        this.textClickListener = listener;
        textRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textClickListener != null) {
                    textClickListener.onClick(v);
                }
                root.performClick();
            }
        });
    }
}
