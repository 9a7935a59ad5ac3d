/*
 * Card for one photo-wall entry that shows the avatar, an optional pendant, the photo, and the
 * student and teacher names, with skip and like buttons. initView inflates the layout, hooks up
 * clicks and starts loading a like animation from assets; resetView then leaves a loading state
 * with skip disabled. fillData binds a CardBean and enables the buttons. Skip reports straight to
 * the listener, while like first plays the animation and reports only from its onFinished
 * callback.
 */
package com.sybelio.library.liveroom.os.three.feature.photowall;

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

/**
 * 一个卡片
 */
public class CardItemView extends FrameLayout implements View.OnClickListener{

    private Context mContext;

    private TextView mNameView;
    private TextView mTeacherView;

    private ImageView mAvatarView;
    private ImageView mPhotoView;
    private ImageView mAvatarPendentView;

    private TextView mSkipView;
    private View mLikeView;
    private View mLikeBgView;

    private SVGAImageView mLikeImgView;

    /**
     * The card last passed to fillData. Both listener callbacks hand it on, so before any fillData
     * they receive null.
     */
    private CardBean mCardItem;

    private OnViewClickListener onViewClickListener;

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

    private void initView(Context context){
        mContext = context;
        View view = View.inflate(context, R.layout.live_os_three_open_class_photo_wall_like_item_view, this);
        mNameView = view.findViewById(R.id.name);
        mTeacherView = view.findViewById(R.id.teacher_name);
        mPhotoView = view.findViewById(R.id.photo_img);
        mAvatarView = view.findViewById(R.id.avatar);
        mAvatarPendentView = view.findViewById(R.id.avatar_pendant);

        mSkipView = view.findViewById(R.id.skip_view);
        mSkipView.setOnClickListener(this);

        mLikeView = view.findViewById(R.id.like_view);
        mLikeBgView = view.findViewById(R.id.like_bg_view);
        mLikeView.setOnClickListener(this);

        mLikeImgView = view.findViewById(R.id.like_view_img_view);

        mLikeImgView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                // This is where a like is reported. A click only starts the animation, and the
                // listener is called when it ends, with whatever mCardItem holds at that moment.
                if(onViewClickListener != null){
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
            public void onStep(int i, double v) {
            }
        });

        // Decoding finishes in a callback, and until then mLikeImgView has no drawable. On success
        // the animation plays once, keeps its last frame after stopping, and rests on frame 0. An
        // error leaves the view unchanged.
        SVGAParserUtil.getDefault().decodeFromAssets("photo_wall_like.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (null != mLikeImgView) {
                    mLikeImgView.setVisibility(VISIBLE);
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    mLikeImgView.setImageDrawable(drawable);
                    mLikeImgView.setClearsAfterStop(false);
                    mLikeImgView.setLoops(1);
                    mLikeImgView.stepToFrame(0, false);
                }
            }

            @Override
            public void onError() {

            }
        });

        // Runs last in initView, so every constructor leaves the card in its empty state.
        resetView();
    }

    private void resetView(){
        mAvatarView.setImageResource(R.drawable.live_os_three_open_class_small_class_mouse_loading);
        // The loading drawable gets 10 px padding. fillData sets the padding back to 0 for both
        // the loaded avatar and the default icon.
        mAvatarView.setPadding(10, 10, 10, 10);
        mPhotoView.setImageResource(0);
        mTeacherView.setText("");
        mNameView.setText("");
        mAvatarPendentView.setVisibility(GONE);
        // Skip stays disabled until fillData binds a card; the like view stays enabled.
        mSkipView.setEnabled(false);
        mLikeView.setEnabled(true);
        mLikeBgView.setEnabled(false);
        mLikeImgView.stepToFrame(1, false);
    }

    public void fillData(CardBean card){
        // A null card is ignored, so the view keeps what it showed before and mCardItem keeps any
        // earlier card.
        if(card == null) return;
        mCardItem = card;

        String avatarUrl = card.getAvatarUrl();
        // A URL counts as present only if it is neither empty nor blank according to
        // StringUtil.isBlank; otherwise the default student icon is shown.
        if(!TextUtils.isEmpty(avatarUrl) && !StringUtil.isBlank(avatarUrl)){
            mAvatarView.setPadding(0, 0, 0, 0);
            ImageSupport.loadURL(mAvatarView, avatarUrl, 0, true);
        } else {
            mAvatarView.setPadding(0, 0, 0, 0);
            mAvatarView.setImageResource(R.drawable.live_student_def_icon);
        }

        String pendent = card.getPendentUrl();
        if(!TextUtils.isEmpty(pendent) && !StringUtil.isBlank(pendent)){
            mAvatarPendentView.setVisibility(VISIBLE);
            ImageSupport.loadURL(mAvatarPendentView, pendent, 0, 0);
        } else {
            mAvatarPendentView.setVisibility(GONE);
        }

        String photoImgUrl = card.getImgUrl();
        if(!TextUtils.isEmpty(photoImgUrl) && !StringUtil.isBlank(photoImgUrl)){
            // Only URLs starting with "http" get size parameters, joined with "&" if a query
            // already exists and with "?" otherwise. For example, if dip2px gives 408 and 544,
            // "x.jpg" becomes "x.jpg?h_408&w_544". Non-positive sizes leave the URL unchanged, and
            // other paths go to loadRoundUrl as they are.
            if(photoImgUrl.startsWith("http")){//是http url
                int w = Utils.dip2px(mContext, 204);
                int h = Utils.dip2px(mContext, 272);
                if(w > 0 && h > 0){
                    if(photoImgUrl.contains("?")){
                        photoImgUrl = photoImgUrl + "&h_" + w + "&w_" + h;
                    } else {
                        photoImgUrl = photoImgUrl + "?h_" + w + "&w_" + h;
                    }
                }
            }
            ImageSupport.loadRoundUrl(mPhotoView, photoImgUrl , 0, 0);
        }

        // The name is set without any check, while the teacher line is hidden when its text is
        // empty.
        mNameView.setText(card.getName());

        String teacherName = card.getTeacherName();
        if(TextUtils.isEmpty(teacherName)){
            mTeacherView.setVisibility(GONE);
        } else {
            mTeacherView.setVisibility(VISIBLE);
            mTeacherView.setText(teacherName);
        }

        // Undoes the disabled skip and like background that resetView set, now that a card is
        // bound.
        mSkipView.setEnabled(true);
        mLikeBgView.setEnabled(true);
        mLikeView.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Skip and like share this one listener and are told apart by view id.
        int id = v.getId();
        if(id == R.id.skip_view){
            if(onViewClickListener != null){
                onViewClickListener.onSkipClick(this, mCardItem);
            }
        } else if(id == R.id.like_view){
            if(mLikeImgView != null){
                //执行点赞svga
                mLikeImgView.startAnimation();
            }
        }
    }

    public interface OnViewClickListener{
        void onSkipClick(CardItemView itemView, CardBean card);
        void onLikeClick(CardItemView itemView, CardBean card);
    }

    public void setOnViewClickListener(OnViewClickListener listener){
        onViewClickListener = listener;
    }
}
