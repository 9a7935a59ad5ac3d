/*
 * Shows the photo wall's like panel over the main video area, either as a swipeable card panel of
 * photos or as a single mini item view. showLikeView inflates the card panel and starts a loop on
 * message 70054. Every five seconds that loop asks the socket manager for the image list until the
 * panel has data. reloadLiveViewData then fills the panel once and arms message 70055 for twenty
 * seconds later; if no card was clicked by then, the panel asks PhotoWallFeature to dismiss it.
 * onDestroy cancels and unbinds both messages, which ends the loop.
 */
package com.sybelio.library.liveroom.os.small.feature.photowall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.CourseEventObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;

import java.util.List;

public class PhotoWallLikePanelView extends BaseObserverView implements View.OnClickListener, SlideCardPanel.CardSwitchListener, CourseEventObserver {
    private Context mContext;
    private ViewGroup parent;
    private ViewGroup rootView;
    private View cardPanelRoot;
    private SlideCardPanel cardPanel;
    private PhotoItemMiniView miniView;
    private PhotoWallGuideView guideView;
    private ImageView closeBtn;
    private PhotoWallFeature photoWallFeature;
    /**
     * Milliseconds counted by the polling loop at five seconds per tick; no method shown resets
     * it.
     */
    private int elapseTime;
    /**
     * True from the moment the cards are filled until a card is clicked or the panel is destroyed;
     * it gates the auto-dismiss.
     */
    private boolean featureTimeoutCheck;

    public PhotoWallLikePanelView(Context context, PhotoWallFeature photoWallFeature) {
        super(context);
        this.photoWallFeature = photoWallFeature;
    }

    @Override
    public void updateViewLayout() {
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Both codes are bound so that handleMessage receives the self-scheduled poll and timeout
        // messages.
        bindingEvent(CourseMessageEvent.LOOP_GET_PHOTO_WALL);
        bindingEvent(CourseMessageEvent.CHECK_PHOTO_WALL_FEATURE_TIMEOUT);
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        mContext = context;
        View root = View.inflate(context, R.layout.live_os_small_open_class_photo_wall_like_panel_view, this);
        rootView = root.findViewById(R.id.container_root);
        rootView.setOnClickListener(this);
        parent = root.findViewById(R.id.container);
        parent.setOnClickListener(this);
        // The inner container is sized to the main video area rather than filling the screen.
        parent.setLayoutParams(getPanelParams());
    }

    @Override
    public boolean isShowInModel() {
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // An exception from drawing the children is caught and dropped, so it never leaves
            // this draw pass.
            super.dispatchDraw(canvas);
        } catch (Exception e) {
        }
    }

    private RelativeLayout.LayoutParams getPanelParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        Rect courseVideoMarin = layoutData.getCourseVideoMarin();
        Rect secondVideoMarin = layoutData.getSecondVideoMarin();
        // The left and top margins are pulled 2 dp outward so the panel slightly overlaps the
        // video edge.
        params.leftMargin = courseVideoMarin.left - ScreenUtils.dp2px(getContext(), 2.0F);
        // The right margin reserves the second video column: with a right margin of 10, a second
        // width of 300 and second margins of 5 and 5, it becomes 320.
        params.rightMargin = courseVideoMarin.right + layoutData.getLandscapeSecondWidth() + secondVideoMarin.left + secondVideoMarin.right;
        params.topMargin = courseVideoMarin.top - ScreenUtils.dp2px(getContext(), 2.0F);
        params.bottomMargin = courseVideoMarin.bottom;
        int width = layoutData.getLandscapeFirstWidth();
        int height = layoutData.getLandscapeFirstHeight();
        params.width = width;
        params.height = height;
        return params;
    }

    public void showLikeMiniView(CardBean card) {
        if (rootView == null || parent == null) {
            return;
        }
        String preKey = "photo_wall_guide_praise_" + LiveCourseGlobalConfig.COURSE_DATA.userId;
        // The guide is shown once per user, because the flag is written before the guide is added
        // and later calls skip this block.
        if (!LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(preKey, false)) {
            rootView.removeView(guideView);
            LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(preKey, true);
            guideView = new PhotoWallGuideView(mContext);
            guideView.showType(PhotoWallGuideView.GuideType.PRAISE);
            rootView.addView(guideView);
        }
        // Each call replaces the previous mini view with one built for the new card.
        parent.removeView(miniView);
        miniView = new PhotoItemMiniView(mContext, card);
        parent.addView(miniView);
    }

    public void reloadLiveViewData(List<CardBean> cardList) {
        if (cardList == null || rootView == null || parent == null || cardPanel == null) {
            return;
        }
        if (cardList.size() == 0) {
            return;
        }
        if (cardPanel.hasFillData()) {//已经填充过数据
            return;
        }
        cardPanel.fillData(cardList);
        // Removing any pending 70055 before posting keeps a single timeout, set twenty seconds
        // after the fill.
        featureTimeoutCheck = true;
        CourseMessageDispatch.withEventIfNotNull().removeMessages(CourseMessageEvent.CHECK_PHOTO_WALL_FEATURE_TIMEOUT);
        CourseMessageDispatch.withEventIfNotNull().sendEmptyMessageDelayed(CourseMessageEvent.CHECK_PHOTO_WALL_FEATURE_TIMEOUT, 20000L);
    }

    public void showLikeView() {
        if (parent == null) {
            return;
        }
        parent.removeView(cardPanelRoot);
        // A fresh card panel replaces the old one on each call, so earlier card state and
        // listeners are dropped with it.
        cardPanelRoot = View.inflate(mContext, R.layout.live_os_small_open_class_photo_like_card_panel, null);
        parent.addView(cardPanelRoot);
        cardPanel = cardPanelRoot.findViewById(R.id.card_panel);
        closeBtn = cardPanelRoot.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(this);
        cardPanel.setCardSwitchListener(this);
        CourseMessageDispatch.withEventIfNotNull().removeMessages(CourseMessageEvent.LOOP_GET_PHOTO_WALL);
        // Posting immediately makes the first poll run at once, and removing first avoids two
        // loops running side by side.
        CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.LOOP_GET_PHOTO_WALL);
    }

    public void refreshLikeNum(int mPraiseNum) {
        if (miniView == null) {
            return;
        }
        miniView.refreshLikeNum(mPraiseNum);
    }


    public void dismissLikeView() {
        // onDestroy cancels the timers and clears the cards before the panel layout is detached;
        // the view itself stays in the feature.
        onDestroy();
        if (parent != null) {
            parent.removeView(cardPanelRoot);
        }
    }

    @Override
    public void releaseView() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_btn) {
            if (photoWallFeature != null) {
                // Closing hides both the like panel and the photo view, then logs the close event
                // with the current photo wall id.
                photoWallFeature.dismissLikeView(false, "");
                photoWallFeature.dismissPhotoWallView(false, "");
                LiveRoomSdkStatisticsManager.onEventInfo("PictureWall_Close", LiveCourseGlobalConfig.LIVE_INFO.photo_wall_id);
            }
        } else if (id == R.id.container_root || id == R.id.container) {
            // Taps on the backdrop or the container go to scheduleSwitchTouch with the current
            // activity.
            LiveCourseGlobalConfig.scheduleSwitchTouch(LiveCourseGlobalConfig.getActivcity());
        }
    }

    @Override
    public void onCardVanish(CardItemView itemView, int itemCount, int currentPosition) {
    }

    @Override
    public void onViewPosition(CardItemView itemView, float x, float y) {
    }

    @Override
    public void onItemClick(CardItemView itemView, CardBean card, boolean isTeacherSend) {
        // Any card click cancels the pending auto-dismiss.
        featureTimeoutCheck = false;
        if (isTeacherSend){
            // The button is set to INVISIBLE rather than GONE, so showCloseBtn, which acts only on
            // GONE, leaves it hidden.
            hideCloseBtn();
        }
    }

    private void hideCloseBtn(){
        if (closeBtn != null) {
            closeBtn.setVisibility(View.INVISIBLE);
        }
    }

    private void showCloseBtn(){
        // The button is made visible only while the card panel is visible and has a card showing.
        if (closeBtn != null && closeBtn.getVisibility() == View.GONE) {
            if (cardPanel != null && cardPanel.getVisibility() == View.VISIBLE && cardPanel.isCardVisible()) {
                closeBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onShow(CardItemView itemView, int currentPosition) {
        if (closeBtn != null && closeBtn.getVisibility() == VISIBLE) {
            // Keeps a visible close button drawn above the card just shown.
            closeBtn.bringToFront();
        }
    }

    @Override
    public void onDestroy() {
        if (cardPanel != null) {
            // Card data is cleared before the base teardown runs.
            cardPanel.clearData();
        }
        super.onDestroy();
        CourseMessageDispatch.withEventIfNotNull().removeMessages(CourseMessageEvent.LOOP_GET_PHOTO_WALL);
        CourseMessageDispatch.withEventIfNotNull().removeMessages(CourseMessageEvent.CHECK_PHOTO_WALL_FEATURE_TIMEOUT);
        unbindingEvent(CourseMessageEvent.LOOP_GET_PHOTO_WALL, CourseMessageEvent.CHECK_PHOTO_WALL_FEATURE_TIMEOUT);
        featureTimeoutCheck = false;
    }

    @Override
    public void handleMessage(int what, Object data, MessageData<Integer> observable) {
        if (what == CourseMessageEvent.LOOP_GET_PHOTO_WALL) {
            LiveLog.d("photowall", "LOOP_GET_PHOTO_WALL");
            boolean elapseTimeout = false;
            boolean requestServer = false;
            // The check comes before the increment, so the ticks at 0 through 95000 ms pass and
            // the tick at 100000 ms, the 21st, is the first to show the close button.
            if (elapseTime >= 100 * 1000) {
                showCloseBtn();
                elapseTimeout = true;
            }
            elapseTime = elapseTime + 5 * 1000;
            String photo_wall_id = LiveCourseGlobalConfig.LIVE_INFO.photo_wall_id;
            if (!TextUtils.isEmpty(photo_wall_id) && cardPanel != null && !cardPanel.hasFillData()) {
                LiveLog.d("photowall", "getPhotoWallImageList");
                LiveSocketManager.INSTANCE.getPhotoWallImageList(photo_wall_id);
                requestServer = true;
            }
            // The loop reschedules itself until the timeout, and afterwards only while it still
            // had to request data; once past 100 s with the cards filled or no id, it stops.
            if (elapseTimeout == false || requestServer == true) {
                CourseMessageDispatch.withEventIfNotNull().removeMessages(CourseMessageEvent.LOOP_GET_PHOTO_WALL);
                CourseMessageDispatch.withEventIfNotNull().sendEmptyMessageDelayed(CourseMessageEvent.LOOP_GET_PHOTO_WALL, 5 * 1000L);
            }
        } else if (what == CourseMessageEvent.CHECK_PHOTO_WALL_FEATURE_TIMEOUT) {
            // Acts only if no card was clicked since the cards were filled.
            if (featureTimeoutCheck) {
                if (photoWallFeature != null) {
                    photoWallFeature.dismissLikeView(false, "");
                    // Tells the feature to dismiss the panel, then posts message 5001 with a fixed
                    // notice text.
                    CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "长时间没有操作，点评界面已自动关闭");
                    //点评界面关闭时，没有点击过，则埋点
                    LiveRoomSdkStatisticsManager.onEventInfo("PictureWall_NotOperated", LiveCourseGlobalConfig.LIVE_INFO.photo_wall_id);
                }
            }
        }
    }
}
