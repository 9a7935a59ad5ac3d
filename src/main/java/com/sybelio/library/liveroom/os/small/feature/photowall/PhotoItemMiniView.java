/*
 * Small, display-only tile for one photo-wall entry, showing the avatar, an optional pendant, the
 * photo and a like count. The bean is fixed at construction, and the count starts from its like
 * count. refreshLikeNum adds to a local running total, shows it and logs a statistics event,
 * without changing the bean.
 */
package com.sybelio.library.liveroom.os.small.feature.photowall;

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

public class PhotoItemMiniView extends FrameLayout{

    private ImageView mPhotoView;
    private ImageView mAvatarView;
    private ImageView mAvatarPendentView;
    private TextView mLikeNumView;

    private Context mContext;
    /**
     * A running total kept apart from the bean. fillData also shows this value, so calling
     * fillData again keeps the accumulated count rather than the bean's original one.
     */
    private int originLikeNum;
    private CardBean cardBean;

    /**
     * With a null bean the count stays 0, and fillData returns before any view is filled.
     */
    public PhotoItemMiniView(Context context, CardBean cardBean) {
        super(context);
        this.cardBean = cardBean;
        if (cardBean != null) {
            originLikeNum = cardBean.getLikeCount();
        }
        initView(context);
    }

    private void initView(final Context context) {
        mContext = context;
        View contentView = View.inflate(context, R.layout.live_os_small_open_class_photo_wall_like_item_mini_view, this);
        mPhotoView = contentView.findViewById(R.id.photo_img);
        mAvatarView = contentView.findViewById(R.id.avatar);
        mAvatarPendentView = contentView.findViewById(R.id.avatar_pendant);
        mLikeNumView = contentView.findViewById(R.id.like_num);
        fillData();
    }

    public void fillData() {
        if (cardBean == null) {
            return;
        }
        String avatarUrl = cardBean.getAvatarUrl();
        if (TextUtils.isEmpty(avatarUrl) || StringUtil.isBlank(avatarUrl)) {
            mAvatarView.setPadding(0, 0, 0, 0);
            mAvatarView.setImageResource(R.drawable.live_student_def_icon);
        } else {
            mAvatarView.setPadding(0, 0, 0, 0);
            ImageSupport.loadURL(mAvatarView, avatarUrl, 0, true);
        }
        String pendentUrl = cardBean.getPendentUrl();
        if (TextUtils.isEmpty(pendentUrl) || StringUtil.isBlank(pendentUrl)) {
            mAvatarPendentView.setVisibility(View.GONE);
        } else {
            mAvatarPendentView.setVisibility(View.VISIBLE);
            ImageSupport.loadURL(mAvatarPendentView, pendentUrl, 0, 0);
        }
        String imgUrl = cardBean.getImgUrl();
        if (!TextUtils.isEmpty(imgUrl) && !StringUtil.isBlank(imgUrl)) {
            if (imgUrl.startsWith("http")) {
                // Same size-hint scheme as the full card, but at the tile size of 66 by 88 dp. At
                // a density where dip2px gives 198 and 264 px, a URL with no query gets
                // "?h_198&w_264" added.
                int height = Utils.dip2px(mContext, 66);
                int weigh = Utils.dip2px(mContext, 88);
                if (height > 0 && weigh > 0) {
                    if (imgUrl.contains("?")) {
                        imgUrl += "&h_" + height + "&w_" + weigh;
                    } else {
                        imgUrl += "?h_" + height + "&w_" + weigh;
                    }
                }
            }
            ImageSupport.loadRoundUrl(mPhotoView, imgUrl, 0, 0);
        }

        mLikeNumView.setText(String.valueOf(originLikeNum));
    }

    /**
     * The num argument is a change to the count, not a new total. For example, a start of 5 with
     * refreshLikeNum(1) shows 6, and a negative value lowers the count.
     */
    public void refreshLikeNum(int num) {
        originLikeNum += num;
        if (mLikeNumView == null) {
            return;
        }
        mLikeNumView.setText(String.valueOf(originLikeNum));
        // Logged once for each refresh that reaches this line, whatever the value of num, and
        // tagged with the photo_wall_id from the global live info. When the count view is missing,
        // the total is still updated but nothing is shown or logged.
        LiveRoomSdkStatisticsManager.onEventInfo("PictureWall_Like", LiveCourseGlobalConfig.LIVE_INFO.photo_wall_id);
    }

}
