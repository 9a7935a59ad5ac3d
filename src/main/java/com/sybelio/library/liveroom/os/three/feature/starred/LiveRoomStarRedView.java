/*
 * Runs the starfish lucky-bag red packet for the three-pane live room, from a cached broadcast
 * through intro animation, grab, report and reward animation. setCacheRedPacket stores the
 * broadcast and resets per-packet flags; showRedAim then decodes and plays an SVGA intro. Each
 * SVGA finish posts a message that mHandler turns into the next step, using mCurrentType as a
 * small state machine: show leads to loop, loop leads to the label sliding into place, and a click
 * or tap leads to a grab. grabStarRed picks a random count and submits it over the socket;
 * reportGrabResultSucc then sends events and plays the open animation, which drops starfish
 * images. onReleaseAll drops pending messages and stops running animations.
 */
package com.sybelio.library.liveroom.os.three.feature.starred;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.config.LiveRoomSessionConfig;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.SimpleAnimatorListener;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.feature.event.NativeHaixingUpdateEvent;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.BubbleInfo;
import com.sybelio.library.liveroom.os.socket.kodec.RedPacketType;
import com.sybelio.library.liveroom.os.socket.kodec.StartRedPacketBroadcast;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.os.support.widget.TouchAreaSVGAImage;
import com.sybelio.library.liveroom.os.three.feature.haixing.BubblleExt;
import com.sybelio.library.liveroom.os.three.feature.haixing.panel.callback.IInsertBubbleNotify;
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil;
import com.sybelio.utils.Utils;

import java.util.Random;

import annotations.NotNull;

/**
* 三分屏的开福袋（海星）功能
*
*/
public class LiveRoomStarRedView extends BaseObserverView implements CourseRefreshLayoutObserver {

    /**
     * Animation states held in mCurrentType; each finish message carries the type that started it,
     * so a finish from a replaced animation can be told apart and ignored.
     */
    private static final int RED_ANIM_TYPE_DEFAULT = 0;//动画的默认初始值
    private static final int RED_ANIM_TYPE_SHOW = 1;//展示红包的动画
    private static final int RED_ANIM_TYPE_SHOW_CLICK = 2;//用户点击后的红包动画
    private static final int RED_ANIM_TYPE_SHOW_LOOP = 3;//展示动画播放结束后循环显示的动画
    private static final int RED_ANIM_TYPE_OPEN = 4;//抢红包领取海星的动画


    /**
     * The only what value sent here, by SVGAAnimCallback.onFinished, with the animation type boxed
     * in obj.
     */
    private static final int MSG_WHAT_ANIM_FINISHED = 101;
    private static final int MSG_WHAT_ANIM_PAUSE = 102;
    //当前播放的动画类型
    private int mCurrentType = RED_ANIM_TYPE_DEFAULT;
    //用户抢到的海星数量
    private int mGrabResult = 0;

    //缓存的红包广播对象
    private StartRedPacketBroadcast mCacheRedPacket;
    //接收到红包消息的时间点
    private long mReceiveRedTime = 0;

    /**
     * Sized to the whole landscape screen in updateLayout; the falling starfish views are added to
     * and removed from it.
     */
    private RelativeLayout mRootView;
    //海星面板的父布局
    private RelativeLayout mRedPanelParent;
    //海星入口的标签img
    private ImageView mStarRedImg;
    //开福袋和领取海星红包等场景的svga控件
    private TouchAreaSVGAImage mSVGAImageView;

    //控制开放福袋后海星运动的控制合集
    private AnimatorSet mShowAnimSet;

    /**
     * Finish callbacks only enqueue a message, so the next step runs on this handler's looper
     * after the SVGA callback has returned, not inside it.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == MSG_WHAT_ANIM_FINISHED) {
                int type = (Integer) msg.obj;

                // Example: a tap during SHOW sets SHOW_CLICK, so a SHOW finish still in the queue
                // is dropped here instead of starting the loop animation.
                if (mCurrentType != type) {
                    //如果其他动画在播放替换了，那么这个动画结束后就不需要处理下面的流程了
                    return true;
                }

                // SHOW goes on to the looping idle animation, LOOP (after its three plays) slides
                // the label into place and hides the player, SHOW_CLICK grabs, and OPEN ends the
                // round.
                if (type == RED_ANIM_TYPE_SHOW) {
                    showPersistRedAnim();
                } else if (type == RED_ANIM_TYPE_SHOW_LOOP) {
                    startRedPositionAnim();
                    svgaAnimFinish();
                } else if (type == RED_ANIM_TYPE_SHOW_CLICK) {
                    //点击开福袋了，走领取海星流程
                    grabStarRed();
                } else if (type == RED_ANIM_TYPE_OPEN) {
                    // Reset so the next open animation can spawn falling starfish again;
                    // showAwardStarAnim returns early while this is true.
                    isShowAwardStarAnim = false;
                    svgaAnimFinish();
                }

            }
            // Always reports the message as handled, including other what values.
            return true;
        }
    });
    //点击动画是否在执行
    private boolean isClickRedLabelAnimating = false;

    //是否抢红包请求了
    private boolean isGrabRequesting = false;
    //掉落海星的动画是否播放过了
    private boolean isShowAwardStarAnim = false;

    //开福袋是否关闭了
    private boolean mRedClosed = false;

    public LiveRoomStarRedView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Attached to this view, so the findViewById calls below resolve inside the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.live_os_three_star_red_view, this, true);
        this.setGravity(Gravity.CENTER);
        mRootView = findViewById(R.id.liveroom_starred_panel_root_view);
        mRedPanelParent = findViewById(R.id.liveroom_starred_panel_parent_rl);
        mStarRedImg = findViewById(R.id.liveroom_starred_label_img);

        mSVGAImageView = findViewById(R.id.liveroom_starred_svg_anim_view);

        // Must follow the lookups: setClick uses the found views, and updateLayout edits
        // mStarRedImg's existing layout params.
        setClick();
        updateLayout();
    }

    /**
     * 设置红包动画和labelimg的点击事件
     */
    private void setClick() {
        //初始化点击img的点击事件
        mStarRedImg.setOnClickListener(new View.OnClickListener() {
            // A label tap fades the label out while replaying the intro in click mode, whose
            // finish leads straight to a grab.
            @Override
            public void onClick(View v) {
                //动画正在进行中
                if (isClickRedLabelAnimating) {
                    // Repeated taps during the 200 ms fade are ignored.
                    return;
                }

                isClickRedLabelAnimating = true;
                //标签淡出，同时播放开福袋动画
                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mStarRedImg, "alpha", 1.0f, 0.0f);
                alphaAnim.setDuration(200);
                alphaAnim.setInterpolator(new LinearInterpolator());
                alphaAnim.addListener(new SimpleAnimatorListener() {

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        isClickRedLabelAnimating = false;
                        //动画播放结束后隐藏标签
                        if (mStarRedImg != null) {
                            mStarRedImg.setVisibility(View.GONE);
                        }
                    }
                });
                alphaAnim.start();

                // Runs alongside the fade; showRedAim hides the label at once, and the fade end
                // then sets it to GONE.
                showRedAim(true);
            }
        });
        //设置svga播放器点击区域和回调
        mSVGAImageView.setClickAreaPercent(new TouchAreaSVGAImage.BoxSVGAClickPercent(0.5f, 0.5f));
        // Taps are counted only inside the box given by the 0.5 by 0.5 percent area set just
        // above.
        mSVGAImageView.setClickAreaCallback(new TouchAreaSVGAImage.IClickAreaListener() {
            @Override
            public void click(View view) {
                // svgaAnimFinish sets the player to GONE, so taps after a round has finished fall
                // out here.
                if (view.getVisibility() != View.VISIBLE) {
                    //消失的状态下不做响应
                    return;
                }
                //开福袋动画在播放中,不做响应
                if (mShowAnimSet != null && mShowAnimSet.isRunning()) {
                    // Taps while the label slides into place are ignored.
                    return;
                }

                // Only the show-family states grab; in DEFAULT or OPEN a tap does nothing.
                // grabStarRed also stops a second submit for the same packet.
                if (mCurrentType == RED_ANIM_TYPE_SHOW || mCurrentType == RED_ANIM_TYPE_SHOW_CLICK || mCurrentType == RED_ANIM_TYPE_SHOW_LOOP) {
                    //抢海星
                    grabStarRed();
                }
            }
        });
    }

    /**
     * Decodes the asset asynchronously, then swaps the result into the player with a callback
     * tagged by currentType. The type is passed in rather than read later, so the callback keeps
     * the type that started it. pet_reward_count is used only for the OPEN text.
     */
    private void parseSVGAAsset(String assetName, final int currentType, final int pet_reward_count) {

        SVGAParserUtil.getDefault().decodeFromAssets(assetName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                // Decoding finishes later, so the base class's isDetached flag is checked before
                // the player is touched.
                if (isDetached){
                    return;
                }

                //停止上一个动画
                mSVGAImageView.setCallback(null);
                // The callback is cleared first so the old callback cannot post a finish message
                // while the previous animation is stopped.
                mSVGAImageView.stopAnimation(false);

                SVGADrawable svgaDrawable;

                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                // Only the open animation carries the reward text; other types get an empty
                // dynamic entity.
                if (RED_ANIM_TYPE_OPEN == currentType) {
                    replaceText(dynamicEntity, pet_reward_count);
                }

                svgaDrawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);

                //展示类动画停止后需要停留在最后一帧
                if (RED_ANIM_TYPE_SHOW == currentType || RED_ANIM_TYPE_SHOW_CLICK == currentType || RED_ANIM_TYPE_SHOW_LOOP == currentType) {
                    // Show animations keep the packet drawn after stopping, so it stays on screen
                    // until a grab or svgaAnimFinish.
                    mSVGAImageView.setClearsAfterStop(false);
                }

                //播放结束后保留最后一帧
                mSVGAImageView.setFillMode(SVGAImageView.FillMode.Forward);

                if (RED_ANIM_TYPE_SHOW_LOOP == currentType) {
                    // The idle animation plays three times before onFinished fires, and that
                    // finish slides the label into place.
                    mSVGAImageView.setLoops(3);
                } else {
                    mSVGAImageView.setLoops(1);
                }
                mSVGAImageView.setImageDrawable(svgaDrawable);

                //设置动画完成回调
                setAnimCallback(currentType);

                mSVGAImageView.setVisibility(View.VISIBLE);

                mSVGAImageView.startAnimation();
            }

            @Override
            public void onError() {
                if (isDetached){
                    return;
                }

                // Failure leads to the step the finish message would have started, so the flow
                // does not stall; a failed SHOW skips the loop and goes straight to the label
                // slide.
                if (RED_ANIM_TYPE_SHOW == currentType || RED_ANIM_TYPE_SHOW_LOOP == currentType) {
                    //解析失败也需要处理海星飞行动画
                    startRedPositionAnim();
                } else if (RED_ANIM_TYPE_SHOW_CLICK == currentType) {
                    //点击开福袋了，走领取海星流程
                    grabStarRed();
                } else {
                    svgaAnimFinish();
                }
            }
        });
    }

    /***
     * 替换上报的X个海星
     */
    private void replaceText(SVGADynamicEntity dynamicEntity, int pet_reward_count) {
        // Example: mGrabResult 5 with pet_reward_count 2 gives "获得5+2个海星"; a count of 0 or less
        // leaves "获得5个海星".
        String petText = "获得" + mGrabResult + "个海星";

        if (pet_reward_count > 0) {
            petText = "获得" + mGrabResult + "+" + pet_reward_count + "个海星";
        }

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor("#FFE1B5"));
        textPaint.setTextSize(20);
        textPaint.setTextAlign(Paint.Align.LEFT);
        StaticLayout textLayout = StaticLayout.Builder.obtain(petText, 0, petText.length(), textPaint, 0)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setIncludePad(true)
                .build();

        // The key must match an image layer key in the open SVGA asset, which this layout text
        // replaces.
        dynamicEntity.setDynamicText(textLayout, "img_text_replace");
    }

    /**
     * 设置动画结束和播放进度的回调
     */
    private void setAnimCallback(int type) {
        // A new callback is made per animation so each finish message carries the type it was
        // started with.
        mSVGAImageView.setCallback(new SVGAAnimCallback(type));
    }

    /**
     * 抢海星的流程
     */
    private void grabStarRed() {
        // Set here and cleared only by reportGrabResultSucc or setCacheRedPacket, so each packet
        // gets at most one submit until one of those runs.
        if (isGrabRequesting) {
            return;
        }
        isGrabRequesting = true;

        // Stops a running show animation with its callback removed, so its finish cannot post
        // another grab.
        if (mSVGAImageView.isAnimating()) {
            mSVGAImageView.setCallback(null);
            mSVGAImageView.stopAnimation();
        }

        //红包的最小值和最大值都有效时才抢
        if (mCacheRedPacket != null && CourseToolSupport.changeIntegerToInt(mCacheRedPacket.min_num) != 0 && CourseToolSupport.changeIntegerToInt(mCacheRedPacket.max_num) != 0) {
            //随机获取1个最大和最小值之间的随机数（包含两端）
            Random random = new Random();
            // Inclusive range: min 3 and max 7 gives nextInt(5), that is 0 to 4, plus 3, so 3 to
            // 7. max_num must not be below min_num, or Random.nextInt throws
            // IllegalArgumentException.
            mGrabResult = random.nextInt(mCacheRedPacket.max_num - mCacheRedPacket.min_num + 1) + mCacheRedPacket.min_num;
            // When min equals max the draw always equals min, so the min check wins and the result
            // is THE_WORST.
            RedPacketType redpackType = RedPacketType.RED_PACKET_DEFAULT;
            if (mCacheRedPacket.min_num == mGrabResult) {
                //抽到最小值
                redpackType = RedPacketType.RED_PACKET_THE_WORST;
            } else if (mCacheRedPacket.max_num == mGrabResult) {
                //抽到最大值
                redpackType = RedPacketType.RED_PACKET_THE_BEST;
            }
            // Whole seconds since setCacheRedPacket, truncated; 4.9 s reports 4.
            int during = (int) ((System.currentTimeMillis() - mReceiveRedTime) / 1000);

            LiveSocketManager.INSTANCE.submitStarRedGrabResult(mCacheRedPacket.question_id, mGrabResult, during, redpackType);

            LiveRoomSdkStatisticsManager.onEventInfo("open_fishstar_redpack", String.valueOf(mGrabResult));
        }
    }

    /**
     * 插入弹幕信息
     */
    private void insertBubbleMessage(int mode, int pet_reward_count, StartRedPacketBroadcast redPacketBroadcast) {
        /**
         * 这里加入一层保护，如果红包已关闭就不触发弹幕
         */
        if (mRedClosed) {
            return;
        }

        // Classifies mode against the given broadcast's bounds in the same way grabStarRed does,
        // with min checked first.
        RedPacketType redpackType = RedPacketType.RED_PACKET_DEFAULT;
        if (redPacketBroadcast.min_num == mode) {
            redpackType = RedPacketType.RED_PACKET_THE_WORST;
        } else if (redPacketBroadcast.max_num == mode) {
            redpackType = RedPacketType.RED_PACKET_THE_BEST;
        }
        BubbleInfo.Builder builder = new BubbleInfo.Builder();
        builder.value = mode;
        builder.type = redpackType;
        builder.nickname = "我";
        builder.user_id = LiveCourseGlobalConfig.COURSE_DATA.userId;

        // Sends the bubble with the extra reward count to every IInsertBubbleNotify receiver.
        CourseMessageDispatch.withNotify().sendMessage(IInsertBubbleNotify.class, new BubblleExt(builder.build(), pet_reward_count));
    }

    /**
     * 开放福袋后掉落海星的动画
     */
    private void showAwardStarAnim() {
        // Runs once per open animation and never in master full screen, after detach or in old
        // playback.
        if (isShowAwardStarAnim || LiveCourseGlobalConfig.isMasterFullScreen()) {
            return;
        }
        if (isDetached) {
            return;
        }
        if (LiveCourseGlobalConfig.isOldPlayback()) {
            return;
        }

        final CourseActivityLayoutData data = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        // Set before the loop so the many onStep calls past 30% spawn only one batch.
        isShowAwardStarAnim = true;
        // Capped at eight images: a grab of 12 shows 8, a grab of 0 shows none.
        int count = mGrabResult > 8 ? 8 : mGrabResult;
        for (int i = 0; i < count; i++) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setBackgroundResource(R.drawable.live_os_common_starred_award_anim_img);
            imageView.setVisibility(View.INVISIBLE);
            imageView.setScaleX(2);
            imageView.setScaleY(2);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Each image starts centred, one third down the landscape screen plus 15 dp.
            params.topMargin = data.getLandscapeScreenHeight() / 3 + Utils.dip2px(getContext(), 15);
            mRootView.addView(imageView, params);

            // Horizontal offset from screen centre to three quarters of the teacher width, less 5
            // dp.
            float movex = (data.getLandscapeScreenWidth() / 2f) - (float) data.getTeacherWidth() * 3 / 4 - Utils.dip2px(getContext(), 5);
            // Example at density 3: height 720 gives 240 + 45 = 285; with teacher height 200 the
            // image rises 85 px, hence the negated value.
            float movey = data.getLandscapeScreenHeight() / 3f + Utils.dip2px(getContext(), 15) - data.getLandscapeTeacherHeight();

            ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(imageView,
                    PropertyValuesHolder.ofFloat("translationX", 0f, movex),
                    PropertyValuesHolder.ofFloat("translationY", 0f, -movey),
                    PropertyValuesHolder.ofFloat("scaleX", 2f, 3f, 0.5f),
                    PropertyValuesHolder.ofFloat("scaleY", 2f, 3f, 0.5f),
                    PropertyValuesHolder.ofFloat("alpha", 0f, 1f));
            oa.setDuration(300);
            oa.setInterpolator(new DecelerateInterpolator());
            oa.addListener(new SimpleAnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) {
                    if (imageView != null) {
                        imageView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                    imageView.setVisibility(View.GONE);

                    if (imageView.getParent() != null) {
                        // Each image removes itself when done, so repeated rounds do not pile up
                        // children in mRootView.
                        mRootView.removeView(imageView);
                    }
                }
            });

            // Staggered by 200 ms: eight images start between 0 and 1400 ms and each flies for 300
            // ms.
            oa.setStartDelay(i * 200);
            oa.start();
        }
    }

    /**
     * 清除并隐藏svga动画
     */
    private void svgaAnimFinish() {

        // clear drops the drawable, and GONE makes the click-area callback ignore taps.
        if (mSVGAImageView != null) {
            mSVGAImageView.clear();
            mSVGAImageView.setVisibility(View.GONE);
        }

    }

    /**
     * 开启海星红包留存的动画，展示动画播放完后调用
     */
    private void showPersistRedAnim() {

        // If another animation is already running, the idle loop is not started over it.
        if (mSVGAImageView.isAnimating()) {
            return;
        }

        mCurrentType = RED_ANIM_TYPE_SHOW_LOOP;
        parseSVGAAsset("liveroom_starred_show_normal.svga", mCurrentType, 0);
    }

    /**
     * 播放福袋出来后的留存动画显示，就是让老师头像上方的海星标记img显示在头像旁边位置
     */
    private void startRedPositionAnim() {
        //支持回看
        if (LiveCourseGlobalConfig.isPlayback()) {
            // In playback the label simply appears in place with no slide.
            if (mStarRedImg != null) {
                mStarRedImg.setAlpha(1.0f);
                mStarRedImg.setVisibility(View.VISIBLE);
            }
        } else {
            final CourseActivityLayoutData data = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
            int width = LiveCourseGlobalConfig.isMasterFullScreen() ? data.getLandscapeScreenWidth() : data.getLandscapeFirstWidth();
            // Starts offset toward the pane centre at three times size; width / 2 is integer
            // division. Example: width 1000, teacher 300, 47 dp = 141 px gives -500 + 300 - 141 =
            // -341.
            ObjectAnimator transXAnim = ObjectAnimator.ofFloat(mStarRedImg, "translationX", new float[]{-(width / 2) + data.getTeacherWidth() - Utils.dip2px(getContext(), 47), 0.0f});
            // Vertical start is half the first pane height less the teacher height, and ends at
            // the layout position.
            ObjectAnimator transYAnim = ObjectAnimator.ofFloat(mStarRedImg, "translationY", new float[]{data.getLandscapeFirstHeight() / 2f - data.getLandscapeTeacherHeight(), 0.0f});
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mStarRedImg, "scaleX", new float[]{3.0f, 1.0f});
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mStarRedImg, "scaleY", new float[]{3.0f, 1.0f});

            mShowAnimSet = new AnimatorSet();
            mShowAnimSet.setDuration(500);
            // All four parts run together for 500 ms, and mShowAnimSet.isRunning blocks taps
            // meanwhile.
            mShowAnimSet.play(transXAnim).with(transYAnim).with(scaleXAnim).with(scaleYAnim);
            mShowAnimSet.setInterpolator(new LinearInterpolator());
            mShowAnimSet.addListener(new SimpleAnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) {

                    if (mStarRedImg != null) {
                        mStarRedImg.setAlpha(1.0f);
                        mStarRedImg.setVisibility(View.VISIBLE);
                    }
                }

            });
            mShowAnimSet.start();
        }
    }


    /**
     * SVGA动画回调的自定义类
     */
    private class SVGAAnimCallback implements SVGACallback {

        /**
         * The animation type this callback was made for, fixed at creation.
         */
        private int mType;

        public SVGAAnimCallback(int type) {
            mType = type;
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onFinished() {
            // Message.obtain boxes mType into obj, which handleMessage casts back to Integer.
            Message msg = Message.obtain(mHandler, MSG_WHAT_ANIM_FINISHED, mType);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onRepeat() {

        }

        @Override
        public void onStep(int i, double v) {
            if (mType == RED_ANIM_TYPE_OPEN) {
                // v is playback progress; once it passes 0.3 the falling starfish start, and the
                // flag stops later steps from starting them again.
                if (!isShowAwardStarAnim && Double.compare(v, 0.3f) > 0) {
                    //svga开放福袋的动画播放超过30%的时候就可以开始掉落海星的动画了
                    showAwardStarAnim();
                }
            }
        }
    }

    /**
     * 弹出领取海星红包的动画
     */
    private void openRedAnim(int pet_reward_count) {
        // mCurrentType switches to OPEN before decoding, so show-family finishes still queued are
        // ignored.
        mCurrentType = RED_ANIM_TYPE_OPEN;
        parseSVGAAsset("liveroom_starred_open.svga", mCurrentType, pet_reward_count);
    }

    /*****************KVO监听事件*********************/
    /**
     * 横屏教师布局发生该变之后会传递给消费者。
     */
    @Override
    public void onRefreshLayout(CourseActivityLayoutData data, boolean animate) {
        // The passed data is not used; updateLayout reads the shared session layout data again.
        updateLayout();
    }

    @Override
    public void updateViewLayout() {
    }

    /**
     * 横竖屏幕切换，控件布局重新适配
     */
    private void updateLayout() {
        LiveRoomSessionConfig sessionConfig = LiveCourseGlobalConfig.SESSION_CONFIG;
        CourseActivityLayoutData data = sessionConfig.COURSE_LAYOUT_DATA;
        RelativeLayout.LayoutParams topPanelrootParams = new RelativeLayout.LayoutParams(data.getLandscapeScreenWidth(), data.getLandscapeScreenHeight());
        //横屏根布局
        mRootView.setLayoutParams(topPanelrootParams);

        //红包父布局
        int width = LiveCourseGlobalConfig.isMasterFullScreen() ? data.getLandscapeScreenWidth() : data.getLandscapeFirstWidth();
        // In master full screen the panel spans the whole screen, otherwise only the first pane.
        RelativeLayout.LayoutParams panelRepParams = new RelativeLayout.LayoutParams(width, data.getLandscapeFirstHeight());
        mRedPanelParent.setLayoutParams(panelRepParams);

        RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) mStarRedImg.getLayoutParams();
        // Places the label 22 dp above the teacher area's bottom edge.
        labelParams.topMargin = sessionConfig.COURSE_LAYOUT_DATA.getLandscapeTeacherHeight() - Utils.dip2px(getContext(), 22);
        mStarRedImg.setLayoutParams(labelParams);
    }

    @Override
    public void releaseView() {

    }

    /**
     * Drops queued finish messages first, then stops the player without a callback and cancels the
     * slide with its listeners removed, so no step runs after release.
     */
    public void onReleaseAll() {
        if (mHandler != null) {
            //移除未处理的消息，防止泄露
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mSVGAImageView != null) {
            mSVGAImageView.setCallback(null);
            mSVGAImageView.stopAnimation(true);
        }

        if (mShowAnimSet != null) {
            //释放动画
            mShowAnimSet.removeAllListeners();
            mShowAnimSet.cancel();
        }
    }

    public void setCacheRedPacket(@NonNull StartRedPacketBroadcast cacheRedPacket) {
        //修改抢红包状态和开福袋的打开状态
        mReceiveRedTime = System.currentTimeMillis();
        // Each new packet allows a fresh grab, restarts the duration clock and reopens bubbles;
        // without a cached packet grabStarRed submits nothing.
        isGrabRequesting = false;
        mCacheRedPacket = cacheRedPacket;
        mRedClosed = false;
    }

    /**
     * Entry point for showing a packet; isClick picks SHOW_CLICK, which grabs on finish, or SHOW,
     * which goes on to the idle loop.
     */
    public void showRedAim(boolean isClick) {
        //正在播放动画时，只有展示类动画才停止并重新播放
        if (mSVGAImageView.isAnimating()) {
            // A running show animation is stopped and restarted, but a running OPEN animation is
            // left alone and the call returns.
            if (mCurrentType == RED_ANIM_TYPE_SHOW_LOOP || mCurrentType == RED_ANIM_TYPE_SHOW_CLICK || mCurrentType == RED_ANIM_TYPE_SHOW) {
                mSVGAImageView.setCallback(null);
                mSVGAImageView.stopAnimation(true);
            } else {
                return;
            }
        }

        //隐藏红包标签，开始播放svga动画
        mStarRedImg.setVisibility(View.INVISIBLE);
        //点击红包图标触发
        if (isClick) {
            mCurrentType = RED_ANIM_TYPE_SHOW_CLICK;
        } else {
            //非点击触发
            mCurrentType = RED_ANIM_TYPE_SHOW;
        }
        // Both modes use the same intro asset; only the tagged type differs.
        parseSVGAAsset("liveroom_starred_show.svga", mCurrentType, 0);
    }

    /**
     * 汇报海星领取成功
     *
     * @param pet_reward_count 额外奖励的海星数量
     */
    public void reportGrabResultSucc(int pet_reward_count) {
        // Clears the request flag so a later grab is possible.
        isGrabRequesting = false;

        // The update event carries only the drawn count, not pet_reward_count.
        CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.EVENT_NATIVE_HAIXING_UPDATE, new NativeHaixingUpdateEvent(mGrabResult));

        insertBubbleMessage(mGrabResult, pet_reward_count, mCacheRedPacket);

        // Plays the reward animation, whose 30% step drops the starfish and whose finish hides the
        // player.
        openRedAnim(pet_reward_count);
    }

    /**
     * 关闭红包打开功能
     */
    public void closeRed() {
        // Only blocks bubble insertion; setCacheRedPacket clears it for the next packet.
        mRedClosed = true;
    }
}
