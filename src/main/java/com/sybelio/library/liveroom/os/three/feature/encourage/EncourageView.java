/*
 * Plays one full-screen group praise or encouragement SVGA animation over a dimming mask, then
 * removes itself from the feature. showView picks the asset from the message type, and
 * parseSVGAAsset decodes it from assets. Once decoding is done, the assistant name is written into
 * the animation, which starts while the mask fades in. The single playback loop ends in
 * onFinished, which asks the feature to drop this view. isDetached, set by releaseView, makes
 * every late callback do nothing.
 */
package com.sybelio.library.liveroom.os.three.feature.encourage;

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

public class EncourageView extends BaseObserverView
{
	private EncourageFeature mFeature;
	private SVGAImageView mSVGAImageView;
	private View mMaskView; // 背景蒙版
	private EncouragePraiseGroup mPraiseGroupData;

	public EncourageView(Context context, EncourageFeature EncourageFeature)
	{
		super(context);
		mFeature = EncourageFeature;
	}

	@Override
	public void init(Context context)
	{
		// 1.初始化背景蒙版
		mMaskView = new View(context);
		// -1 is MATCH_PARENT in both directions; alpha starts at 0 so the mask stays invisible
		// until startMaskShowAnim fades it in.
		mMaskView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		mMaskView.setAlpha(0.0f);
		mMaskView.setBackgroundColor(Color.parseColor("#99000000"));
		addView(mMaskView);

		// 2.初始化鼓励详情视图
		mSVGAImageView = new SVGAImageView(context);
		// One loop, so onFinished marks the end of the single play and triggers dismissal.
		mSVGAImageView.setLoops(1);
		mSVGAImageView.setCallback(new SimpleSVGACallback()
		{
			@Override
			public void onFinished()
			{
				if (isDetached)
				{
					return;
				}
				if (mSVGAImageView == null)
				{
					return;
				}

				// Dismissal is posted rather than run inside the animation callback; the detached
				// check is repeated because release may happen before the posted runnable runs.
				mSVGAImageView.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (isDetached)
						{
							return;
						}
						dismissView();
					}
				});
			}
		});
		mSVGAImageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		addView(mSVGAImageView);
	}

	@Override
	public void updateViewLayout()
	{
	}

	@Override
	public void releaseView()
	{
		isDetached = true;
		if (mSVGAImageView != null)
		{
			mSVGAImageView.stopAnimation();
		}
	}

	private void dismissView()
	{
		if (mFeature != null)
		{
			mFeature.removeSpecificView(this);
		}
	}

	public void showView(EncouragePraiseGroup praiseGroupData)
	{
		if (praiseGroupData == null)
		{
			return;
		}
		mPraiseGroupData = praiseGroupData;
		MessageToGroupType type = praiseGroupData.type;
		if (type == MessageToGroupType.MESSAGE_PRAISE)
		{
			parseSVGAAsset("liveroom_praise_group_three_new.svga");
		}
		else if (type == MessageToGroupType.MESSAGE_ENCOURAGE)
		{
			parseSVGAAsset("liveroom_encourage_group_three_new.svga");
		}
		else
		{
			// An unknown type removes the view, once it has been added, without loading any asset.
			post(new Runnable()
			{
				@Override
				public void run()
				{
					if (isDetached)
					{
						return;
					}
					dismissView();
				}
			});
		}
	}

	private void parseSVGAAsset(String assetName)
	{
		SVGAParserUtil.getDefault().decodeFromAssets(assetName, new SVGAParser.ParseCompletion()
		{
			@Override
			public void onComplete(@NotNull SVGAVideoEntity entity)
			{
				// Decoding finishes later, so the view may already have been released by then.
				if (isDetached)
				{
					return;
				}
				if (mSVGAImageView != null)
				{
					SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
					replaceDynamicContent(dynamicEntity);
					SVGADrawable drawable = new SVGADrawable(entity, dynamicEntity);
					mSVGAImageView.setImageDrawable(drawable);
					mSVGAImageView.startAnimation();
					startMaskShowAnim();
				}
			}

			@Override
			public void onError()
			{
				if (isDetached)
				{
					return;
				}
				// A failed decode also removes the view, so it does not stay on screen empty.
				dismissView();
			}
		});

	}

	private void replaceDynamicContent(SVGADynamicEntity dynamicEntity)
	{
		if (mPraiseGroupData == null)
		{
			return;
		}
		// Text for the "img_name" slot comes from asistant_name; null becomes an empty string so
		// the layout still builds.
		String studentNickname = mPraiseGroupData.asistant_name;
		if (studentNickname == null)
		{
			studentNickname = "";
		}
		TextPaint textPaint = new TextPaint();
		textPaint.setColor(Color.parseColor("#333333"));
		textPaint.setTextSize(28);
		textPaint.setFakeBoldText(true);
		textPaint.setTextAlign(Paint.Align.LEFT);
		dynamicEntity.setDynamicText(StaticLayout.Builder.obtain(studentNickname, 0, studentNickname.length(), textPaint, 0)
				.setAlignment(Layout.Alignment.ALIGN_CENTER).setIncludePad(true).build(), "img_name");
	}

	private void startMaskShowAnim()
	{
		// 170 ms fade from transparent to the full mask colour, started together with the
		// animation.
		ObjectAnimator animator = ObjectAnimator.ofFloat(mMaskView, "alpha", 0f, 1f);
		animator.setDuration(170);
		animator.start();
	}

}
