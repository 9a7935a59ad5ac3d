/*
 * Binds the header of the renewal section: a title icon, a notice bar of scrolling text lines, and
 * a countdown. bindData builds the ScrollTextView once per item, keyed on isOld. It then starts a
 * CountDownTimer whose duration is itemData.time minus the time elapsed since lastUpdateTime. Each
 * tick calls updateCountdown to refresh the digit views, and onFinish hides them. Started timers
 * are stored in countDownTimers so the owner can stop them with cancelTimers.
 */
package com.sybenor.sybenor.course.list.resubmit;

import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.course.widget.ScrollTextView;
import com.sybenor.sybenor.utils.DateUtils;

import java.util.List;

public class CourseResubmitTitleHolder extends BaseRecyclerViewHolder<CourseReSubmitTitleBody> {
    private TextView titleView;
    private ImageView iconView;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private TextView timeLabelView;
    private TextView dayLabelView;
    private TextView hourLabelView;
    private TextView minuteLabelView;
    private LinearLayout contentContainer;
    private LinearLayout notifyBar;
    /**
     * The timer currently driving this holder's views. It is cancelled before a replacement
     * starts, so two timers never write to the same views.
     */
    private CountDownTimer countDownTimer;
    /**
     * Keyed by titleView's hash, so it holds at most one entry per holder: the most recent timer.
     */
    private SparseArray<CountDownTimer> countDownTimers;
    /**
     * Wall-clock ms when this holder last bound an item not yet marked isOld; zero until the first
     * bind.
     */
    private long lastUpdateTime;

    public CourseResubmitTitleHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.resubmit_title_textview);
        iconView = itemView.findViewById(R.id.resubmit_title_imageview);
        hourView = itemView.findViewById(R.id.resubmit_title_hour);
        minuteView = itemView.findViewById(R.id.resubmit_title_min);
        secondView = itemView.findViewById(R.id.resubmit_title_second);
        timeLabelView = itemView.findViewById(R.id.resubmit_title_time_label);
        dayLabelView = itemView.findViewById(R.id.resubmit_title_day_label);
        hourLabelView = itemView.findViewById(R.id.resubmit_title_hour_label);
        minuteLabelView = itemView.findViewById(R.id.resubmit_title_min_label);
        contentContainer = itemView.findViewById(R.id.resubmit_title_notify_bar_content_container);
        notifyBar = itemView.findViewById(R.id.resubmit_title_notify_bar);

        countDownTimers = new SparseArray<>();
    }

    /**
     * A zero itemData.time hides all countdown views. Otherwise the three values from
     * DateUtils.splitDuration fill the hour, minute and second views, each padded to two digits,
     * e.g. 7 becomes "07" and 12 stays "12".
     */
    private void updateCountdown(CourseReSubmitTitleBody itemData, long millisUntilFinished) {
        if (itemData.time == 0) {
            hideCountdownViews();
        } else {
            Long[] times = DateUtils.splitDuration(millisUntilFinished);
            // The leading time label is hidden only when all three values are zero.
            if (times[0] == 0L && times[1] == 0L && times[2] == 0L) {
                timeLabelView.setVisibility(View.GONE);
            } else {
                timeLabelView.setVisibility(View.VISIBLE);
            }
            if (times[0] == 0L) {
                dayLabelView.setVisibility(View.GONE);
                hourView.setVisibility(View.GONE);
            }
            if (times[1] == 0L) {
                hourLabelView.setVisibility(View.GONE);
                minuteView.setVisibility(View.GONE);
            } else {
                hourLabelView.setVisibility(View.VISIBLE);
                minuteView.setVisibility(View.VISIBLE);
            }
            if (times[2] == 0L) {
                minuteLabelView.setVisibility(View.GONE);
                secondView.setVisibility(View.GONE);
            } else {
                hourLabelView.setVisibility(View.VISIBLE);
                minuteView.setVisibility(View.VISIBLE);
                minuteLabelView.setVisibility(View.VISIBLE);
                secondView.setVisibility(View.VISIBLE);
            }

            String hour = times[0].toString().length() == 1 ? ("0" + times[0]) : (times[0] + "");
            String minute = times[1].toString().length() == 1 ? ("0" + times[1]) : (times[1] + "");
            String second = times[2].toString().length() == 1 ? ("0" + times[2]) : (times[2] + "");

            hourView.setText(hour);
            minuteView.setText(minute);
            secondView.setText(second);
        }
    }

    private void showCountdownViews() {
        timeLabelView.setVisibility(View.VISIBLE);
        hourView.setVisibility(View.VISIBLE);
        minuteView.setVisibility(View.VISIBLE);
        secondView.setVisibility(View.VISIBLE);
        dayLabelView.setVisibility(View.VISIBLE);
        hourLabelView.setVisibility(View.VISIBLE);
        minuteLabelView.setVisibility(View.VISIBLE);
    }

    private void hideCountdownViews() {
        timeLabelView.setVisibility(View.GONE);
        hourView.setVisibility(View.GONE);
        minuteView.setVisibility(View.GONE);
        secondView.setVisibility(View.GONE);
        dayLabelView.setVisibility(View.GONE);
        hourLabelView.setVisibility(View.GONE);
        minuteLabelView.setVisibility(View.GONE);
    }

    public void cancelTimers() {
        if (countDownTimers == null) {
            return;
        }
        // Cancels the timers but leaves the entries in place, so a later bind's put simply
        // overwrites the key.
        for (int i = 0, size = countDownTimers.size(); i < size; i++) {
            CountDownTimer countDownTimer = countDownTimers.get(countDownTimers.keyAt(i));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    public ImageView getIconView() {
        return iconView;
    }

    @Override
    public void bindData(final CourseReSubmitTitleBody itemData) {
        if (itemData == null) return;

        List<String> content = itemData.content;
        if (content == null || content.size() == 0) {
            notifyBar.setVisibility(View.GONE);
        } else {
            notifyBar.setVisibility(View.VISIBLE);
        }

        // The notice view is created only for an item not yet marked isOld. Rebinding the same
        // item keeps the running ScrollTextView, while a fresh item replaces any old one.
        if (!itemData.isOld) {
            lastUpdateTime = System.currentTimeMillis();
            if (contentContainer.getChildAt(0) != null) {
                contentContainer.removeAllViews();
            }
            ScrollTextView noticeView = new ScrollTextView(getItemViewContext());
            noticeView.setList(itemData.content);
            noticeView.startScroll();
            contentContainer.addView(noticeView);
            itemData.isOld = true;
        }

        ImageLoaderHelper.INSTANCE.loadSafely("", iconView, itemData.resourceId);
        long currentTimeMillis = System.currentTimeMillis();
        // Covers an already-old item bound into a holder that never saw a fresh one, giving zero
        // elapsed time.
        if (lastUpdateTime == 0) {
            lastUpdateTime = currentTimeMillis;
        }
        long distanceTime = currentTimeMillis - lastUpdateTime;
        // Example: time 60000 with the fresh bind 15000 ms ago gives totalMillis 45000, so the
        // countdown resumes rather than restarts when the row is rebound.
        long totalMillis = itemData.time - distanceTime;
        if (itemData.time > 0) {
            if (totalMillis > 0) {
                showCountdownViews();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                updateCountdown(itemData, totalMillis);
                // Ticks are requested every 1000 ms, and onFinish hides the views when the time
                // runs out.
                countDownTimer = new CountDownTimer(totalMillis, 1000) {
                    @Override
                    public void onFinish() {
                        hideCountdownViews();
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        updateCountdown(itemData, millisUntilFinished);
                    }
                };
                countDownTimer.start();
                // Registering the timer lets cancelTimers reach it.
                countDownTimers.put(titleView.hashCode(), countDownTimer);
            } else {
                hideCountdownViews();
            }
        } else {
            hideCountdownViews();
        }

    }

}
