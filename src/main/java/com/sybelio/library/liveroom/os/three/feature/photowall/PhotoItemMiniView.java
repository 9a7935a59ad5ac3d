/*
 * Small thumbnail of a photo-wall card that shows the avatar, an optional pendant, the photo and a
 * like count. The constructor copies the bean's likeCount into originLikeNum, then initView
 * inflates the layout and calls fillData. From then on the count lives only in this view.
 * refreshLikeNum adds a delta to it, updates the text and logs a "PictureWall_Like" statistic with
 * the current photo wall id, without writing the count back to the bean.
 */
package com.sybelio.library.liveroom.os.three.feature.photowall;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.utils.Utils;

public class PhotoItemMiniView extends FrameLayout {

    private Context mContext;

    private ImageView mAvatarView;
    private ImageView mPhotoView;
    private ImageView mAvatarPendentView;
    private TextView mLikeNumView;

    private CardBean cardBean;

    /**
     * Starts at 0 when the bean is null.
     */
    private int originLikeNum;

    public PhotoItemMiniView(Context context, CardBean cardBean) {
        super(context);
        this.cardBean = cardBean;
        if (cardBean != null) {
            originLikeNum = cardBean.getLikeCount();
        }
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View view = View.inflate(context, R.layout.live_os_three_open_class_photo_wall_like_item_mini_view, this);
        mPhotoView = view.findViewById(R.id.photo_img);
        mAvatarView = view.findViewById(R.id.avatar);
        mAvatarPendentView = view.findViewById(R.id.avatar_pendant);
        mLikeNumView = view.findViewById(R.id.like_num);
        fillData();
    }

    public void fillData() {
        // With a null bean this returns at once, leaving the layout's own images and like text,
        // though refreshLikeNum still counts up from 0.
        if (cardBean == null) return;

        String avatarUrl = cardBean.getAvatarUrl();
        if (!TextUtils.isEmpty(avatarUrl) && !StringUtil.isBlank(avatarUrl)) {
            mAvatarView.setPadding(0, 0, 0, 0);
            ImageSupport.loadURL(mAvatarView, avatarUrl, 0, true);
        } else {
            mAvatarView.setPadding(0, 0, 0, 0);
            mAvatarView.setImageResource(R.drawable.live_student_def_icon);
        }

        String pendent = cardBean.getPendentUrl();
        if (!TextUtils.isEmpty(pendent) && !StringUtil.isBlank(pendent)) {
            mAvatarPendentView.setVisibility(VISIBLE);
            ImageSupport.loadURL(mAvatarPendentView, pendent, 0, 0);
        } else {
            mAvatarPendentView.setVisibility(GONE);
        }

        String photoImgUrl = cardBean.getImgUrl();
        if (!TextUtils.isEmpty(photoImgUrl) && !StringUtil.isBlank(photoImgUrl)) {
            // Same URL sizing as in CardItemView, but for a 66 by 88 dp thumbnail.
            if (photoImgUrl.startsWith("http")) {//是http url
                int w = Utils.dip2px(mContext, 66);
                int h = Utils.dip2px(mContext, 88);
                if (w > 0 && h > 0) {
                    if (photoImgUrl.contains("?")) {
                        photoImgUrl = photoImgUrl + "&h_" + w + "&w_" + h;
                    } else {
                        photoImgUrl = photoImgUrl + "?h_" + w + "&w_" + h;
                    }
                }
            }
            ImageSupport.loadRoundUrl(mPhotoView, photoImgUrl, 0, 0);
        }
        // Reads originLikeNum rather than the bean, so calling fillData again keeps the counts
        // added by refreshLikeNum.
        mLikeNumView.setText(String.valueOf(originLikeNum));
    }

    /**
     * The delta is added as given: a count of 5 with delta 1 shows 6, and a negative delta lowers
     * it. The count changes before the null check, and the statistic is logged on every call that
     * reaches the end, whatever the delta.
     */
    public void refreshLikeNum(int delta) {
        originLikeNum += delta;
        if (mLikeNumView == null) return;
        mLikeNumView.setText(String.valueOf(originLikeNum));
        LiveRoomSdkStatisticsManager.onEventInfo("PictureWall_Like", LiveCourseGlobalConfig.LIVE_INFO.photo_wall_id);
    }
}
