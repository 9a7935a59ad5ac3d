/*
 * Hosts the photo wall like panel: a full-size container that can hold a card panel, a
 * single-photo mini view and a one-time guide. showLikeView inflates the card panel and starts a
 * self-rescheduling LOOP_GET_PHOTO_WALL tick, which requests the image list over the socket until
 * the cards are filled. reloadLiveViewData fills the cards once and arms FEATURE_TIMEOUT, which
 * closes the panel if no card is clicked in time. onDestroy clears the card data, then cancels and
 * unbinds both messages. PhotoWallFeature drives all of this through its show and dismiss methods.
 */
package com.sybelio.library.liveroom.os.three.feature.photowall;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sybelio.library.liveroom.R;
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

    private ViewGroup rootView;
    private Context mContext;
    private ViewGroup parent;

    private View cardPanelRoot;
    private SlideCardPanel cardPanel;
    private ImageView closeBtn;

    private PhotoItemMiniView miniView;

    /**
     * Dispatcher event ids for the polling tick and the inactivity timeout. Both are bound in init
     * and unbound in onDestroy.
     */
    private static final int LOOP_GET_PHOTO_WALL = 70054;
    private static final int FEATURE_TIMEOUT = 70055;
    /**
     * Set when the cards are filled and cleared by a card click or by onDestroy; the timeout acts
     * only while it is true.
     */
    private boolean featureTimeoutCheck;
    /**
     * Running total of polling intervals, increased by 5000 per tick. It is never reset in this
     * class, so it carries over between showLikeView calls on the same instance.
     */
    private int elapseTime;

    private PhotoWallFeature photoWallFeature;
    private PhotoWallGuideView guideView;

    public PhotoWallLikePanelView(Context context, PhotoWallFeature feature) {
        super(context);
        this.photoWallFeature = feature;
    }

    private RelativeLayout.LayoutParams getPanelParams() {
        RelativeLayout.LayoutParams pramas = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        CourseActivityLayoutData data = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        return pramas;
    }

    /**
     * Returns the child position of view inside the inner container, or -1 when it is not a child,
     * including when view is null.
     */
    private int getViewIndex(View view) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View childView = parent.getChildAt(i);
            if (childView == view) {
                return i;
            }
        }

        return -1;
    }

    private void hideCloseBtn() {
        if (closeBtn != null) {
            closeBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reveals the close button only when it is hidden and the card panel is visible with a card
     * showing.
     */
    private void showCloseBtn() {
        if (closeBtn != null && (closeBtn.getVisibility() == View.GONE || closeBtn.getVisibility() == View.INVISIBLE)) {
            if (cardPanel != null && cardPanel.getVisibility() == View.VISIBLE && cardPanel.isCardVisible()) {
                closeBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stops the timers and clears the card data first, then detaches the card panel root; the mini
     * view and guide stay.
     */
    public void dismissLikeView() {
        onDestroy();
        rootView.setOnClickListener(null);
        parent.setOnClickListener(null);
        if (parent != null) {
            parent.removeView(cardPanelRoot);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {

        }
    }

    /**
     * While the card panel is not attached, returning false leaves the touch unconsumed, so it
     * reaches the views beneath this panel.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (cardPanelRoot == null || cardPanelRoot.getParent() == null) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void handleMessage(int message, Object objMessage, MessageData<Integer> messageDataData) {
        // Polling tick. Because elapseTime starts at 0 and gains 5000 per tick, the 21st tick is
        // the first to see 100000. From then on the close button may appear, and the tick stops
        // rescheduling unless it has just requested the list.
        if (message == LOOP_GET_PHOTO_WALL) {
            LiveLog.d("photowall", "LOOP_GET_PHOTO_WALL");
            boolean closeBtnTimeReached = false;

            if (elapseTime >= 100000) {
                showCloseBtn();
                closeBtnTimeReached = true;
            }

            elapseTime += 5000;

            boolean needGetPhotoWall = false;
            String photoWallId = LiveCourseGlobalConfig.LIVE_INFO.photo_wall_id;
            // The list is requested only while a photo wall id is set and the cards are still
            // empty.
            if (!TextUtils.isEmpty(photoWallId) && cardPanel != null && !cardPanel.hasFillData()) {
                LiveLog.d("photowall", "getPhotoWallImageList");
                LiveSocketManager.INSTANCE.getPhotoWallImageList(photoWallId);
                needGetPhotoWall = true;
            }

            // keep polling until the close button time is reached, or while data is still being requested
            if (!closeBtnTimeReached || needGetPhotoWall) {
                // Removing before posting keeps a single pending tick, even if showLikeView
                // already queued one.
                CourseMessageDispatch.withEventIfNotNull().removeMessages(LOOP_GET_PHOTO_WALL);
                CourseMessageDispatch.withEventIfNotNull().sendEmptyMessageDelayed(LOOP_GET_PHOTO_WALL, 5000);
            }
        } else if (message == FEATURE_TIMEOUT) {
            // Fires 20000 after the cards were filled. It does nothing if a card was clicked
            // meanwhile or the panel was destroyed, because both clear featureTimeoutCheck.
            if (featureTimeoutCheck && photoWallFeature != null) {
                photoWallFeature.dismissLikeView(false, "");

                // Tells the user the panel closed because of inactivity, then records the event
                // with the photo wall id.
                CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "长时间没有操作，点评界面已自动关闭");
                LiveRoomSdkStatisticsManager.onEventInfo("PictureWall_NotOperated", LiveCourseGlobalConfig.LIVE_INFO.photo_wall_id);
            }
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);

        // Both events are bound before the layout is inflated. Both containers take clicks, so
        // taps on empty panel space reach onClick.
        bindingEvent(LOOP_GET_PHOTO_WALL);
        bindingEvent(FEATURE_TIMEOUT);
        bingingObserverHandler(new CourseCommonSessionObserver(this));

        mContext = context;

        View view = inflate(context, R.layout.live_os_three_open_class_photo_wall_like_panel_view, this);
        rootView = (ViewGroup) view.findViewById(R.id.container_root);
        rootView.setOnClickListener(this);
        parent = (ViewGroup) view.findViewById(R.id.container);
        parent.setOnClickListener(this);

        RelativeLayout.LayoutParams currentLayoutParams = getPanelParams();
        parent.setLayoutParams(currentLayoutParams);
    }

    @Override
    public boolean isShowInModel() {
        return false;
    }

    @Override
    public void onCardVanish(CardItemView itemView, int dirct, int width) {

    }

    @Override
    public void onClick(View v) {
        // The close button ends both the card panel and any take-photo view, then logs the close
        // with the photo wall id.
        if (v.getId() == R.id.close_btn) {
            if (photoWallFeature != null) {
                photoWallFeature.dismissLikeView(false, "");
                photoWallFeature.dismissPhotoWallView(false, "");
                LiveRoomSdkStatisticsManager.onEventInfo("PictureWall_Close", LiveCourseGlobalConfig.LIVE_INFO.photo_wall_id);
            }
        } else if (v.getId() == R.id.container_root || v.getId() == R.id.container) {
            // Taps on empty container space are passed to
            // LiveCourseGlobalConfig.scheduleSwitchTouch.
            LiveCourseGlobalConfig.scheduleSwitchTouch(LiveCourseGlobalConfig.getActivcity());
        }
    }

    /**
     * Clears card data before the base teardown, then removes and unbinds pending ticks and
     * timeouts, so none runs against a destroyed panel.
     */
    @Override
    public void onDestroy() {
        if (cardPanel != null) {
            cardPanel.clearData();
        }

        super.onDestroy();


        CourseMessageDispatch.withEventIfNotNull().removeMessages(LOOP_GET_PHOTO_WALL);
        CourseMessageDispatch.withEventIfNotNull().removeMessages(FEATURE_TIMEOUT);
        unbindingEvent(LOOP_GET_PHOTO_WALL, FEATURE_TIMEOUT);
        featureTimeoutCheck = false;
    }

    /**
     * Any card click disarms the timeout. When cancelLiveAdapter is true, the panel closes itself
     * 1000 ms later by replaying a close-button click.
     */
    @Override
    public void onItemClick(CardItemView itemView, CardBean cardBean, boolean cancelLiveAdapter) {
        featureTimeoutCheck = false;

        if (cancelLiveAdapter) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    onClick(closeBtn);
                }
            }, 1000);
        }
    }

    @Override
    public void onShow(CardItemView itemView, int dirct) {
        // Keeps a visible close button drawn above the card that just appeared.
        if (closeBtn != null && closeBtn.getVisibility() == View.VISIBLE) {
            closeBtn.bringToFront();
        }
    }

    @Override
    public void onViewPosition(CardItemView itemView, float previousAnglePosition, float angleVelocity) {

    }

    public void refreshLikeNum(int likeNum) {
        if (miniView == null) {
            return;
        }
        miniView.refreshLikeNum(likeNum);
    }

    @Override
    public void releaseView() {

    }

    /**
     * Fills the cards only once; null or empty lists, a missing card panel and already-filled
     * cards are ignored. The first fill arms a 20000 inactivity timeout, replacing any pending
     * one.
     */
    public void reloadLiveViewData(List<CardBean> dataList) {
        if (dataList == null || rootView == null || parent == null || cardPanel == null || dataList.size() == 0) {
            return;
        }

        if (cardPanel.hasFillData()) {
            return;
        }

        cardPanel.fillData(dataList);
        featureTimeoutCheck = true;
        CourseMessageDispatch.withEventIfNotNull().removeMessages(FEATURE_TIMEOUT);
        CourseMessageDispatch.withEventIfNotNull().sendEmptyMessageDelayed(FEATURE_TIMEOUT, 20000);
    }

    /**
     * Shows the guide only the first time for each userId, saving the flag before adding the
     * guide. It then replaces any earlier mini view with one built for bean.
     */
    public void showLikeMiniView(CardBean bean) {
        if (rootView == null || parent == null) {
            return;
        }
        String photoWallGuideKey = "photo_wall_guide_praise_" + LiveCourseGlobalConfig.COURSE_DATA.userId;
        if (!LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(photoWallGuideKey, false)) {
            rootView.removeView(guideView);
            LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(photoWallGuideKey, true);
            guideView = new PhotoWallGuideView(mContext);
            guideView.showType(PhotoWallGuideView.GuideType.PRAISE);
            rootView.addView(guideView);
        }
        parent.removeView(miniView);
        miniView = new PhotoItemMiniView(mContext, bean);
        parent.addView(miniView);
    }

    /**
     * Inflates a fresh card panel root on every call, replacing the previous one. Inserting it at
     * the mini view's index draws it beneath the mini view; with no mini view, it goes on top.
     */
    public void showLikeView() {
        if (parent == null) {
            return;
        }
        parent.removeView(cardPanelRoot);
        cardPanelRoot = inflate(mContext, R.layout.live_os_three_open_class_photo_like_card_panel, null);
        int index = getViewIndex(miniView);
        if (index == -1) {
            parent.addView(cardPanelRoot);
        } else {
            parent.addView(cardPanelRoot, index);
        }

        cardPanel = (SlideCardPanel) cardPanelRoot.findViewById(R.id.card_panel);
        closeBtn = (ImageView) cardPanelRoot.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(this);
        cardPanel.setCardSwitchListener(this);

        // Restarts polling at once; each tick then reschedules itself.
        CourseMessageDispatch.withEventIfNotNull().removeMessages(LOOP_GET_PHOTO_WALL);
        CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(LOOP_GET_PHOTO_WALL);
    }

    @Override
    public void updateViewLayout() {

    }
}
