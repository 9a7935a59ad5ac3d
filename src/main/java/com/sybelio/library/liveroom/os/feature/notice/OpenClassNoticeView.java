/*
 * Shows the live room's notice banner, using text from the notice in
 * LiveCourseGlobalConfig.LIVE_INFO. The view hides itself when there is no notice or the chat is
 * private. After the text is laid out once, a layout listener checks whether it fits, trims
 * overflowing text to end with "...", and puts a notice icon in front. When the notice has a link,
 * an indicator image appears, and clicking the banner logs the click and opens the link in a web
 * view.
 */
package com.sybelio.library.liveroom.os.feature.notice;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.system.CourseUrlUtils;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.meta.ChatType;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.kvo.session.CourseLoadingSuccessObserver;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.feature.notice.observer.OpenClassNoticeObserver;
import com.sybelio.library.liveroom.os.http.LiveLogReportManager;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.socket.kodec.Notice;
import com.sybelio.library.liveroom.support.image.MyImageSpan;
import com.sybelio.library.liveroom.support.widget.CourseLinearLayout;

public class OpenClassNoticeView extends CourseLinearLayout implements View.OnClickListener, CourseLoadingSuccessObserver
{
    private TextView tvNotice;

    private ImageView tvNoticeIv2;

    /**
     * True until the layout listener has processed the text once after showNotice. It stops the
     * listener from reworking text it has already set.
     */
    private boolean isfirstRunning = true;

    /**
     * Notice captured by showNotice and read later by the layout listener and by
     * setTvNoticeListener.
     */
    private Notice notice;
    /**
     * onClick casts this to Activity, so the view must be created with an Activity context.
     */
    private Context mContext;

    public OpenClassNoticeView(Context context)
    {
        super(context);
        mContext = context;
    }

    public OpenClassNoticeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }

    public OpenClassNoticeView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OpenClassNoticeView(Context context,  AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    @Override
    public void init(Context context)
    {
        super.init(context);
        View view = LayoutInflater.from(context).inflate(R.layout.live_os_common_notice, this, true);
        setOnClickListener(this);
        tvNotice = (TextView) view.findViewById(R.id.live_tv_notice);
        tvNotice.requestFocus();
        tvNoticeIv2 = (ImageView) view.findViewById(R.id.iv2);
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        bingingObserverHandler(new OpenClassNoticeObserver(this));
    }

    @Override
    public void onClick(View view)
    {
        LiveLogReportManager.reportReportLog(LiveLogReportType.NOTICE_CLICK);
        // The tag holds the link stored by setTvNoticeListener. With no tag the click is still
        // logged, but nothing opens.
        String url = (String) getTag();
        if (url != null) {
            SystemUtil.openWebView((Activity) mContext, CourseUrlUtils.addPortrait(url), "");
        }
    }

    @Override
    public void onCourseLoadingSuccess(CourseActivityLayoutData courseActivityLayoutData) {
        // In private chat this returns without changing visibility, whereas onStart hides the
        // banner in the same case.
        if (LiveCourseGlobalConfig.getChatType() == ChatType.PRIVATE_CHAT){
            return;
        }
        Notice notice = LiveCourseGlobalConfig.LIVE_INFO.notice;
        if (notice != null && !TextUtils.isEmpty(notice.notice_content)) {
            showNotice();
        } else {
            dismissNotice();
        }
    }


    public void onStart()
    {

        if (LiveCourseGlobalConfig.getChatType() == ChatType.PRIVATE_CHAT){

            dismissNotice();
            return;
        }
        Notice notice = LiveCourseGlobalConfig.LIVE_INFO.notice;
        if (notice != null && !TextUtils.isEmpty(notice.notice_content)) {
            showNotice();
        } else {
            dismissNotice();
        }
    }

    @Override
    public void onDestroy()
    {
       super.onDestroy();
    }


    public void setTvNoticeListener()
    {
        // A link turns on the indicator image and click handling, and stores the link as the tag
        // for onClick. Without a link, both are turned off.
        if (notice != null && !TextUtils.isEmpty(notice.notice_link))
        {
            tvNoticeIv2.setVisibility(VISIBLE);
            setOnClickListener(this);
            setTag(notice.notice_link);
        }
        else
        {
            tvNoticeIv2.setVisibility(GONE);
            setOnClickListener(null);
        }
    }

    public void showNotice()
    {
        // Re-reads the global notice on every call, so the latest value replaces the one held in
        // the field.
        notice = LiveCourseGlobalConfig.LIVE_INFO.notice;
        if(notice == null || TextUtils.isEmpty(notice.notice_content)){
            dismissNotice();
            return;
        }
        setVisibility(View.VISIBLE);
        tvNotice.setText(notice.notice_content);

        // Reset on every call so that the listener added below processes the newly set text
        // exactly once.
        isfirstRunning = true;
        tvNotice.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Changing the text inside this listener triggers another layout pass. The flag
                // makes those later passes remove this listener and return at once.
                if (!isfirstRunning) { // 第一次运行
                    tvNotice.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    return;
                }
                String noticeString;
                Layout layout = tvNotice.getLayout();
                if (tvNotice != null && layout != null)
                {
                    int lines = layout.getLineCount();
                    // Text that takes fewer than two lines is shown whole with the icon, without
                    // checking for ellipsis.
                    if (lines < 2)
                    {
                        if (notice != null && !TextUtils.isEmpty(notice.notice_content)) {
                            tvNotice.setText(setNoticeImage(notice.notice_content));
                        }else {
                            tvNotice.setText("");
                        }
                        setTvNoticeListener();
                        isfirstRunning = false;
                        return;
                    }

                    // Number of characters elided from the last line. Zero means the whole text
                    // fits.
                    int ellipsisCount = layout.getEllipsisCount(lines-1);//获取省略的数量
                    if (ellipsisCount == 0)
                    {
                        if (notice != null && !TextUtils.isEmpty(notice.notice_content)) {
                            tvNotice.setText(setNoticeImage(notice.notice_content));
                        }else {
                            tvNotice.setText("");
                        }
                        setTvNoticeListener();
                        isfirstRunning = false;
                    }
                    else
                    {
                        String string = tvNotice.getText().toString();
                        int endpoints = layout.getLineVisibleEnd(lines - 1);
                        // Keeps the text up to the visible end minus the elided count minus one,
                        // then appends "...". With a visible end of 40 and 6 elided characters,
                        // this keeps substring(0, 33).
                        noticeString = string.substring(0, endpoints - ellipsisCount - 1).concat("...");
                        if (!TextUtils.isEmpty(noticeString)) {
                            tvNotice.setText(setNoticeImage(noticeString));
                        }else {
                            tvNotice.setText("");
                        }
                        setTvNoticeListener();
                        isfirstRunning = false;
                    }
                }
            }
        });
    }

    public SpannableString setNoticeImage(String content){
        // The icon span replaces the "--" placeholder at indices 0 to 2, and the space that
        // follows separates the icon from the text. For example, "Hi" becomes "-- Hi" with the
        // icon over the first two characters.
        content = "-- "+ content;
        SpannableString spannableString = new SpannableString(content);
        MyImageSpan imageSpan = new MyImageSpan(getContext(), R.drawable.live_os_common_sys_notice);
        spannableString.setSpan(imageSpan,0,2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public void dismissNotice()
    {
        // Uses GONE rather than INVISIBLE, so the hidden banner takes no space in the layout.
        setVisibility(View.GONE);
    }
}
