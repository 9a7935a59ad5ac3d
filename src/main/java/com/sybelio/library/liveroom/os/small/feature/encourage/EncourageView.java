/*
 * Full-screen group praise or encouragement effect used in three-screen mode. init stacks a
 * transparent dark mask under an SVGA player set to one loop. showView picks the SVGA asset from
 * the message type and decodes it asynchronously; the assistant name is drawn into the animation's
 * img_name slot, and the mask fades in as playback starts. When playback finishes or decoding
 * fails, the view asks EncourageFeature to remove it. Every callback checks isDetached, which
 * releaseView sets, so nothing runs on a view that has already been released.
 */
package com.sybelio.library.liveroom.os.small.feature.encourage;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sybelio.library.liveroom.os.common.SimpleSVGACallback;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.socket.kodec.EncouragePraiseGroup;
import com.sybelio.library.liveroom.os.socket.kodec.MessageToGroupType;
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil;

import annotations.NotNull;

public class EncourageView extends BaseObserverView {
    /**
     * Dark layer behind the animation; its alpha starts at 0 and is faded up only once the
     * animation is ready.
     */
    private View mMaskView;
    private SVGAImageView mSVGAImageView;
    private EncouragePraiseGroup mPraiseGroupData;
    private EncourageFeature mFeature;

    public EncourageView(Context context, EncourageFeature feature) {
        super(context);
        mFeature = feature;
    }

    @Override
    public void init(Context context) {
        mMaskView = new View(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mMaskView.setLayoutParams(layoutParams);
        // Starts invisible, so nothing dims the screen while the asset is still decoding.
        mMaskView.setAlpha(0f);
        mMaskView.setBackgroundColor(Color.parseColor("#99000000"));
        addView(mMaskView);

        mSVGAImageView = new SVGAImageView(context);
        // With one loop, onFinished fires once after a single play, and that ends the effect.
        mSVGAImageView.setLoops(1);
        mSVGAImageView.setCallback(new SimpleSVGACallback() {
            @Override
            public void onFinished() {
                if (isDetached) {
                    return;
                }
                if (mSVGAImageView != null) {
                    // Dismissal is posted instead of run inside the player callback, so removal
                    // happens after the callback returns; isDetached is checked again because
                    // releaseView may run in between.
                    mSVGAImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isDetached) {
                                return;
                            }
                            dismissView();
                        }
                    });
                }
            }
        });
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);        mSVGAImageView.setLayoutParams(params);
        addView(mSVGAImageView);
    }

    public void showView(EncouragePraiseGroup data) {
        if (data == null) {
            return;
        }
        mPraiseGroupData = data;
        // Praise and encourage each have their own asset, and any other type removes the view
        // once it has been added.
        if (mPraiseGroupData.type == MessageToGroupType.MESSAGE_PRAISE) {
            parseSVGAAsset("liveroom_praise_group_three_new.svga");
        } else if (mPraiseGroupData.type == MessageToGroupType.MESSAGE_ENCOURAGE) {
            parseSVGAAsset("liveroom_encourage_group_three_new.svga");
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    if (isDetached) {
                        return;
                    }
                    dismissView();
                }
            });
        }
    }

    @Override
    public void updateViewLayout() {

    }

    @Override
    public void releaseView() {
        isDetached = true;
        if (mSVGAImageView != null) {
            mSVGAImageView.stopAnimation();
        }
    }

    private void dismissView() {
        if (mFeature != null) {
            mFeature.removeSpecificView(this);
        }
    }

    private void parseSVGAAsset(final String assetName) {
        SVGAParserUtil.getDefault().decodeFromAssets(assetName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                // Decoding completes later, so the view may already be released by then; in that
                // case the animation is not started.
                if (isDetached) {
                    return;
                }
                if (mSVGAImageView != null) {
                    SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                    replaceDynamicContent(dynamicEntity);
                    SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                    mSVGAImageView.setImageDrawable(drawable);
                    mSVGAImageView.startAnimation();
                    // The mask fade-in starts together with playback, so the dimmed background
                    // appears with the effect.
                    startMaskShowAnim();
                }
            }

            @Override
            public void onError() {
                if (isDetached) {
                    return;
                }
                // A decoding failure removes the view, so it does not stay on screen empty.
                dismissView();
            }
        });
    }

    private void startMaskShowAnim() {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mMaskView, "alpha", 0, 1);
        // Fades the view alpha from 0 to 1 over 170 ms; the mask colour is itself partly
        // transparent, so the mask stays see-through at full alpha.
        alpha.setDuration(170);
        alpha.start();
    }

    private void replaceDynamicContent(SVGADynamicEntity dynamicEntity) {
        if (mPraiseGroupData == null) {
            return;
        }

        String name = mPraiseGroupData.asistant_name;
        // A missing assistant name becomes empty text, so StaticLayout always gets a string.
        if (name == null) {
            name = "";
        }
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(28);
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        StaticLayout staticLayout = StaticLayout.Builder.obtain(name, 0, name.length(), textPaint, 0)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setIncludePad(true)
                .build();
        // The text replaces the content under the img_name key in the SVGA asset.
        dynamicEntity.setDynamicText(staticLayout, "img_name");
    }

}
