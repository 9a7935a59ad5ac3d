/*
 * Shows one photo-wall card, with the photo, the author's avatar and optional pendant, the name
 * and the teacher's name, plus skip and like controls. After inflation the card sits in a
 * placeholder state with its controls disabled, and fillData binds a CardBean and enables them. A
 * skip tap is reported to the listener at once. A like tap only plays a one-shot SVGA animation,
 * and the like is reported to the listener from that animation's finish callback.
 */
package com.sybelio.library.liveroom.os.small.feature.photowall;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil;
import com.sybelio.utils.Utils;

public class CardItemView extends FrameLayout implements View.OnClickListener {


    private TextView mNameView;
    private TextView mTeacherView;
    private ImageView mPhotoView;
    private ImageView mAvatarView;
    private ImageView mAvatarPendentView;
    private TextView mSkipView;
    private View mLikeView;
    private View mLikeBgView;
    private SVGAImageView mLikeImgView;
    /**
     * Optional. When it is null, both skip and like taps are dropped without any effect.
     */
    private OnViewClickListener onViewClickListener;

    private Context mContext;
    /**
     * Set only by fillData. Listener callbacks pass the bean that was bound last.
     */
    private CardBean mCardItem;

    public interface OnViewClickListener {
        /**
         * 跳过
         */
        void onSkipClick(CardItemView view, CardBean cardBean);

        /**
         * 点赞
         */
        void onLikeClick(CardItemView view, CardBean cardBean);
    }

    public CardItemView(Context context) {
        super(context);
        initView(context);
    }

    public CardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public CardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        mContext = context;
        View contentView = View.inflate(context, R.layout.live_os_small_open_class_photo_wall_like_item_view, this);
        mNameView = contentView.findViewById(R.id.name);
        mTeacherView = contentView.findViewById(R.id.teacher_name);
        mPhotoView = contentView.findViewById(R.id.photo_img);
        mAvatarView = contentView.findViewById(R.id.avatar);
        mAvatarPendentView = contentView.findViewById(R.id.avatar_pendant);
        mSkipView = contentView.findViewById(R.id.skip_view);
        mSkipView.setOnClickListener(this);
        mLikeView = contentView.findViewById(R.id.like_view);
        mLikeBgView = contentView.findViewById(R.id.like_bg_view);
        mLikeView.setOnClickListener(this);
        mLikeImgView = contentView.findViewById(R.id.like_view_img_view);
        // Reports the like only when the animation completes, not on the tap itself. Because
        // setLoops(1) is used below, each started animation ends once and so reports one like.
        mLikeImgView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                if (onViewClickListener != null) {
                    onViewClickListener.onLikeClick(CardItemView.this, mCardItem);
                }
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }
        });

        // Decoding runs through a callback. Until onComplete runs, the image view has no drawable
        // to animate. A decode error is ignored.
        SVGAParserUtil.getDefault().decodeFromAssets("photo_wall_like.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (mLikeImgView != null) {
                    mLikeImgView.setVisibility(View.VISIBLE);
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    mLikeImgView.setImageDrawable(drawable);
                    // Keeping the frames after stop and playing a single loop leaves the finished
                    // like frame on screen. stepToFrame(1, false) then parks the animation at
                    // frame 1 without playing it.
                    mLikeImgView.setClearsAfterStop(false);
                    mLikeImgView.setLoops(1);
                    mLikeImgView.stepToFrame(1, false);
                }
            }

            @Override
            public void onError() {

            }
        });

        resetView();

    }

    /**
     * Placeholder state: a loading image with 10 px padding, no photo or text, the pendant hidden
     * and both controls disabled. While disabled, the skip and like views do not deliver clicks,
     * so onClick cannot run before fillData.
     */
    private void resetView() {
        mAvatarView.setImageResource(R.drawable.live_os_small_open_class_small_class_mouse_loading);
        mAvatarView.setPadding(10, 10, 10, 10);
        mPhotoView.setImageResource(0);
        mTeacherView.setText("");
        mNameView.setText("");
        mAvatarPendentView.setVisibility(View.GONE);
        mSkipView.setEnabled(false);
        mLikeView.setEnabled(false);
        mLikeBgView.setEnabled(false);
        mLikeImgView.stepToFrame(1, false);
    }

    /**
     * A null bean is ignored and leaves the previous state, or the placeholder, in place. Both
     * avatar branches clear the placeholder padding.
     */
    public void fillData(final CardBean cardBean) {
        if (cardBean == null) {
            return;
        }
        this.mCardItem = cardBean;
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
            // Only http or https URLs get size hints. For example, if dip2px turns 204 dp into 408
            // px and 272 dp into 544 px, then ".../a.jpg" becomes ".../a.jpg?h_408&w_544". If the
            // URL already has a query, the hints are joined with '&' instead.
            if (imgUrl.startsWith("http")) {
                int height = Utils.dip2px(mContext, 204);
                int weigh = Utils.dip2px(mContext, 272);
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

        mNameView.setText(cardBean.getName());
        String teacherName = cardBean.getTeacherName();
        // Only the teacher name hides its view when it is empty. The name is set as given, even
        // when it is null.
        if (TextUtils.isEmpty(teacherName)) {
            mTeacherView.setVisibility(View.GONE);
        } else {
            mTeacherView.setVisibility(View.VISIBLE);
            mTeacherView.setText(teacherName);
        }
        // Enabling the controls here, after the bean is stored, makes sure callbacks never fire
        // before mCardItem is set.
        mSkipView.setEnabled(true);
        mLikeBgView.setEnabled(true);
        mLikeView.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.skip_view) {
            if (onViewClickListener != null) {
                onViewClickListener.onSkipClick(this, mCardItem);
            }
        } else if (resId == R.id.like_view) {
            if (mLikeImgView != null) {
                mLikeImgView.startAnimation();
            }
        }
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }
}
