/*
 * Builds a DanmakuItemsBean from a DanmakuCreateBean by creating background, box and content
 * stuffer items, each with a fixed size, offset and layout mode taken from SimpleCacheConfig.
 * createDanmakuItemBean picks one of two shapes. A lucky-reward danmaku has its own background
 * color, enlarged icon and text. A regular danmaku depends on whether a box is drawn and on the
 * owner, luckyGet and flow flags. The drawBox flag moves several absolute items right by the
 * background left margin, and baseWidth is set to cover the margins added around the measured
 * content width.
 */
package com.sybelio.library.liveroom.os.feature.danmuku.bean;

import android.graphics.Color;
import android.text.TextUtils;

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.feature.danmuku.stuffer.item.DanmakuStufferBackground;
import com.sybelio.library.liveroom.os.feature.danmuku.stuffer.item.DanmakuStufferImage;
import com.sybelio.library.liveroom.os.feature.danmuku.stuffer.item.DanmakuStufferText;

public class DanmakuItemsBeanHelper {

    /**
     * A box is drawn only when all three strings are non-empty; TextUtils.isEmpty treats null as
     * empty.
     */
    private static boolean checkDrawBox(String boxPre, String boxEnd, String boxRgb) {
        if (!TextUtils.isEmpty(boxPre) &&
                !TextUtils.isEmpty(boxEnd) &&
                !TextUtils.isEmpty(boxRgb)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds the rounded content background with a radius of half the content height. baseLeft moves
     * the offset right and shrinks the base width by the same amount, so offset plus base width
     * does not depend on it; the reward path passes 4 * DANMUKU_HEAD_PADDING.
     */
    private static void createBackground(DanmakuItemsBean itemsBean, boolean drawBox, int color,float baseLeft) {
        DanmakuStufferBackground background = new DanmakuStufferBackground();
        background.setContent(color);
        if (drawBox) {
            // With a box, the background starts after the background left margin plus baseLeft;
            // without one, it starts at baseLeft.
            background.setOffset(SimpleCacheConfig.DANMUKU_CONTENT_BACKGROUBD_LEFT_MARGIN + baseLeft,
                                SimpleCacheConfig.DANMUKU_CONTENT_BACKGROUBD_TOP_MARGIN);
        } else {
            background.setOffset(baseLeft,SimpleCacheConfig.DANMUKU_CONTENT_BACKGROUBD_TOP_MARGIN);
        }
        background.setBaseSize(SimpleCacheConfig.DANMUKU_CONTENT_BACKGROUBD_LEFT_RIGHT_MARGIN - SimpleCacheConfig.DANMUKU_ICON_WIDTH_HEIGHT -
                SimpleCacheConfig.DANMUKU_CONTENT_TOP_PADDING-baseLeft,
                SimpleCacheConfig.DANMUKU_CONTENT_HRIGHT);
        background.setPosition(DanmakuItemsBean.POSITION_ABSOLUTE);
        background.setRadius(SimpleCacheConfig.DANMUKU_CONTENT_HRIGHT / 2);
        itemsBean.addBackgroundItem(background);
    }

    /**
     * Adds the outline sized by the outline margins. It runs before createBackground, so it
     * becomes the first item of the background layer.
     */
    private static void createBoxRgbImage(DanmakuItemsBean itemsBean, String boxRgb) {
        if(TextUtils.isEmpty(boxRgb)){
            return;
        }
        int color;
        // Color.parseColor throws IllegalArgumentException for an unrecognized string; any failure
        // is logged and only the outline is skipped, while the rest of the danmaku is still built.
        try{
            color = Color.parseColor(boxRgb);
        }catch (Throwable throwable){
            throwable.printStackTrace();
            return;
        }
        DanmakuStufferBackground background = new DanmakuStufferBackground();
        background.setContent(color);
        background.setOffset(SimpleCacheConfig.DANMUKU_CONTENT_OUTLINE_LEFT_MARGIN, SimpleCacheConfig.DANMUKU_CONTENT_OUTLINE_TOP_MARGIN);
        background.setBaseSize(SimpleCacheConfig.DANMUKU_CONTENT_OUTLINE_LEFT_RIGHT_MARGIN,
                SimpleCacheConfig.DANMUKU_CONTENT_OUTLINE_HEIGHT);
        background.setPosition(DanmakuItemsBean.POSITION_ABSOLUTE);
        background.setRadius(SimpleCacheConfig.DANMUKU_CONTENT_OUTLINE_HEIGHT / 2);
        itemsBean.addBackgroundItem(background);

    }

    /**
     * luckyReward short-circuits to the reward layout and ignores every other field. Otherwise
     * items are added in a fixed order: box images and outline, content background, avatar icon,
     * avatar frame, owner mark, text variant, and finally the flow icon.
     */
    public static DanmakuItemsBean createDanmakuItemBean(DanmakuCreateBean createBean) {
        if (createBean.luckyReward) {
            return createLuckyRewardDanmakuItemBean(createBean.text);
        }
        DanmakuItemsBean itemsBean = new DanmakuItemsBean();
        itemsBean.setUserId(createBean.userId);
        // drawBox is decided once and passed down, so every item uses the same horizontal layout.
        boolean drawBox = checkDrawBox(createBean.boxPre, createBean.boxEnd, createBean.boxRgb);
        if (drawBox) {
            createPreImage(itemsBean, createBean.boxPre);
            createEndImage(itemsBean, createBean.boxEnd);
            createBoxRgbImage(itemsBean, createBean.boxRgb);
            // With a box, baseWidth also includes DANMUKU_CONTENT_BOX_LEFT_RIGHT_MARGIN; otherwise
            // it is the background margin minus icon size and top padding, the same formula the
            // reward path uses.
            itemsBean.setBaseWidth(SimpleCacheConfig.DANMUKU_CONTENT_BACKGROUBD_LEFT_RIGHT_MARGIN +
                    SimpleCacheConfig.DANMUKU_CONTENT_BOX_LEFT_RIGHT_MARGIN -
                    SimpleCacheConfig.DANMUKU_ICON_WIDTH_HEIGHT - SimpleCacheConfig.DANMUKU_CONTENT_TOP_PADDING);
        } else {
            itemsBean.setBaseWidth(SimpleCacheConfig.DANMUKU_CONTENT_BACKGROUBD_LEFT_RIGHT_MARGIN -
                    SimpleCacheConfig.DANMUKU_ICON_WIDTH_HEIGHT - SimpleCacheConfig.DANMUKU_CONTENT_TOP_PADDING);
        }
        // Regular danmaku use this fixed background color and no extra left shift.
        createBackground(itemsBean, drawBox, 0xFF182841,0);
        createIcon(itemsBean, drawBox,createBean.avatar);
        createHead(itemsBean, drawBox, createBean.avatarFrame);
        if (createBean.owner) {
            createUserImg(itemsBean, drawBox);
        }
        // luckyGet replaces the normal text with a lucky-bag image and accent-colored text, so the
        // owner text style is not used even when owner is true; the owner mark added above still
        // appears.
        if (createBean.luckyGet) {
            createLuckyGetImage(itemsBean, drawBox);
            createLuckyGetText(itemsBean, drawBox, createBean.text);
        } else {
            if (createBean.owner) {
                createUserText(itemsBean, drawBox, createBean.text);
            } else {
                createText(itemsBean, drawBox, createBean.text);
            }
        }
        // The flow icon is added last, after the text.
        if (createBean.flow) {
            createFlowIcon(itemsBean, drawBox);
        }
        return itemsBean;
    }

    /**
     * Adds the box's trailing image over a default bitmap and marks it POSITION_REVERT_ABSOLUTE,
     * while the leading image from createPreImage keeps the item's default position.
     */
    private static void createEndImage(DanmakuItemsBean itemsBean, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DanmakuStufferImage imageStuffer = new DanmakuStufferImage();
        imageStuffer.setUrl(url);
        imageStuffer.setBitmap(SimpleCacheConfig.boxEndDefault);
        imageStuffer.setBaseSize(SimpleCacheConfig.DANMUKU_BOX_IMAGE_WIDTH, SimpleCacheConfig.DANMUKU_BOX_IMAGE_HEIGHT);
        imageStuffer.setPosition(DanmakuItemsBean.POSITION_REVERT_ABSOLUTE);
        itemsBean.addBoxItem(imageStuffer);
    }

    private static void createFlowIcon(DanmakuItemsBean itemsBean, boolean drawBox) {
        DanmakuStufferImage imageStuffer = new DanmakuStufferImage();
        imageStuffer.setBitmap(SimpleCacheConfig.userFlowDefault);
        imageStuffer.setBaseSize(SimpleCacheConfig.DANMUKU_FLOW_WIDTH_HEIGHT, SimpleCacheConfig.DANMUKU_FLOW_WIDTH_HEIGHT);
        if (drawBox) {
            // Each offset equals the avatar icon's offset plus the icon size minus the flow size,
            // so the flow icon's bottom-right corner lines up with the avatar's in both layouts.
            imageStuffer.setOffset(SimpleCacheConfig.DANMUKU_CONTENT_OUTLINE_TOP_MARGIN +
                            SimpleCacheConfig.DANMUKU_CONTENT_BACKGROUBD_LEFT_MARGIN +
                            SimpleCacheConfig.DANMUKU_ICON_WIDTH_HEIGHT - SimpleCacheConfig.DANMUKU_FLOW_WIDTH_HEIGHT,
                    SimpleCacheConfig.DANMUKU_ICON_MARGIN + SimpleCacheConfig.DANMUKU_CONTENT_BACKGROUBD_TOP_MARGIN +
                            SimpleCacheConfig.DANMUKU_ICON_WIDTH_HEIGHT - SimpleCacheConfig.DANMUKU_FLOW_WIDTH_HEIGHT);
        } else {
            imageStuffer.setOffset(SimpleCacheConfig.DANMUKU_CONTENT_OUTLINE_TOP_MARGIN +
                            SimpleCacheConfig.DANMUKU_ICON_WIDTH_HEIGHT - SimpleCacheConfig.DANMUKU_FLOW_WIDTH_HEIGHT,
                    SimpleCacheConfig.DANMUKU_ICON_MARGIN + SimpleCacheConfig.DANMUKU_CONTENT_BACKGROUBD_TOP_MARGIN +
                            SimpleCacheConfig.DANMUKU_ICON_WIDTH_HEIGHT - SimpleCacheConfig.DANMUKU_FLOW_WIDTH_HEIGHT);
        }
        imageStuffer.setRadius(SimpleCacheConfig.DANMUKU_FLOW_WIDTH_HEIGHT / 2);
        imageStuffer.setPosition(DanmakuItemsBean.POSITION_ABSOLUTE);
        itemsBean.addContentItem(imageStuffer);
    }

    /**
     * Adds the avatar frame only when its URL is non-empty. It is placed at the background's
     * origin rather than at the icon's inset position.
     */
    private static void createHead(DanmakuItemsBean itemsBean, boolean drawBox, String avatarFrame) {
        if (!TextUtils.isEmpty(avatarFrame)) {
            DanmakuStufferImage imageStuffer = new DanmakuStufferImage();
            imageStuffer.setUrl(avatarFrame);
            if (drawBox) {
                imageStuffer.setOffset(SimpleCacheConfig.DANMUKU_CONTENT_BACKGROUBD_LEFT_MARGIN,
                        SimpleCacheConfig.DANMUKU_CONTENT_BACKGROUBD_TOP_MARGIN);
            } else {
                imageStuffer.setOffset(0, SimpleCacheConfig.DANMUKU_CONTENT_BACKGROUBD_TOP_MARGIN);
            }
            imageStuffer.setBaseSize(SimpleCacheConfig.DANMUKU_HEAD_WIDTH_HEIGHT,
                    SimpleCacheConfig.DANMUKU_HEAD_WIDTH_HEIGHT);
            imageStuffer.setPosition(DanmakuItemsBean.POSITION_ABSOLUTE);
            itemsBean.addContentItem(imageStuffer);
        }
    }

    /**
     * The URL is set even when the avatar is null or empty, and the default bitmap depends on
     * LiveCourseGlobalConfig.isThreeScreenDunDun(). The icon is inset horizontally by the outline
     * top margin and vertically by the icon margin plus the background top margin.
     */
    private static void createIcon(DanmakuItemsBean itemsBean, boolean drawBox,String avatar) {
        DanmakuStufferImage imageStuffer = new DanmakuStufferImage();
        imageStuffer.setUrl(avatar);
        if(LiveCourseGlobalConfig.isThreeScreenDunDun()){
            imageStuffer.setBitmap(SimpleCacheConfig.userIconStudyDefault);
        }else {
            imageStuffer.setBitmap(SimpleCacheConfig.userIconDefault);
        }
        imageStuffer.setBaseSize(SimpleCacheConfig.DANMUKU_ICON_WIDTH_HEIGHT,
                SimpleCacheConfig.DANMUKU_ICON_WIDTH_HEIGHT);
        if (drawBox) {
            imageStuffer.setOffset(SimpleCacheConfig.DANMUKU_CONTENT_OUTLINE_TOP_MARGIN +
                            SimpleCacheConfig.DANMUKU_CONTENT_BACKGROUBD_LEFT_MARGIN,
                    SimpleCacheConfig.DANMUKU_ICON_MARGIN + SimpleCacheConfig.DANMUKU_CONTENT_BACKGROUBD_TOP_MARGIN);
        } else {
            imageStuffer.setOffset(SimpleCacheConfig.DANMUKU_CONTENT_OUTLINE_TOP_MARGIN,
                    SimpleCacheConfig.DANMUKU_ICON_MARGIN + SimpleCacheConfig.DANMUKU_CONTENT_BACKGROUBD_TOP_MARGIN);
        }
        imageStuffer.setRadius(SimpleCacheConfig.DANMUKU_ICON_WIDTH_HEIGHT / 2);
        imageStuffer.setPosition(DanmakuItemsBean.POSITION_ABSOLUTE);
        itemsBean.addContentItem(imageStuffer);
    }

    /**
     * drawBox is not used; the lucky-bag image is a relative item with the same fixed offset in
     * both layouts.
     */
    private static void createLuckyGetImage(DanmakuItemsBean itemsBean, boolean drawBox) {
        DanmakuStufferImage stufferImage = new DanmakuStufferImage();
        stufferImage.setBitmap(SimpleCacheConfig.luckyBagDefault);
        stufferImage.setOffset(SimpleCacheConfig.DANMUKU_CONTENT_OUTLINE_TOP_MARGIN / 2,
                SimpleCacheConfig.DANMUKU_HEAD_PADDING + 2 * SimpleCacheConfig.DANMUKU_BOX_CONTENT_IMAGE_MARGIN);
        stufferImage.setBaseSize(SimpleCacheConfig.DANMUKU_LUCKY_WIDTH, SimpleCacheConfig.DANMUKU_LUCKY_HEIGHT);
        stufferImage.setPosition(DanmakuItemsBean.POSITION_RELATIVE);
        itemsBean.addContentItem(stufferImage);
    }

    /**
     * Uses the same relative offset as createText but a fixed accent color; drawBox is not used.
     */
    private static void createLuckyGetText(DanmakuItemsBean itemsBean, boolean drawBox, String text) {
        DanmakuStufferText stufferText = new DanmakuStufferText();
        stufferText.setContent(text);
        stufferText.setColor(Color.parseColor("#FB6D4B"));
        stufferText.setOffset(SimpleCacheConfig.DANMUKU_CONTENT_OUTLINE_TOP_MARGIN,
                SimpleCacheConfig.DANMUKU_CONTENT_TOP_PADDING);
        stufferText.setPosition(DanmakuItemsBean.POSITION_RELATIVE);
        itemsBean.addContentItem(stufferText);
    }

    /**
     * The icon is sized to the icon size plus six head paddings and placed at the origin, while
     * the reward background starts 4 * DANMUKU_HEAD_PADDING to the right, so the icon extends over
     * the background's left edge.
     */
    private static void createLuckyIcon(DanmakuItemsBean itemsBean, boolean drawBox) {
        DanmakuStufferImage imageStuffer = new DanmakuStufferImage();
        imageStuffer.setBitmap(SimpleCacheConfig.luckyIconDefault);
        imageStuffer.setBaseSize(SimpleCacheConfig.DANMUKU_ICON_WIDTH_HEIGHT + 6*SimpleCacheConfig.DANMUKU_HEAD_PADDING,
                SimpleCacheConfig.DANMUKU_ICON_WIDTH_HEIGHT + 6*SimpleCacheConfig.DANMUKU_HEAD_PADDING);
        imageStuffer.setOffset(0, 0);
        imageStuffer.setPosition(DanmakuItemsBean.POSITION_ABSOLUTE);
        itemsBean.addContentItem(imageStuffer);
    }

    /**
     * Builds the reward layout with no box: a shifted background in a fixed color, the enlarged
     * lucky icon and white text. No userId is set, so getUserId returns null for these danmaku.
     */
    public static DanmakuItemsBean createLuckyRewardDanmakuItemBean(String text) {
        DanmakuItemsBean itemsBean = new DanmakuItemsBean();
        itemsBean.setBaseWidth(SimpleCacheConfig.DANMUKU_CONTENT_BACKGROUBD_LEFT_RIGHT_MARGIN -
                SimpleCacheConfig.DANMUKU_ICON_WIDTH_HEIGHT - SimpleCacheConfig.DANMUKU_CONTENT_TOP_PADDING);
        createBackground(itemsBean, false, 0xFFFF5830,4*SimpleCacheConfig.DANMUKU_HEAD_PADDING);
        createLuckyIcon(itemsBean, false);
        createText(itemsBean, false, text);
        return itemsBean;
    }

    /**
     * Adds the box's leading image over a default bitmap. Unlike createEndImage, it leaves the
     * position unset.
     */
    private static void createPreImage(DanmakuItemsBean itemsBean, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DanmakuStufferImage imageStuffer = new DanmakuStufferImage();
        imageStuffer.setUrl(url);
        imageStuffer.setBitmap(SimpleCacheConfig.boxPreDefault);
        imageStuffer.setBaseSize(SimpleCacheConfig.DANMUKU_BOX_IMAGE_WIDTH, SimpleCacheConfig.DANMUKU_BOX_IMAGE_HEIGHT);
        itemsBean.addBoxItem(imageStuffer);
    }

    /**
     * Both branches set the same offset, so drawBox does not change where plain white text goes.
     */
    private static void createText(DanmakuItemsBean itemsBean, boolean drawBox, String text) {
        DanmakuStufferText stufferText = new DanmakuStufferText();
        stufferText.setContent(text);
        stufferText.setColor(Color.WHITE);
        if (drawBox) {
            stufferText.setOffset(SimpleCacheConfig.DANMUKU_CONTENT_OUTLINE_TOP_MARGIN,
                    SimpleCacheConfig.DANMUKU_CONTENT_TOP_PADDING);
        } else {
            stufferText.setOffset(SimpleCacheConfig.DANMUKU_CONTENT_OUTLINE_TOP_MARGIN,
                    SimpleCacheConfig.DANMUKU_CONTENT_TOP_PADDING);
        }
        stufferText.setPosition(DanmakuItemsBean.POSITION_RELATIVE);
        itemsBean.addContentItem(stufferText);
    }

    /**
     * Adds the owner mark as a relative item ahead of the text, with the text's offset; drawBox
     * does not change it.
     */
    private static void createUserImg(DanmakuItemsBean itemsBean, boolean drawBox) {
        DanmakuStufferImage imageStuffer = new DanmakuStufferImage();
        imageStuffer.setBitmap(SimpleCacheConfig.userMeDefault);
        imageStuffer.setBaseSize(SimpleCacheConfig.DANMUKU_ME_WIDTH_HEIGHT, SimpleCacheConfig.DANMUKU_ME_WIDTH_HEIGHT);
        if (drawBox) {
            imageStuffer.setOffset(SimpleCacheConfig.DANMUKU_CONTENT_OUTLINE_TOP_MARGIN,
                    SimpleCacheConfig.DANMUKU_CONTENT_TOP_PADDING);
        } else {
            imageStuffer.setOffset(SimpleCacheConfig.DANMUKU_CONTENT_OUTLINE_TOP_MARGIN,
                    SimpleCacheConfig.DANMUKU_CONTENT_TOP_PADDING);
        }
        imageStuffer.setPosition(DanmakuItemsBean.POSITION_RELATIVE);
        itemsBean.addContentItem(imageStuffer);
    }

    /**
     * Owner text uses a fixed accent color and twice the outline top margin as its left offset,
     * the same in both layouts.
     */
    private static void createUserText(DanmakuItemsBean itemsBean, boolean drawBox, String text) {
        DanmakuStufferText stufferText = new DanmakuStufferText();
        stufferText.setContent(text);
        stufferText.setColor(Color.parseColor("#FFFFD74E"));
        if (drawBox) {
            stufferText.setOffset(SimpleCacheConfig.DANMUKU_CONTENT_OUTLINE_TOP_MARGIN*2,
                    SimpleCacheConfig.DANMUKU_CONTENT_TOP_PADDING);
        } else {
            stufferText.setOffset(SimpleCacheConfig.DANMUKU_CONTENT_OUTLINE_TOP_MARGIN*2,
                    SimpleCacheConfig.DANMUKU_CONTENT_TOP_PADDING);
        }
        stufferText.setPosition(DanmakuItemsBean.POSITION_RELATIVE);
        itemsBean.addContentItem(stufferText);
    }

}
