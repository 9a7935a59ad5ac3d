/*
 * Floats short-lived heart images upward from near the bottom centre of this frame. Each heart
 * comes from a pool of ImageViews and is added as a child. It then moves along a random five-point
 * path while fading and briefly scaling up, and when the animation ends it is removed and reset
 * for reuse. onMeasure sets the width and start point the animation needs, so no heart is drawn
 * before the first measure. The stop flag drops incoming praise without touching hearts already in
 * flight.
 */
package com.sybelio.library.liveroom.os.three.feature.praiserank3screen.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.os.common.Bezier1Evaluator;

import java.util.ArrayList;
import java.util.Random;

public class LiveRoomFloatingPraiseView extends FrameLayout {
    static final String TAG = "LiveRoomFloatingPraiseView";

    /**
     * Pool size beyond which no more ImageViews are created; detached ones are reused instead.
     */
    private static final int IMAGE_VIEW_MAX_SIZE = 100;
    /**
     * Side length in px of each heart, also kept clear at the right edge when x positions are
     * picked.
     */
    private static final int IMG_SIZE = 80;


    private int mWidth;
    private float startPointX;
    private float startPointY;
    private Random random = new Random();
    private RecycledImageViewFactory mImageViewFactory = new RecycledImageViewFactory();
    private boolean stop;

    public LiveRoomFloatingPraiseView(Context context) {
        this(context, null);
    }

    public LiveRoomFloatingPraiseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRoomFloatingPraiseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void startHeartAnim(final ImageView heart, float startPointX, float startPointY, int durationEnd, int durationStart) {
        // Returns until the width is known and wider than one heart, since nextInt below needs the
        // positive bound mWidth minus IMG_SIZE.
        if (0 == mWidth || mWidth <= IMG_SIZE) {
            return;
        }

        if (this.getChildCount() > 1) {
            this.removeView(heart);
        }
        // addView throws for a view that already has a parent, so the heart is added only when
        // detached.
        if (heart.getParent() == null) {
            this.addView(heart);
        }

        // durationEnd must exceed durationStart, or the modulo divides by zero. With 3000 and
        // 2500, nextInt gives 0 to 2999 and mod 500 gives 0 to 499, so the duration falls in 2500
        // to 2999 ms.
        int duration = random.nextInt(durationEnd) % (durationEnd - durationStart) + durationStart;


        final PointF[] pointFs = new PointF[5];
        for (int i = 0; i < pointFs.length; i++) {
            PointF pointF = new PointF();
            if (i == 0) {
                pointF.x = startPointX;
                pointF.y = startPointY;
                pointFs[i] = pointF;
            } else {
                // Later points get a random x within the width less one heart, and their y steps
                // from three quarters of the start height at i=1 to the top edge at i=4; a start y
                // of 900 gives 675, 450, 225, 0.
                pointF.x = (random.nextInt(mWidth - IMG_SIZE));
                double ty = startPointY * ((4 - i) * 0.25);
                pointF.y = (int) ty;
                pointFs[i] = pointF;
            }
        }

        ValueAnimator p_anim = ValueAnimator.ofObject(new Bezier1Evaluator(), pointFs);
        p_anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Skips frames once the heart has been detached.
                if (heart.getParent() == null) {
                    return;
                }

                PointF heartPosition = (PointF) animation.getAnimatedValue();

                heart.setX(heartPosition.x);
                heart.setY(heartPosition.y);

                // Alpha falls as the fraction grows. For the first third the scale grows from 0 to
                // 1; after that alpha is boosted by 1.25, so a fraction of 0.6 gives 0.5 instead
                // of 0.4.
                heart.setAlpha(1f - animation.getAnimatedFraction());
                if ((animation.getAnimatedFraction() * 3) < 1) {
                    heart.setScaleX(animation.getAnimatedFraction() * 3);
                    heart.setScaleY(animation.getAnimatedFraction() * 3);
                } else {
                    heart.setAlpha((float) ((1f - animation.getAnimatedFraction()) * 1.25));
                }

            }
        });
        p_anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                heart.clearAnimation();
                // Removing the view at the end detaches it again, and being detached is what the
                // pool checks when it looks for a reusable view.
                LiveRoomFloatingPraiseView.this.removeView(heart);
                mImageViewFactory.recycleImageView(heart);
            }
        });

        p_anim.setInterpolator(new PraiseAnimIntercepter());
        p_anim.setTarget(heart);
        p_anim.setDuration(duration);
        p_anim.start();
    }

    public void handlerFloatHeart(int durationEnd, int durationStart) {
        ImageView iv = mImageViewFactory.getImageView();
        if (iv != null) {
            startHeartAnim(iv, startPointX, startPointY, durationEnd, durationStart);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mImageViewFactory != null && mImageViewFactory.drawableList.isEmpty()) {
            mImageViewFactory.drawableList.addAll(new RecycledImageViewFactory().drawableList);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mImageViewFactory != null) {
            mImageViewFactory.clearReference();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        // Hearts start at the horizontal centre, 100 px above the bottom, so a 720 by 1000 frame
        // gives 360, 900.
        startPointX = (mWidth / 2);
        startPointY = (getMeasuredHeight() - 100);
    }


    public void onReceivePraise(boolean isUserPraise, int count) {
        if (stop) {
            return;
        }
        // Every call floats exactly one heart lasting 2.5 to 3 s; the isUserPraise and count
        // arguments are not read.
        handlerFloatHeart(3000, 2500);
    }

    public void start() {
        stop = false;
    }

    public void stop() {
        stop = true;
    }

    public class RecycledImageViewFactory {
        private ArrayList<ImageView> mCachePool = new ArrayList<>();
        private Random mRandom = new Random();

        ArrayList<Integer> drawableList = new ArrayList<>();

        public RecycledImageViewFactory() {
            drawableList.add(R.drawable.live_os_common_class_like_material_1);
            drawableList.add(R.drawable.live_os_common_class_like_material_2);
            drawableList.add(R.drawable.live_os_common_class_like_material_3);
            drawableList.add(R.drawable.live_os_common_class_like_material_4);
            drawableList.add(R.drawable.live_os_common_class_like_material_5);
            drawableList.add(R.drawable.live_os_common_class_like_material_6);
            drawableList.add(R.drawable.live_os_common_class_like_material_7);
            drawableList.add(R.drawable.live_os_common_class_like_material_8);
            drawableList.add(R.drawable.live_os_common_class_like_material_9);
            drawableList.add(R.drawable.live_os_common_class_like_material_10);
        }

        private void initImageViewStyle(ImageView view) {
            view.setTranslationX(0);
            view.setTranslationY(0);
            view.setAlpha(1);
            view.setScaleX(1);
            view.setScaleY(1);
            // Picks one of the ten drawables at random. Once clearReference has emptied the list,
            // reused views keep their last image.
            if (null != mRandom && null != drawableList && drawableList.size() != 0) {
                view.setImageResource(drawableList.get(mRandom.nextInt(drawableList.size())));
            }
        }

        /**
         * 清除列表引用
         */
        public void clearReference() {
            // Runs from onDetachedFromWindow and clears only the drawable list; the pooled views
            // stay in mCachePool.
            drawableList.clear();
        }

        public ImageView getImageView() {
            ImageView iv = null;
            // Until the pool holds more than 100 views, each call creates a new one, so reuse
            // starts at the 102nd call. If every pooled view is still attached, the search returns
            // null and that heart is skipped.
            if (mCachePool.size() > IMAGE_VIEW_MAX_SIZE) {
                for (int i = 0; i < mCachePool.size(); i++) {
                    if (mCachePool.get(i).getParent() == null) {
                        iv = mCachePool.get(i);
                        break;
                    }
                }
            } else {
                // 缓存未满，新建一个
                iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
                        IMG_SIZE, IMG_SIZE);
                ll.setMargins(0, 0, 0, 0);
                iv.setLayoutParams(ll);
                mCachePool.add(iv);
            }
            if (iv != null) {
                initImageViewStyle(iv);
            }
            return iv;
        }

        public void recycleImageView(ImageView iv) {
            if (iv.getParent() != null) {
                ((ViewGroup) iv.getParent()).removeView(iv);
            }
            // Resets translation, alpha, scale and image so the next animation starts at full size
            // and opacity.
            initImageViewStyle(iv);
        }
    }

}
