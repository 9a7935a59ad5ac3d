/*
 * A two-line ticker in which a top and a bottom TextView take turns showing consecutive messages;
 * every 3 seconds both slide 100 pixels over 300 ms so the next message rolls into view. setList
 * prepares the data, and startScroll shows the first message and schedules the runnable, which
 * reposts itself each round until stopScroll removes it.
 */
package com.sybenor.sybenor.course.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;

import java.util.List;

public class ScrollTextView extends LinearLayout {
    private TextView topTextView;
    private TextView bottomTextView;
    private List<String> messages;//数据源
    /**
     * True when the bottom view holds the visible message and the top view has moved out above it.
     */
    private boolean flipped = false;//判断现在topTextView跟messages的哪一个对了
    private int currentIndex = 0;

    private int slideDistance = 100;// 滑动距离,每次滑100px
    private boolean scrolling = false;//判断是否正在滚动
    private Runnable scrollRunnable;
    private Handler handler;

    private int topStartY;//控制滚动的起始位置
    private int topEndY;
    private int bottomStartY;
    private int bottomEndY;
    public ScrollTextView(Context context) {
        this(context, null);
    }

    private void setTextWithHighlight(TextView textView, String message) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            textView.setText(message);
            return;
        }
        // A message such as "a#b#c" shows a, then b in the highlight color, then c; with fewer
        // than three parts the index access throws, the catch prints it, and the view keeps its
        // old text.
        if (message.contains("#")) {
            try {
                String[] split = message.split("#");
                String timeLeft = "<font color=\"#666666\">" + split[0] + "</font>";
                String highLightTime = "<font color=\"#FFAC3D\">" + split[1] + "</font>";
                String endstr = "<font color=\"#666666\">" + split[2] + "</font>";
                String text = timeLeft + highLightTime + endstr;
                textView.setText(Html.fromHtml(text));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            textView.setText(message);
        }
    }

    public List<String> getList() {
        return messages;
    }

    public void setList(List<String> list) {
        messages = list;
        currentIndex = 0;
        if (list == null)
            return;
        if (list.size() > 1)//如果只有一条内容就不用循环了
            list.add(list.get(0));//把第一条放到最后一条和第一条滚动
    }

    public void startScroll() {
        if (messages == null || messages.size() == 0)
            return;
        //为初始状态
        setTextWithHighlight(topTextView, messages.get(0));
        if (messages.size() > 1) {
            // The flag keeps a second startScroll call from posting another copy of the runnable,
            // which would double the scroll rate.
            if (!scrolling) {
                scrolling = true;
                handler.postDelayed(scrollRunnable, 3000);
            }
        } else
            this.scrolling = false;
    }

    public void stopScroll() {
        handler.removeCallbacks(scrollRunnable);
        scrolling = false;
    }

    public ScrollTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.widget_scroll_text_layout, this);
        topTextView = view.findViewById(R.id.tv_banner_top);
        bottomTextView = view.findViewById(R.id.tv_banner_bottom);

        handler = new Handler();
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                flipped = !flipped;
                // Trace for [A, B, C, A]: round one writes A top and B bottom, index 1; round two
                // B bottom and C top, index 2; round three C and A, index 3; round four finds 3 is
                // the last slot, resets to 0 and writes A and B.
                if (currentIndex == messages.size() - 1) {
                    currentIndex = 0;
                }

                if (flipped) {
                    setTextWithHighlight(topTextView, messages.get(currentIndex++));
                    setTextWithHighlight(bottomTextView, messages.get(currentIndex));
                }
                else {
                    setTextWithHighlight(bottomTextView, messages.get(currentIndex++));
                    setTextWithHighlight(topTextView, messages.get(currentIndex));
                }
                // When flipped, top moves from 0 to -100 and bottom from 100 to 0, so the bottom
                // view rises into place; otherwise top rises from 100 to 0 and bottom leaves
                // upward to -100.
                topStartY = flipped? 0 : slideDistance;
                topEndY = flipped? -slideDistance : 0;
                ObjectAnimator.ofFloat(topTextView, "translationY", topStartY, topEndY).setDuration(300).start();
                bottomStartY = flipped? slideDistance : 0;
                bottomEndY = flipped? 0 : -slideDistance;
                ObjectAnimator.ofFloat(bottomTextView, "translationY", bottomStartY, bottomEndY).setDuration(300).start();
                handler.postDelayed(scrollRunnable, 3000);
            }
        };
    }
}
