/*
 * Shows one entry of a top-three ranking as a card with a medal image, an avatar, a name, a tip
 * line and an MVP label. Construction inflates a phone or pad layout and looks up the child views.
 * It then applies any sizes given as styled attributes, where a missing or zero value keeps the
 * size from the layout. After that the setters fill in the content in any order, each writing
 * straight into the view it owns.
 */
package com.sybelio.library.liveroom.os.three.feature.praiserank3screen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.sybelio.library.imageloader.ImageLoader;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.views.RoundedImageView;

public class LiveRoomAfterClassRankTop3View extends FrameLayout {
    private ImageView mRankImg;
    private RoundedImageView mUserHeadImg;
    private TextView mUserNameTv;
    private TextView mTipTv;
    private TextView mMVPLabelTv;

    public LiveRoomAfterClassRankTop3View(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public LiveRoomAfterClassRankTop3View(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LiveRoomAfterClassRankTop3View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LiveRoomAfterClassRankTop3View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Each attribute defaults to 0, which the checks below treat as no override. The array is
        // recycled once every value is read, so it must not be read afterwards.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.LiveOSThreeAfterClassRankTop3View);
        int innerPaddingTop = t.getDimensionPixelSize(R.styleable.LiveOSThreeAfterClassRankTop3View_inner_padding_top, 0);
        int userHeadSize = t.getDimensionPixelSize(R.styleable.LiveOSThreeAfterClassRankTop3View_user_head_size, 0);
        int rankLabelImgWidth = t.getDimensionPixelSize(R.styleable.LiveOSThreeAfterClassRankTop3View_rank_label_img_width, 0);
        int rankLabelImgHeight = t.getDimensionPixelSize(R.styleable.LiveOSThreeAfterClassRankTop3View_rank_label_img_height, 0);
        float tipTvSize = t.getDimension(R.styleable.LiveOSThreeAfterClassRankTop3View_tips_tv_size, 0);
        float userNameTvSize = t.getDimension(R.styleable.LiveOSThreeAfterClassRankTop3View_user_name_tv_size, 0);
        float mvpLabelTvSize = t.getDimension(R.styleable.LiveOSThreeAfterClassRankTop3View_mvp_label_tv_size, 0);
        t.recycle();

        // The pad flag picks between two layout files, and the lookups below expect both to
        // contain the same view ids.
        if (LiveCourseGlobalConfig.isPadLayout()) {
            LayoutInflater.from(context).inflate(R.layout.live_os_three_after_class_rank_top3_view_pad, this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.live_os_three_after_class_rank_top3_view, this, true);
        }
        mRankImg = findViewById(R.id.liveroom_afterclass_top3_rank_img);
        mUserHeadImg = findViewById(R.id.liveroom_afterclass_top3_user_head_img);
        mUserNameTv = findViewById(R.id.liveroom_afterclass_top3_user_name_tv);
        mTipTv = findViewById(R.id.liveroom_afterclass_top3_tip_tv);
        mMVPLabelTv = findViewById(R.id.liveroom_afterclass_top3_mvp_label_tv);

        RelativeLayout userInfoLayout = findViewById(R.id.liveroom_afterclass_top3_user_info_layout);
        // Only the top padding is replaced and the other three are kept; the null check lets a
        // layout without this container skip the override.
        if (innerPaddingTop > 0 && userInfoLayout != null) {
            userInfoLayout.setPadding(userInfoLayout.getPaddingLeft(), innerPaddingTop, userInfoLayout.getPaddingRight(), userInfoLayout.getPaddingBottom());
        }
        if (userHeadSize > 0) {
            // The params are changed in place during construction, before any measure pass, so the
            // first layout picks up the new size.
            ViewGroup.LayoutParams params = mUserHeadImg.getLayoutParams();
            params.width = userHeadSize;
            params.height = userHeadSize;
        }
        // The medal size is overridden only when both dimensions are given; one alone leaves the
        // layout's size.
        if (rankLabelImgWidth > 0 && rankLabelImgHeight > 0) {
            ViewGroup.LayoutParams params = mRankImg.getLayoutParams();
            params.width = rankLabelImgWidth;
            params.height = rankLabelImgHeight;
        }
        if (userNameTvSize > 0) {
            // getDimension already returns pixels, so the size is set in px units to avoid scaling
            // it a second time.
            mUserNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, userNameTvSize);
        }
        if (mvpLabelTvSize > 0) {
            mMVPLabelTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mvpLabelTvSize);
        }
        if (tipTvSize > 0) {
            mTipTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipTvSize);
        }
    }

    public void isMVP(boolean isMVP) {
        // INVISIBLE rather than GONE keeps the label's space, so the card does not shift between
        // MVP and non-MVP entries.
        mMVPLabelTv.setVisibility(isMVP ? VISIBLE : INVISIBLE);
    }

    public void setRank(int rank) {
        // Only ranks 1 to 3 have a medal; any other value leaves the previous background in place.
        switch (rank) {
            case 1:
                mRankImg.setBackgroundResource(R.drawable.live_os_three_afterclass_ic_top_medal_1);
                break;
            case 2:
                mRankImg.setBackgroundResource(R.drawable.live_os_three_afterclass_ic_top_medal_2);
                break;
            case 3:
                mRankImg.setBackgroundResource(R.drawable.live_os_three_afterclass_ic_top_medal_3);
                break;
            default:
                break;
        }
    }

    public void setTipContent(CharSequence contents) {
        mTipTv.setText(contents);
    }

    public void setUserHead(String userHeadUrl) {
        // The same default round head serves as both the placeholder and the error image.
        ImageLoader.with(getContext()).url(userHeadUrl)
                .placeHolder(R.drawable.live_os_common_head_default_circle)
                .error(R.drawable.live_os_common_head_default_circle)
                .into(mUserHeadImg);
    }

    public void setUserName(String userName) {
        // A null name is shown as empty text.
        if (userName == null) {
            userName = "";
        }
        // Names longer than four chars are cut to the first four plus an ellipsis, so "abcdefg"
        // becomes "abcd...". Length counts UTF-16 units, not visible characters.
        if (userName.length() > 4) {
            userName = userName.substring(0, 4) + "...";
        }
        mUserNameTv.setText(userName);
    }
}
