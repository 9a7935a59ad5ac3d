/*
 * Keeps one playback time helper per Context, keyed by its hashCode, and forwards playback events
 * to its PlaybackVideoTimeHandler as messages. init() must run for a Context before with() returns
 * a live instance. Until then, or for a null Context, with() returns a shared empty instance whose
 * handler is null, so posting messages does nothing. Initializing a new Context destroys the
 * instances held under other keys, and onDestroy(Context) tears down the one for that Context.
 * Pause and reset also act on the lucky-bag and speak features loaded from CourseFeatureManager.
 */
package com.sybelio.library.liveroom.os.manager.playbacktime;

import android.content.Context;
import android.os.Message;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.common.utils.ExceptionExecute;
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.feature.luckybag.LuckyBagFeature;
import com.sybelio.library.liveroom.os.feature.luckybag.LuckyBagLogicAgent;
import com.sybelio.library.liveroom.os.feature.speakaudiovideo.SpeakAudioVideoFeature;
import com.sybelio.library.liveroom.os.feature.speakaudiovideo.SpeakAudioVideoLogicAgent;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;

/**
 * 回放视频时间管理支撑类
 */
public class PlaybackVideoTimeSupport {
    /**
     * Keyed by Context.hashCode(); entries are added in init() and removed by both destroy paths.
     */
    private static final SparseArray<PlaybackVideoTimeSupport> COURSE_WIDGET_FEATURE_MAP = new SparseArray<>();
    /**
     * Shared fallback that never gets a handler, so its message-posting methods do nothing.
     */
    private static final PlaybackVideoTimeSupport COURSE_WIDGET_FEATURE_NULL = new PlaybackVideoTimeSupport();
    // 播放视频的时间
    private PlaybackVideoTimeHandler handler;

    public static void init(Context context) {
        if (null == context) {
            return;
        }
        // Double-checked: the unlocked read is a fast path, and the locked read stops two racing
        // calls from creating two instances.
        if (null == COURSE_WIDGET_FEATURE_MAP.get(context.hashCode())) {
            synchronized (PlaybackVideoTimeSupport.class) {
                if (null == COURSE_WIDGET_FEATURE_MAP.get(context.hashCode())) {
                    PlaybackVideoTimeSupport manager = new PlaybackVideoTimeSupport();
                    COURSE_WIDGET_FEATURE_MAP.put(context.hashCode(), manager);
                    manager.initFeature(context);
                }
                // Runs on every locked pass and drops entries for other contexts, destroying their
                // handlers.
                onDestroyNotThis(context);
            }
        }
    }

    private void initFeature(Context context) {
        handler = new PlaybackVideoTimeHandler(this, false);
    }

    private void onDestroy() {
        if (null != handler) {
            handler.onDestroy();
            handler = null;
        }
    }

    private static void onDestroyNotThis(Context context) {
        if (null == context) {
            return;
        }
        for (int i = 0; i < COURSE_WIDGET_FEATURE_MAP.size(); i++) {
            int hashCode = COURSE_WIDGET_FEATURE_MAP.keyAt(i);
            // Each matching entry is removed from the map before its handler is destroyed.
            if (hashCode != context.hashCode()) {
                PlaybackVideoTimeSupport support = COURSE_WIDGET_FEATURE_MAP.get(hashCode);
                COURSE_WIDGET_FEATURE_MAP.remove(hashCode);
                support.onDestroy();
            }
        }
    }

    /**
     * A null view, or one whose context has no entry, yields the empty instance.
     */
    public static PlaybackVideoTimeSupport with(ViewGroup view) {
        if (null == view) {
            return with((Context) null);
        } else {
            return with(view.getContext());
        }
    }

    public void clearRefreshTag() {
        if (null != handler) {
            handler.sendEmptyMessage(PlaybackVideoTimeHandler.MSG_REFRESH_TAG);
        }
    }

    /**
     * videoTime must be in milliseconds that fit in an int; it travels in arg1 and the handler
     * divides it by 1000.
     */
    public void loadData(long videoTime) {
        if (null != handler) {
            Message message = handler.obtainMessage();
            message.what = PlaybackVideoTimeHandler.MSG_LOAD_DATA;
            message.arg1 = (int) videoTime;
            handler.sendMessage(message);
        }
    }

    /**
     * 暂停时间计时
     */
    public void pauseTime(long videoTime) {
        // The lucky-bag agent is paused even on the empty instance; only the messages below need
        // the handler.
        LuckyBagFeature feature = (LuckyBagFeature) CourseFeatureManager.with().loadFeature(FeatureEnum.LUCKY_BAG.name());
        if (null != feature) {
            LuckyBagLogicAgent logicAgent = (LuckyBagLogicAgent) feature.getLogicAgent();
            if (null != logicAgent) {
                logicAgent.pause();
            }
        }

        if (null != handler) {
            // MSG_REFRESH_TAG is sent first and the handler's queue runs messages in send order,
            // so msgTag is updated before the pause is stamped.
            handler.sendEmptyMessage(PlaybackVideoTimeHandler.MSG_REFRESH_TAG);
            Message message = handler.obtainMessage();
            message.what = PlaybackVideoTimeHandler.MSG_PAUSE_TIME;
            message.arg1 = (int) videoTime;
            handler.sendMessage(message);
        }
    }

    /**
     * 时间重置
     */
    public void resetTime(long value) {
        if (null != this.handler) {
            /**
             * 关闭福袋界面
             */
            LuckyBagFeature feature = (LuckyBagFeature) CourseFeatureManager.with().loadFeature(FeatureEnum.LUCKY_BAG.name());
            if (null != feature) {
                LuckyBagLogicAgent logicAgent = (LuckyBagLogicAgent) feature.getLogicAgent();
                if (null != logicAgent) {
                    logicAgent.dismissLuckyBagView();
                }
            }

            /**
             * speak
             */
            SpeakAudioVideoFeature tmpSpeakFeature = (SpeakAudioVideoFeature) CourseFeatureManager.with().loadFeature(FeatureEnum.SPEAK_AUDIO_VIDEO.name());
            if (tmpSpeakFeature != null) {
                SpeakAudioVideoLogicAgent logicAgent = (SpeakAudioVideoLogicAgent) tmpSpeakFeature.getLogicAgent();
                if (null != logicAgent) {
                    logicAgent.dismissView();
                }
            }

            /**
             * 如果直接跳转到之前已经看过的视频，刷新
             */
            this.handler.sendEmptyMessage(PlaybackVideoTimeHandler.MSG_REFRESH_TAG);
            // Queued after the refresh. The handler clears history only for a backward jump or
            // after a pause, but it always releases lucky-bag ids.
            Message message = this.handler.obtainMessage();
            message.what = PlaybackVideoTimeHandler.MSG_RESET_TIME;
            message.arg1 = (int) value;
            this.handler.sendMessage(message);
        }

        /**
         * 三分屏时同步右侧状态
         */
        if (LiveCourseGlobalConfig.isThreeScreen()) {
            LiveCourseGlobalConfig.PAYBACK_INFO.TOTAL_RIGHT.restore(value);
        }
    }

    public static PlaybackVideoTimeSupport with(Context context) {
        if (null == context) {
            return COURSE_WIDGET_FEATURE_NULL;
        } else {
            PlaybackVideoTimeSupport feature = COURSE_WIDGET_FEATURE_MAP.get(context.hashCode());
            return (null == feature) ? COURSE_WIDGET_FEATURE_NULL : feature;
        }
    }

    public static void onDestroy(Context context) {
        if (null == context) {
            // A null context is reported through ExceptionExecute only in test config; otherwise
            // it is ignored.
            if (LiveCourseGlobalConfig.isTest()) {
                try {
                    throw new Exception("奔溃啦！！！~~~~~~");
                } catch (Exception e) {
                    ExceptionExecute.process(e);
                }
            }
            return;
        }
        // Same double-checked pattern as init(): remove the entry from the map, then destroy its
        // handler.
        if (null != COURSE_WIDGET_FEATURE_MAP.get(context.hashCode())) {
            synchronized (PlaybackVideoTimeSupport.class) {
                PlaybackVideoTimeSupport playbackWidgetFeature = COURSE_WIDGET_FEATURE_MAP.get(context.hashCode());
                if (null != playbackWidgetFeature) {
                    COURSE_WIDGET_FEATURE_MAP.remove(context.hashCode());
                    playbackWidgetFeature.onDestroy();
                }
            }
        }
    }

}
